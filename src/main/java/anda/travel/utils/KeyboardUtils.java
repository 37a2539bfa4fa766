/*
 * Brings up the soft keyboard for a text field.
 */
package anda.travel.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void showKeyboard(EditText editText) {
        // Focus comes first because the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system may
        // ignore it.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
