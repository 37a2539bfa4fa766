/*
 * Collects invoice details for one or more orders and validates them as the user types. It sends
 * them through the injected presenter either as an inter-city invoice save or as a regular invoice
 * application. Four text fields share this fragment as their TextWatcher; it re-checks input to
 * enable submit and, for company titles, asks the presenter for matching past titles. The
 * presenter answers through showTitleSuggestions, which fills titleList and the dropdown. Picking
 * an entry sets selectedTitle, whose address and bank details are added on submit through a
 * confirm dialog.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.InvoiceTitleEntity;
import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.intercityentity.InterCityOrderInvoiceEntity;
import anda.travel.passenger.data.params.SaveInvoiceParams;
import anda.travel.passenger.module.wallet.invoice.invoiceinfo.contract.InvoiceInfoView;
import anda.travel.passenger.util.MaxLengthInputFilter;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.view.dialog.InvoiceConfirmDialog;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.EmailUtils;
import anda.travel.utils.MoneyUtils;
import anda.travel.utils.validate.Validators;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;

public class InvoiceInfoFragment extends BaseFragment implements InvoiceInfoView, TextWatcher {

    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.tv_invoice_money)
    TextView tvInvoiceMoney;
    @BindView(R.id.tv_invoice_content)
    TextView tvInvoiceContent;
    @BindView(R.id.rb_invoice_type_company)
    RadioButton rbTypeCompany;
    @BindView(R.id.rg_invoice_title_type)
    RadioGroup rgTitleType;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_email)
    EditText tvEmail;
    @BindView(R.id.tv_auto_invoice_title)
    AutoCompleteTextView tvAutoInvoiceTitle;
    @BindView(R.id.tv_tax_id)
    EditText tvTaxId;
    @BindView(R.id.tv_invoice_remarks)
    EditText tvRemarks;
    @BindView(R.id.tv_btn_submit)
    TextView tvBtnSubmit;
    @BindView(R.id.line_tax_id_top)
    View lineView;
    @BindView(R.id.ll_tax_id)
    LinearLayout llTaxId;

    @Inject
    InvoiceInfoPresenter presenter;
    Unbinder unbinder;

    private int invoiceType;
    private String orderUuids;
    private double invoiceMoney;
    private PassengerEntity passenger;

    String tripType;

    /**
     * A raw list of OrderInvoiceEntity items from the arguments. saveInvoice converts each one to
     * an inter-city entity.
     */
    ArrayList orderInvoiceList;

    /**
     * Holds at most five suggestions, in the same order as the dropdown strings. A picked
     * dropdown entry is matched to it by company name.
     */
    ArrayList<InvoiceTitleEntity> titleList=new ArrayList<>();
    /**
     * Holds the most recent confirm dialog. Both submit actions close it if it is still showing.
     */
    private InvoiceConfirmDialog invoiceDialog;

    /**
     * Controls whether new suggestions open the dropdown at once. handleTitleInput sets it false
     * after a pick and true again when the user types.
     */
    boolean autoShowDropDown = true;

    /**
     * Holds the past title picked from the dropdown, or null. It is cleared when the title field
     * is edited while focused, and both submit actions read its address and bank details.
     */
    private InvoiceTitleEntity selectedTitle;

    /**
     * The argument keys are the same strings InvoiceInfoActivity uses for its intent extras.
     */
    public static InvoiceInfoFragment newInstance(String orderNums, int type, double invoiceMoney, PassengerEntity entity, String tripType, ArrayList orderInvoiceList) {
        Bundle args = new Bundle();
        args.putString("KEY_INVOICE_UUIDS",orderNums);
        args.putInt("KEY_INVOICE_TYPE",type);
        args.putDouble("KEY_INVOICE_MONEY",invoiceMoney);
        args.putSerializable("KEY_PASSENGER_ENTITY",entity);
        args.putString("key_trip_type", tripType);
        args.putParcelableArrayList("key_order_invoice_list", orderInvoiceList);
        InvoiceInfoFragment fragment = new InvoiceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_info,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        // Arguments are read after binding but before initView, which needs passenger and
        // invoiceMoney.
        invoiceType = getArguments().getInt("KEY_INVOICE_TYPE");
        orderUuids = getArguments().getString("KEY_INVOICE_UUIDS");
        invoiceMoney = getArguments().getDouble("KEY_INVOICE_MONEY");
        passenger = (PassengerEntity)getArguments().getSerializable("KEY_PASSENGER_ENTITY");
        tripType = getArguments().getString("key_trip_type");
        orderInvoiceList = getArguments().getParcelableArrayList("key_order_invoice_list");
        initView();
        return rootView;
    }

    private void initView() {
        headView.setOnRightClickListener(this::openInvoiceRule);

        // Without a passenger, the phone field stays empty for the user to fill in.
        if(passenger != null) {
            tvPhone.setText(passenger.getMobile());
        }

        //设置发票金额
        tvInvoiceMoney.setText("￥" + MoneyUtils.format(invoiceMoney));

        //设置发票内容
        if(!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getInvoiceContent())) {
            // If the config has no invoice content, the layout's own text is kept.
            tvInvoiceContent.setText(AppConfigManager.getInstance().getConfig().getInvoiceContent());
        }

        // 设置发票抬头限制
        tvAutoInvoiceTitle.setFilters(
                new InputFilter[]{
                        new MaxLengthInputFilter(50)
                });

        // All four fields share one watcher, so editing any of them re-runs validation in
        // afterTextChanged.
        tvAutoInvoiceTitle.addTextChangedListener(this);
        tvTaxId.addTextChangedListener(this);
        tvPhone.addTextChangedListener(this);
        tvEmail.addTextChangedListener(this);

        rgTitleType.setOnCheckedChangeListener(this::onTitleTypeChanged);
        tvAutoInvoiceTitle.setOnItemClickListener(this::onTitleItemSelected);
    }

    /**
     * 开票细则
     */
    void openInvoiceRule() {
        H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
    }

    void onTitleTypeChanged(RadioGroup group, int checkedId) {
        // Only the tax id row and the title hint change here.
        updateTitleHint(isCompanyTitle());
    }

    /**
     * Focus moves to remarks first, so setting the tax id below is not taken as title typing in
     * afterTextChanged. The dropdown may be filtered, so the picked name is looked up in titleList.
     */
    private void onTitleItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This is documented above. Because focus has moved away from the title field,
        // afterTextChanged neither clears selectedTitle nor starts a query.
        tvRemarks.requestFocus();
        Object picked = parent.getItemAtPosition(position);
        selectedTitle = null;
        for (InvoiceTitleEntity title : titleList) {
            if (title.getCompanyName() != null && title.getCompanyName().equals(picked)) {
                selectedTitle = title;
                break;
            }
        }
        if (selectedTitle == null) {
            // A picked name that matches no entry in titleList changes nothing.
            return;
        }
        handleTitleInput(selectedTitle.getCompanyName(), selectedTitle.getTaxId(), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        InvoiceInfoComponent.builder()
                .appComponent(AppComponent.getInstance())
                .invoiceInfoModule(new InvoiceInfoModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with unSubscribe in onPause, so presenter work is subscribed only
        // while the fragment is resumed.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. They must not be used after this point.
        unbinder.unbind();
    }

    //更新输入提示
    private void updateTitleHint(boolean isCompany) {
        if(isCompany) {
            lineView.setVisibility(View.VISIBLE);
            llTaxId.setVisibility(View.VISIBLE);
            tvAutoInvoiceTitle.setHint("请填写单位名称");
        } else {
            lineView.setVisibility(View.GONE);
            llTaxId.setVisibility(View.GONE);
            tvAutoInvoiceTitle.setHint("请填写个人姓名");
        }
    }

    @Override
    public void onInvoiceSuccess() {
        toast("开票成功");
        // Result code 100 is the same number as the request code used by
        // InvoiceInfoActivity.start.
        getActivity().setResult(100);
        getActivity().finish();
    }

    @OnClick(R.id.tv_btn_submit)
    public void onViewClicked(View view) {
        // Returns early when isFastClick reports a repeated tap.
        if(isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_btn_submit:
                // With toasts on, this is the full check, and phone and email formats are checked
                // here rather than while typing.
                if(this.validateInput(false)) {
                    boolean isCompanyTitle = isCompanyTitle();
                    // When tripType equals this constant, the dialog is given saveInvoice as its
                    // action; otherwise it gets applyInvoice. The tax id is passed only for a
                    // company title, and an empty string for a personal one.
                    if(tripType.equals("ENTBUSINESS100000000000000000006")){
                        invoiceDialog = new InvoiceConfirmDialog(getContext(), isCompanyTitle,
                                tvAutoInvoiceTitle.getText().toString().trim(),
                                isCompanyTitle?tvTaxId.getText().toString().trim():"",
                                tvPhone.getText().toString().trim(),
                                tvEmail.getText().toString().trim(), this::saveInvoice);
                    } else {
                        invoiceDialog = new InvoiceConfirmDialog(getContext(), isCompanyTitle,
                                tvAutoInvoiceTitle.getText().toString().trim(),
                                isCompanyTitle?tvTaxId.getText().toString().trim():"",
                                tvPhone.getText().toString().trim(),
                                tvEmail.getText().toString().trim(), this::applyInvoice);
                    }
                    invoiceDialog.setCanceledOutside(true);
                    invoiceDialog.show();
                }
        }
    }

    /**
     * Builds params without title type, invoice type or order uuids. The orders go in as converted
     * inter-city entities instead.
     */
    void saveInvoice() {
        SaveInvoiceParams paramsData = new SaveInvoiceParams();
        if(isCompanyTitle()) {
            paramsData.setTaxId(tvTaxId.getText().toString().trim());
            // 仅从历史抬头中选择时才有地址和银行信息
            if(selectedTitle != null) {
                paramsData.setAddressAndPhone(selectedTitle.getAddressAndPhone().trim());
                paramsData.setBankAndAccount(selectedTitle.getBankAndAccount().trim());
            }
        }

        paramsData.setInvoiceTitle(tvAutoInvoiceTitle.getText().toString().trim());
        paramsData.setRemarks(tvRemarks.getText().toString().trim());
        paramsData.setMobile(tvPhone.getText().toString().trim());
        paramsData.setMailbox(tvEmail.getText().toString().trim());

        // Observable.from over an in-memory list, with no scheduler, emits on the calling thread.
        // So setOrderList has already run when saveInterCityInvoice is called. For example, two
        // OrderInvoiceEntity items produce one list of two converted entities.
        Observable invoiceList = Observable.from(orderInvoiceList);
        invoiceList.map(InvoiceInfoFragment::toInterCityOrder).toList()
                .subscribe(o -> setOrderList(paramsData, o));
        presenter.saveInterCityInvoice(paramsData);

        // Closes the confirm dialog after the request has been handed to the presenter.
        if(invoiceDialog!= null && invoiceDialog.isShowing()) {
            invoiceDialog.close();
        }
    }

    /**
     * Each item must be an OrderInvoiceEntity, or the cast throws ClassCastException.
     */
    private static Object toInterCityOrder(Object o1) {
        return InterCityOrderInvoiceEntity.transToInterCity((OrderInvoiceEntity)o1);
    }

    /**
     * Receives the single list emitted by toList and stores it as the order list.
     */
    static void setOrderList(SaveInvoiceParams param, Object o) {
        param.setOrderVoList((ArrayList) o);
    }

    /**
     * Title type 2 means a company title and 1 means a personal one, decided by the radio group.
     * The invoice type is always "0".
     */
    void applyInvoice() {
        SaveInvoiceParams paramsData = new SaveInvoiceParams();
        if(isCompanyTitle()) {
            paramsData.setTitleType(2);
            paramsData.setTaxId(tvTaxId.getText().toString().trim());
            // 仅从历史抬头中选择时才有地址和银行信息
            if(selectedTitle != null) {
                paramsData.setAddressAndPhone(selectedTitle.getAddressAndPhone().trim());
                paramsData.setBankAndAccount(selectedTitle.getBankAndAccount().trim());
            }
        } else {
            paramsData.setTitleType(1);
        }

        paramsData.setInvoiceTitle(tvAutoInvoiceTitle.getText().toString().trim());
        // Unlike saveInvoice, this path sends orders as the uuid string from the arguments.
        paramsData.setOrderUuids(orderUuids);
        //设置发票类型
        paramsData.setInvoiceType("0");
        paramsData.setRemarks(tvRemarks.getText().toString().trim());
        paramsData.setMobile(tvPhone.getText().toString().trim());
        paramsData.setMailbox(tvEmail.getText().toString().trim());
        // invoiceMoney from the arguments is passed alongside the params.
        presenter.applyInvoice(paramsData, invoiceMoney);

        if(invoiceDialog!= null && invoiceDialog.isShowing()) {
            invoiceDialog.close();
        }
    }

    /**
     * 输入校验
     * @param isNoToast 输入过程的校验，不出Toast提示
     */
    private boolean validateInput(boolean isNoToast) {
        boolean isValidate = false;
        String tip = null;
        // Checks run in order: title, then tax id for a company title, then phone, then email. tip
        // keeps the message for the first failure.
        if(tvAutoInvoiceTitle.getText().toString().trim().isEmpty()) {
            tip = "请输入发票抬头";
        } else if(isCompanyTitle()){
            if(tvTaxId.getText().toString().trim().isEmpty()) {
                tip = "请输入单位税号";
            } else {
                isValidate = true;
            }
        } else {
            isValidate = true;
        }

        if(isValidate) {
            if(tvPhone.getText().toString().trim().isEmpty()) {
                tip = "请输入电话号码";
                isValidate = false;
            } else if(!isNoToast && !Validators.isValidPhone(tvPhone.getText().toString())) {
                tip = "输入正确号码";
                isValidate = false;
            }
        }

        if(isValidate) {
            // Email is optional, so an empty field passes. For example, a personal title "A", a
            // non-empty phone and email "x" return true while typing but false, with a toast, on
            // submit.
            if(tvEmail.getText().toString().isEmpty()) {
                isValidate = true;
            } else {
                if(!isNoToast && !EmailUtils.isEmail(tvEmail.getText().toString())) {
                    tip = "输入正确的电子邮箱";
                    isValidate = false;
                } else {
                    isValidate = true;
                }
            }
        }

        if(!isValidate && !isNoToast) {
            toast(tip);
        }

        return isValidate;
    }

    @Override
    public void showTitleSuggestions(ArrayList<InvoiceTitleEntity> data) {
        String[] strs = extractCompanyNames(data);
        // Null or empty data returns before titleList is cleared, so the previous adapter and
        // titleList stay in place.
        if(strs == null || strs.length < 1) {
            return;
        }

        ArrayAdapter<String> titleAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line,
                strs);
        tvAutoInvoiceTitle.setAdapter(titleAdapter);
        // After a pick, autoShowDropDown is false, so new suggestions load into the adapter
        // without popping the list open.
        if(autoShowDropDown) {
            tvAutoInvoiceTitle.showDropDown();
        }
    }

    private String[] extractCompanyNames(ArrayList<InvoiceTitleEntity> data) {
        if(data == null || data.size() <= 0) {
            return null;
        }

        // The array is capped at five entries. For example, 8 results give 5 names and 3 results
        // give 3.
        String[] strs = new String[data.size() <= 5 ? data.size() : 5];
        // titleList is rebuilt in step with strs, so entry i in both refers to the same title.
        titleList.clear();

        for (int i = 0; i < data.size(); i++) {
            titleList.add(data.get(i));
            strs[i] = data.get(i).getCompanyName();

            // Stops after index 4, the fifth entry, matching the array size.
            if(i >=4) {
                break;
            }
        }

        return strs;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing in the title drops any previously picked title.
        View focused = getActivity().getCurrentFocus();
        // Checking which view has focus separates typing in the title from the tax id being set by
        // a pick.
        if(focused != null && focused.getId() == tvAutoInvoiceTitle.getId()) {
            selectedTitle = null;
        }

        // Validates without toasts on every edit of the four fields and enables submit only when
        // the check passes.
        if(this.validateInput(true)) {
            tvBtnSubmit.setEnabled(true);
        } else {
            tvBtnSubmit.setEnabled(false);
        }

        // Queries run only for a company title, with focus in the title field and non-empty text.
        // Each edit sends the full current text to the presenter.
        if(isCompanyTitle() && getActivity().getCurrentFocus().getId() == tvAutoInvoiceTitle.getId() && s.length() > 0) {
            handleTitleInput(s.toString(), "", false);
        }
    }

    private void handleTitleInput(String companyName, String taxId, boolean select) {
        // Typing (select false) re-enables the automatic dropdown, and a pick disables it.
        autoShowDropDown = !select;

        if(select) {
            // Setting the tax id fires afterTextChanged again, which re-validates and can enable
            // submit.
            tvTaxId.setText(taxId);
        } else {
            presenter.queryInvoiceTitles(companyName);
        }
    }

    private boolean isCompanyTitle() {
        // The title counts as a company only when the checked id equals rbTypeCompany. Any other
        // id, or none (-1), counts as personal.
        return rgTitleType.getCheckedRadioButtonId() == rbTypeCompany.getId();
    }

}
