/*
 * Collects a six-character code through six single-character boxes; the container takes all
 * touches and decides which box has focus. currentIndex is the shared cursor. Typing into the
 * focused box moves it forward and calls the listener after the last box. A delete in an empty box
 * moves it back and clears the previous box. A tap anywhere shows the keyboard on the current box,
 * and getVerificationCode reads all boxes in order.
 */
package anda.travel.passenger.widget;

import anda.travel.passenger.R;
import anda.travel.utils.KeyboardUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    /**
     * Index into editTexts of the box that should have focus; both moves are bounded, so it stays
     * within 0..5.
     */
    private int currentIndex=0;

    private List<EditText> editTexts=new ArrayList<>();

    CodeInputListener listener;

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * With attachToRoot true the inflater returns this layout itself. The ids are listed left to
     * right, which sets the box order for navigation and for the final code.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_code_input,this, true);
        int [] mResArr={R.id.edit1,R.id.edit2,R.id.edit3,R.id.edit4,R.id.edit5,R.id.edit6};
        EditText editText;
        for (int i=0;i<mResArr.length;i++){
            editText=(EditText)view.findViewById(mResArr[i]);
            editText.setOnKeyListener(this);
            editText.addTextChangedListener(this);
            editTexts.add(editText);
        }
		view.setOnClickListener(this::onViewClicked);
	}

	private void onViewClicked(View view) {
		KeyboardUtils.showKeyboard(getCurrentEditText());
	}

    public EditText getCurrentEditText(){
        return editTexts.get(currentIndex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * One watcher serves all six boxes, so it relies on currentIndex rather than on which box
     * changed. Typing '5' into an empty box gives start 0 and count 1, which moves for example
     * index 2 to 3. The setText("") from onKey gives count 0 and does not advance.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (start==0&&count>=1){
            if (currentIndex!=editTexts.size()-1){
                currentIndex++;
                editTexts.get(currentIndex).requestFocus();
            }else if (listener!=null){
                listener.onCodeFilled();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Every touch is kept from the boxes, so focus moves only through currentIndex.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //让子EditText不可操作
        return true;
    }

    /**
     * Only the ACTION_DOWN of a delete in an already empty box steps back, so one press moves one
     * box. Returning false still lets the box handle the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText curEditText=(EditText)v;
        if (keyCode == KeyEvent.KEYCODE_DEL &&curEditText.getText().length()==0) {
            int action=event.getAction();
            if (currentIndex!=0&&action==KeyEvent.ACTION_DOWN){
                currentIndex--;
                editTexts.get(currentIndex).requestFocus();
                editTexts.get(currentIndex).setText("");
            }
        }
        return false;
    }

    /**
     * Empty boxes add nothing, so an incomplete entry yields fewer than six characters.
     */
    public String getVerificationCode(){

        StringBuffer stringBuffer=new StringBuffer();
        for (EditText textView:editTexts){
            stringBuffer.append(textView.getText().toString());
        }
        return stringBuffer.toString();
    }

    public void setCodeInputListener(CodeInputListener listener){
        this.listener=listener;
    }

    public interface CodeInputListener{
        void onCodeFilled();
    }
}
