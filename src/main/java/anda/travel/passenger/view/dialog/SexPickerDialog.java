/*
 * Shows a two-option sex picker: setSex marks the matching view as selected, and any value other
 * than 1 or 2 leaves both unselected. Each option gets its listener through its own setter, and
 * the cancel view only dismisses. Every setter returns the dialog, so calls can be chained before
 * show.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.view.View;

/**
 * Chooses the sex, 1 male and 2 female; the current one shows selected.
 */
public class SexPickerDialog extends BaseDialog {
    private final View male;
    private final View female;

    public SexPickerDialog(Context context) {
        super(context, R.layout.dialog_sex_picker);
        male = rootView.findViewById(R.id.tv_sex_male);
        female = rootView.findViewById(R.id.tv_sex_female);
        rootView.findViewById(R.id.tv_sex_cancel).setOnClickListener(v -> dismiss());
    }

    public SexPickerDialog builder() {
        setCanceledOnTouchOutside(true);
        return this;
    }

    public SexPickerDialog setSex(int sex) {
        male.setSelected(sex == 1);
        female.setSelected(sex == 2);
        return this;
    }

    public SexPickerDialog setFemaleListener(OnSexSelectListener listener) {
        female.setOnClickListener(v -> select(listener));
        return this;
    }

    public SexPickerDialog setMaleListener(OnSexSelectListener listener) {
        male.setOnClickListener(v -> select(listener));
        return this;
    }

    private void select(OnSexSelectListener listener) {
        // Dismisses first, so the listener runs with the picker already closed and can open
        // another screen or dialog.
        dismiss();
        listener.onSelect();
    }

    public interface OnSexSelectListener {
        void onSelect();
    }
}
