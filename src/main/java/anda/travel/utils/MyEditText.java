/*
 * Single-line text field that shows a clear icon at its right end while it has text, and empties
 * itself when that end is tapped. A text watcher reruns updateDrawable after every edit, and init
 * also calls it once so the icon state is right from the start.
 */
package anda.travel.utils;

import anda.travel.base.R;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * <pre>
 *     desc   : 自定义输入框显示删除图标的布局
 * <pre>
 */

public class MyEditText extends EditText {

	private Context context;

	private Drawable drawable;

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public MyEditText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {

		setSingleLine();

		drawable = context.getResources().getDrawable(R.drawable.input);

		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDrawable();
			}
		});
		// 一上来对清除按钮进行显示控制
		updateDrawable();
	}

	/**
	 * A length below 1 means the field is empty, so the icon is removed; otherwise it is shown on
	 * the right at its intrinsic size.
	 */
	private void updateDrawable() {
		if (length() < 1)
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		else
			setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Raw screen coordinates are compared with the view's global visible rect, narrowed to its
	 * rightmost 150 pixels. For example, a rect spanning 0..720 accepts x from 570 to 720. The
	 * event still goes to super afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			Rect rect = new Rect();
			getGlobalVisibleRect(rect);
			rect.left = rect.right - 150;
			if (rect.contains(x, y))
				this.setText("");
		}
		return super.onTouchEvent(event);
	}

}
