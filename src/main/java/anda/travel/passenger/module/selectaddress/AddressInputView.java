/*
 * Compound search bar for the address picker. It inflates its own layout of icon, city label, text
 * field, progress spinner, clear button and cancel button, and reports user actions to one
 * OnActionListener. Every text edit is trimmed and forwarded as a search key. The clear, cancel
 * and city views are routed through a single click handler. The host sets the hint, icon and city
 * text, and shows or hides the spinner while its search runs.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.passenger.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddressInputView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private TextView cityView;
    private EditText inputView;
    private ImageView iconView;
    private View rootView;
    private View loadingView;
    private View clearView;
    private TextView cancelView;

    /**
     * Single receiver for all four callbacks. Each notify method checks it for null, so events
     * raised before setOnActionListener are dropped.
     */
    private OnActionListener listener;

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public AddressInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so
        // rootView is this view itself and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.lay_select_addrees_input, this);
        iconView = (ImageView) rootView.findViewById(R.id.iv_select_address_icon);
        cityView = (TextView) rootView.findViewById(R.id.tv_select_address_city);
        inputView = (EditText) rootView.findViewById(R.id.et_select_address_input);
        loadingView = rootView.findViewById(R.id.pb_select_address_loading);
        clearView = rootView.findViewById(R.id.iv_select_address_clean_input);
        cancelView = (TextView) rootView.findViewById(R.id.tv_select_address_cancel);

        // Registering itself means afterTextChanged runs on every edit, including programmatic
        // ones such as the clear button's clear().
        inputView.addTextChangedListener(this);
        clearView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    public void setHint(int hint) {
        this.inputView.setHint(hint);
    }

    public void setImgIcon(int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * A null or empty city falls back to a fixed placeholder label instead of leaving the label
     * blank.
     */
    public void setCity(String city, boolean isCurrentCity) {
        if (!TextUtils.isEmpty(city)) {
            cityView.setText(city);
        } else {
            cityView.setText("选择城市");
        }

    }

    /**
     * Returns whatever the label shows, so when no city was set this is the placeholder text
     * rather than a city name.
     */
    public String getCity() {
        return cityView.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming turns whitespace-only input, e.g. three spaces, into an empty key. The clear
        // button is then hidden, but the listener still receives the empty string.
        String key = s.toString().trim();
        if (key.length() == 0) {
            clearView.setVisibility(INVISIBLE);
            notifyInputChanged(key);
        } else {
            clearView.setVisibility(VISIBLE);
            notifyInputChanged(key);
        }

    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_address_clean_input) {
            // Clearing the editable fires afterTextChanged synchronously, so the listener gets
            // onInputChanged with an empty key before onClear.
            inputView.getEditableText().clear();
            notifyClear();
        } else if (v.getId() == R.id.tv_select_address_cancel) {
            notifyCancel();
        } else if (v.getId() == R.id.tv_select_address_city) {
            notifyCityClick();
        }
    }

    private void notifyCityClick() {
        if (listener != null) {
            listener.onCityClick();
        }
    }

    private void notifyInputChanged(String key) {
        if (listener != null) {
            listener.onInputChanged(key);
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void notifyClear() {
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * Callbacks come from the text watcher and click handler, so they run on the UI thread.
     */
    public interface OnActionListener {
        void onCityClick();
        void onInputChanged(String key);
        void onCancel();
        void onClear();
    }
}
