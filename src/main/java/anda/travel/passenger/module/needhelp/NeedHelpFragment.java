/*
 * Lets a passenger view or file a complaint about one order, and call customer service. On each
 * resume the presenter loads the complaint status for orderUuid. showComplaintStatus then shows
 * the existing complaint or, when there is none, asks for tags, which arrive in showTags. The tag
 * list and an "other" footer with a free-text box are mutually exclusive choices. Commit checks
 * them before passing the order, the tags and the text to the presenter.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.entity.CommentEntity;
import anda.travel.passenger.module.needhelp.adapter.TagAdapter;
import anda.travel.passenger.module.needhelp.contract.NeedHelpView;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.util.MaxLengthInputFilter;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

public class NeedHelpFragment extends BaseFragment implements NeedHelpView {
    public static NeedHelpFragment newInstance() {
        Bundle args = new Bundle();
        NeedHelpFragment fragment = new NeedHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    NeedHelpPresenter presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.tv_complaint)
    TextView tvComplaint;
    @BindView(R.id.ll_processing)
    LinearLayout llProcessing;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.img_processing)
    ImageView imgProcessing;
    @BindView(R.id.ll_compain_has_been_processed)
    LinearLayout llCompainHasBeenProcessed;
    @BindView(R.id.tv_company_result)
    TextView tvCompanyResult;
    @BindView(R.id.tv_company_title)
    TextView tvCompanyTitle;
    @BindView(R.id.ll_contract)
    LinearLayout llContract;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    /**
     * Set by the host activity from its intent extra rather than from the arguments. It is read in
     * onResume and on commit.
     */
    public String orderUuid;
    private TagAdapter adapter;
    private CheckBox otherCheckBox;
    private EditText complainEdit;
    /**
     * The number shown in the contact row and dialed after confirmation.
     */
    private String serverPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_needhelp, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Falls back to the bundled contact number when the config has none, so serverPhone is set
        // either way.
        if (AppConfigManager.getInstance().getAppConfig().getServerPhone() != null) {
            serverPhone = AppConfigManager.getInstance().getAppConfig().getServerPhone();
            tvNumber.setText(serverPhone);
        } else {
            serverPhone =  getString(R.string.app_config_contact_us_phone);
            tvNumber.setText( getString(R.string.app_config_contact_us_phone));
        }
        adapter = new TagAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The "other reason" row is inflated against the list and added as a footer, so it appears
        // after the tag rows.
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_other_edit, recyclerView, false);
        otherCheckBox = (CheckBox) customLayout.findViewById(R.id.check_other);
        complainEdit = (EditText) customLayout.findViewById(R.id.edit_complain);
        otherCheckBox.setOnCheckedChangeListener((button, isChecked) -> onOtherChecked(button, isChecked));
        // A tap anywhere on the row flips the checkbox, which in turn runs onOtherChecked.
        customLayout.findViewById(R.id.otherReason_ll).setOnClickListener(view -> toggleOtherCheck(view));
        adapter.addFooterView(customLayout);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, view, tag) -> onTagClicked(position, view, tag));
        // Caps the free-text reason at 200, as MaxLengthInputFilter measures it.
        complainEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(200)});

    }

    /**
     * Checking "other" clears every selected tag and shows the text box. Unchecking only hides the
     * box; its text stays but is ignored on commit.
     */
    final void onOtherChecked(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            complainEdit.setVisibility(View.VISIBLE);

        } else {
            complainEdit.setVisibility(View.GONE);

        }
    }

    private void toggleOtherCheck(View view) {
        otherCheckBox.setChecked(!otherCheckBox.isChecked());
    }

    private void onTagClicked(int position, View view, TagVO tag) {
        // Unchecking "other" first keeps the two choices exclusive. If it was checked, its
        // listener hides the text box before the tag toggles.
        otherCheckBox.setChecked(false);
        adapter.toggleTag(position, view, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NeedHelpComponent.builder()
                .appComponent(AppComponent.getInstance())
                .needHelpModule(new NeedHelpModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
        // Runs on every resume, so the status view is reloaded whenever the user comes back.
        presenter.loadComplaintStatus(orderUuid);

    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.unSubscribe();
    }

    @OnClick({R.id.ll_contract,R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_contract:
                // The negative button only closes the dialog. The positive one closes it and dials
                // serverPhone through callServer.
                ConfirmDialog dialog = new ConfirmDialog(getContext(),getString(R.string.call_customer_hot,serverPhone),null);
                dialog.setNegativeListener(confirmDialog -> confirmDialog.dismissDialog())
                        .setPositiveListener(confirmDialog -> callServer(confirmDialog))
                        .show();
                break;
            case R.id.btn_commit:
                String value = adapter.getSelectedTags();

                // Commit needs at least one tag or the "other" option, and with "other" a
                // non-empty reason. For example, tags chosen with "other" unchecked submits the
                // tags and an empty reason. "Other" checked with text submits an empty tag string
                // and that text, because checking "other" cleared the tags.
                if (value.isEmpty() && !otherCheckBox.isChecked()) {
                    toast(R.string.least_one_tag);
                    return;
                }

                if (otherCheckBox.isChecked()) {
                    if (complainEdit.getText().toString().isEmpty()) {
                        toast(R.string.input_complain_reason);
                        return;
                    }
                }
                presenter.submitComplaint(orderUuid, value, otherCheckBox.isChecked() ? complainEdit.getText().toString() : "");
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the dialog first, then calls the number it showed.
     */
    private void callServer(BaseDialog o) {
        o.dismissDialog();
        PhoneUtils.call(getContext(), serverPhone);
    }

    @Override
    public void showTags(List<TagVO> tags) {
        recyclerView.setVisibility(View.VISIBLE);
        llProcessing.setVisibility(View.GONE);
        adapter.setAll(tags);
    }

    @Override
    public void showComplaintStatus(CommentEntity commentEntity) {
        // 为空或者未投诉
        int complainStatus = 4;
        if (commentEntity != null)
            complainStatus = commentEntity.getStatus();

        // Statuses 1 and 2 show the complaint as in progress. Status 3 shows it as processed, with
        // the result. Status 4 brings back the tag list and commit button and requests tags. Any
        // other value leaves the view as it was. Cases 1 to 3 read commentEntity, which is
        // non-null there because only a null entity keeps the default of 4.
        switch (complainStatus) {
            case 2:
            case 1:
                tvCompanyTitle.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                llProcessing.setVisibility(View.VISIBLE);
                llCompainHasBeenProcessed.setVisibility(View.GONE);
                // The complaint text uses contents, falling back to the remark when contents are
                // empty.
                tvComplaint.setText(TextUtils.isEmpty(commentEntity.getContents())?commentEntity.getRemark() : commentEntity.getContents());
                tvProcessing.setText(getString(R.string.complain_status_doing));
                btnCommit.setVisibility(View.GONE);
                break;
            case 3:
                imgProcessing.setImageResource(R.drawable.help_yichuli);
                tvCompanyTitle.setVisibility(View.GONE);

                recyclerView.setVisibility(View.GONE);
                llProcessing.setVisibility(View.VISIBLE);
                llCompainHasBeenProcessed.setVisibility(View.VISIBLE);

                tvComplaint.setText(TextUtils.isEmpty(commentEntity.getContents())?commentEntity.getRemark() : commentEntity.getContents());
                tvProcessing.setText(getString(R.string.complain_status_done));
                // A null result is shown as an empty string.
                tvCompanyResult.setText(commentEntity.getResult() == null ? "" : commentEntity.getResult());
                btnCommit.setVisibility(View.GONE);
                break;
            case 4:
                tvCompanyTitle.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.VISIBLE);
                llProcessing.setVisibility(View.GONE);
                tvCompanyResult.setVisibility(View.GONE);

                btnCommit.setVisibility(View.VISIBLE);
                // The tags arrive through showTags, which also shows the list again and hides the
                // processing panel.
                presenter.loadTags();
                break;
            default:
                break;
        }
    }

    @Override
    public void showReceived(String type) {
        // Switches to the in-progress panel with the given text as the complaint, and hides the
        // list and the commit button.
        recyclerView.setVisibility(View.GONE);
        llProcessing.setVisibility(View.VISIBLE);
        tvProcessing.setText(getString(R.string.complain_status_doing));
        tvComplaint.setText(type);
        btnCommit.setVisibility(View.GONE);
        toast(R.string.receive_complain);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
