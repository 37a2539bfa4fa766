/*
 * Month/year field built on SideEditText that inserts a slash after the first two characters;
 * getTextWithoutSpace returns the text without slashes. DateWatcher works in three steps:
 * beforeTextChanged counts the existing slashes, onTextChanged copies the new text and decides
 * whether to reformat, and afterTextChanged rewrites the text and corrects the cursor.
 */
package anda.travel.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class MonthYearEditText extends SideEditText {

    public MonthYearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new DateWatcher());
    }

    /**
     * 获取去除"/"的文本
     */
    public String getTextWithoutSpace() {
        String text = super.getText().toString();
        return TextUtils.isEmpty(text) ? "" : text.replace("/", "");
    }


    /**
     * Here spaceCount holds the number of '/' characters before the edit, and tempSpaceCount the
     * number added in this pass.
     */
    class DateWatcher implements TextWatcher {
        private StringBuffer sbr;
        private char mChar[];
        int curLength,prevLength,cursorPos,spaceCount;
        boolean formatting;
        DateWatcher() {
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
                // A slash is added only once there is a third character and no slash yet. "123"
                // becomes "12/3", but "12" is left alone because index 2 is never reached.
                for (int i = 0; i < sbr.length(); i++) {// 插入"/"
                    if (i == 2) {
                        if (!sbr.toString().contains("/")) {
                            sbr.insert(i, '/');
                            tempSpaceCount++;
                        }
                    }
                }

                // For "12" plus "3" the cursor moves from 3 to 4, after "12/3". Typing into "12/3"
                // adds no slash, so the cursor stays put.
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

                // As in the card field, the nested pass caused by setText sees formatting still
                // true, resets it, and skips rewriting.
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
            for (int i = 0; i < s.length(); i++) {// 获取"/"数
                if (s.charAt(i) == '/') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            curLength = s.length();
            sbr.append(s.toString());

            // The threshold is more than one character, so from two characters on, any length
            // change may reformat.
            if (curLength != prevLength && curLength > 1 && !formatting) {// 插入"/"
                formatting = true;
            } else {
                formatting = false;
            }
        }
    }

}
