/*
 * Screen for invoicing by amount. It shows the passenger's invoiceable balance with the configured
 * minimum and free-shipping thresholds, restricts what can be typed in the amount field, and
 * enables Next only for a non-zero number. Tapping Next checks the amount against the balance and
 * the minimum, then opens InvoiceInfoActivity with type 2 and the amount. The presenter is
 * injected in onAttach, subscribed in onResume and unsubscribed in onPause. Views are bound in
 * onCreateView and unbound in onDestroyView.
 */
package anda.travel.passenger.module.wallet.invoice.moneyinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.wallet.invoice.invoiceinfo.InvoiceInfoActivity;
import anda.travel.passenger.module.wallet.invoice.moneyinvoice.contract.MoneyInvoiceView;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import javax.inject.Inject;

public class MoneyInvoiceFragment extends BaseFragment implements MoneyInvoiceView {

    /**
     * The same key serves both as the intent extra in MoneyInvoiceActivity and as this fragment's
     * argument.
     */
    static final String KEY_PASSENGER_ENTITY = "KEY_PASSENGER_ENTITY";
    public static final int REQUEST_INVOICE = 1;
    @Inject
    MoneyInvoicePresenter presenter;
    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.tv_is_need_postage)
    TextView tvIsNeedPostage;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.tv_btn_next)
    TextView tvBtnNext;
    Unbinder unbinder;
    private PassengerEntity passengerEntity;
    /**
     * Defaults of 50 and 300 apply when the app config supplies no value. initViews overwrites
     * them from the config.
     */
    private double lowestAmount = 50;
    private double freeShippingAmount = 300;


    public MoneyInvoiceFragment() {
    }

    public static MoneyInvoiceFragment newInstance(PassengerEntity passengerEntity) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PASSENGER_ENTITY, passengerEntity);
        MoneyInvoiceFragment fragment = new MoneyInvoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_money, container, false);
        // Read before initViews, which uses it for the balance text.
        passengerEntity = (PassengerEntity) getArguments().getSerializable(KEY_PASSENGER_ENTITY);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        headView.setOnRightClickListener(() -> showInvoiceRule());
        if (passengerEntity != null) {
            double balance = passengerEntity.getInvoiceBalance();
            // Config values arrive as strings and are parsed with Double.valueOf. A null value
            // keeps the default.
            if (AppConfigManager.getInstance().getAppConfig().getFreeShippingAmount() != null)
                freeShippingAmount = Double.valueOf(AppConfigManager.getInstance().getAppConfig().getFreeShippingAmount());
            if (AppConfigManager.getInstance().getAppConfig().getLowestAmount() != null)
                lowestAmount = Double.valueOf(AppConfigManager.getInstance().getAppConfig().getLowestAmount());

            // Doubles concatenate with a decimal part, so the defaults appear as "￥50.0" and
            // "￥300.0". Only the balance goes through formatMoney.
            tvIsNeedPostage.setText("￥" + lowestAmount + "起开票，￥" + freeShippingAmount + "起包邮，可开票额度￥" + MoneyUtils.formatMoney(balance));
        }

        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared so the field never starts with a dot. setText re-enters
                // this watcher with empty text.
                if (s.toString().length() == 1 && ".".equals(s.toString())) {
                    editMoney.setText("");
                }
                // LengthFilter caps the text at 6 characters, so a dot in the sixth position
                // leaves no room for a decimal digit. For example, "12345." is trimmed back to
                // "12345" and the cursor moves to the end.
                if (s.toString().length() == 6 && s.toString().endsWith(".")) {
                    editMoney.setText(s.toString().substring(0, 5));
                    editMoney.setText(s.subSequence(0, 5));
                    editMoney.setSelection(s.subSequence(0, 5).length());
                }
                // A leading zero may be followed only by a dot. For example, "05" is cut back to
                // "0", while "0." is kept.
                if (s.toString().length() == 2 && s.toString().startsWith("0") && !s.toString().endsWith(".")) {
                    editMoney.setText(s.subSequence(0, 1));
                    editMoney.setSelection(s.subSequence(0, 1).length());
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                try {
                    // Next is enabled only for non-empty text that parses to a non-zero value, so
                    // "0" or "0.0" disables it. If parsing fails, the exception is caught and the
                    // button keeps its previous state.
                    if (!editMoney.getText().toString().isEmpty() && Double.valueOf(editMoney.getText().toString()) != 0) {
                        tvBtnNext.setEnabled(true);
                    } else {
                        tvBtnNext.setEnabled(false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
        // moneyFilter runs before the 6-character length cap.
        editMoney.setFilters(new InputFilter[]{moneyFilter, new InputFilter.LengthFilter(6)});
    }

    /*
    输入框已有小数点时，小数点后只保留一位
     */
    InputFilter moneyFilter = new InputFilter() {
        // The edit is checked against the text it would produce at dstart..dend. It is rejected
        // when that text has more than one digit after the dot. "1." accepts a digit, and "1.5"
        // rejects an appended "3" but accepts a digit typed before the dot.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, and returning null accepts it. For a non-empty
            // source, split drops trailing empty strings, so "1." gives a single element and
            // passes.
            if (!"".equals(source.toString())) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                String[] splitArray = result.split("\\.");
                if (splitArray.length > 1 && splitArray[1].length() > 1) {
                    return "";
                }
            } else {
                return null;
            }

            return null;
        }
    };

    /*
    帮助
     */
    final void showInvoiceRule() {
        // Opens the invoice-rule H5 page with the H5 base URL from config. It is reached from the
        // header's right button.
        H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach so the presenter exists before onResume calls subscribe.
        MoneyInvoiceComponent.builder()
                .appComponent(AppComponent.getInstance())
                .moneyInvoiceModule(new MoneyInvoiceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onInvoiceSuccess() {
        toast("开票成功");
        // Closes the host activity, which ends the amount flow after a successful invoice.
        getActivity().finish();
    }

    private boolean checkAmount() {
        boolean result = false;
        // The balance is checked before the minimum. With a balance of 120 and a minimum of 50, an
        // amount of 150 gets the balance message, 30 gets the minimum message, and 80 passes.
        Double money = Double.valueOf(editMoney.getText().toString());
        if (money > passengerEntity.getInvoiceBalance()) {
            toast("开票金额不能大于可开票额度");
        } else if (lowestAmount > money) {
            toast("开票金额不能少于" + lowestAmount + "元");
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.tv_btn_next)
    public void onViewClicked() {
        if (checkAmount()) {
            // No ids, trip type or items are passed here: the id and trip type are empty strings,
            // the list is empty and the type is 2. Route invoicing passes its selected ids, items
            // and type 1 instead.
            InvoiceInfoActivity.start(getActivity(), "", 2, Double.valueOf(editMoney.getText().toString()), passengerEntity, "", new ArrayList());
        }
    }
}
