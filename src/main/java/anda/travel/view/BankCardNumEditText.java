/*
 * Bank card number field that regroups the digits into blocks of four separated by spaces after
 * each edit; getTextWithoutSpace returns the bare number. The watcher copies the new text in
 * onTextChanged and decides there whether to reformat. afterTextChanged then rebuilds the spacing,
 * writes it back with setText and moves the cursor past any added spaces.
 */
package anda.travel.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * desc:银行卡号输入框,监听每输入四个数字自动添加空格; 获取不带空格的文本
 */
public class BankCardNumEditText extends EditText {

    public BankCardNumEditText(Context context) {
        super(context);
        addTextChangedListener(new BankCardNumWatcher());
    }

    public BankCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new BankCardNumWatcher());
    }


    /**
     * 获取去除空格的文本
     */
    public String getTextWithoutSpace() {
        String text = super.getText().toString();
        return TextUtils.isEmpty(text) ? "" : text.replace(" ", "");
    }


    /**
     * State shared by the three callbacks of one edit: sbr holds the new text, spaceCount the
     * number of spaces before the edit, and formatting whether afterTextChanged should rewrite.
     */
    class BankCardNumWatcher implements TextWatcher {
        private StringBuffer sbr;
        private char mChar[];
        int curLength,prevLength,cursorPos,spaceCount;
        boolean formatting;
        BankCardNumWatcher() {
            curLength = 0;
            prevLength = 0;
            cursorPos = 0;
            formatting = false;
            sbr = new StringBuffer();
            spaceCount = 0;
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                cursorPos = getSelectionEnd();

                for (int i = 0; i < sbr.length();) {// 去除空格
                    if (sbr.charAt(i) == ' ') {
                        sbr.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int tempSpaceCount = 0;
                // Inserting grows sbr, so the index checks positions in the output. "12345678"
                // becomes "1234 5678", and longer input gets spaces at 4, 9, 14 and 19.
                for (int i = 0; i < sbr.length(); i++) {// 插入空格
                    if (i == 4 ||i == 9 ||i == 14 ||i == 19) {
                        sbr.insert(i, ' ');
                        tempSpaceCount++;
                    }
                }

                // Typing the fifth digit after "1234" leaves the cursor at 5; the one new space
                // moves it to 6, after "1234 5".
                if (tempSpaceCount > spaceCount) {// 设置光标位置
                    cursorPos += tempSpaceCount - spaceCount;
                }

                mChar = new char[sbr.length()];
                sbr.getChars(0, sbr.length(), mChar, 0);
                String str = sbr.toString();
                if (cursorPos > str.length()) {
                    cursorPos = str.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }

                // setText re-enters the watcher while formatting is still true. The nested
                // onTextChanged resets it to false, so the nested afterTextChanged does nothing.
                setText(str);
                Selection.setSelection(getText(), cursorPos);
                formatting = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            prevLength = s.length();
            if (sbr.length() > 0) {
                sbr.delete(0, sbr.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {// 获取空格数
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            curLength = s.length();
            sbr.append(s.toString());

            // Only a length change on text longer than three characters triggers a reformat. The
            // !formatting test stops the nested pass from setText from starting another.
            if (curLength != prevLength && curLength > 3 && !formatting) {// 插入空格
                formatting = true;
            } else {
                formatting = false;
            }
        }
    }

}
