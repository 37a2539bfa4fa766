/*
 * Puts a title and a cancel button on a BaseDialog, and setData adds one inflated row per option.
 * A tapped row passes its index and text to the listener given at construction, then closes the
 * dialog.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A titled list of options; tapping one picks it and closes the dialog.
 */
public class OptionPickerDialog extends BaseDialog {
    /**
     * Called from every row without a null check, so it must be set.
     */
    private final OptionListener listener;

    public interface OptionListener {
        void onPicked(int index, String value);
    }

    public OptionPickerDialog(Context context, String title, OptionListener listener) {
        super(context, R.layout.dialog_option_picker);
        this.listener = listener;
        ((TextView) rootView.findViewById(R.id.tv_picker_title)).setText(title);
        rootView.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dismissDialog());
    }

    /**
     * Lists the options, the one at selected marked.
     */
    public OptionPickerDialog setData(List<String> options, int selected) {
        ViewGroup list = rootView.findViewById(R.id.ll_picker_options);
        // Clearing first lets setData run again without piling up rows.
        list.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            TextView option = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_picker_option, list, false);
            option.setText(options.get(i));
            // A selected index outside the list, such as -1, marks no row.
            option.setSelected(i == selected);
            // A copy for the lambda, because i itself is not effectively final.
            final int index = i;
            option.setOnClickListener(v -> {
                listener.onPicked(index, options.get(index));
                dismissDialog();
            });
            list.addView(option);
        }
        return this;
    }
}
