/*
 * Lets the passenger build a note for the driver from tags shown in a three-column grid. Which
 * tags are checked lives in SendwordAdapter's static checked-state map, keyed by list position.
 * Each click toggles one entry, and updateWordPreview then rebuilds the preview text and the
 * remaining-character count held in maxLength. The head view's right button submits the preview
 * through the presenter and closes the activity. The presenter supplies tags through showTags and
 * is started in onResume and stopped in onPause.
 */
package anda.travel.passenger.module.sendword;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.sendword.adapter.SendwordAdapter;
import anda.travel.passenger.module.sendword.contract.SendwordView;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.widget.HeadView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SendwordFragment extends BaseFragment implements SendwordView {

    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_nums)
    TextView tvNums;
    @Inject
    SendwordPresenter presenter;

    private SendwordAdapter adapter;

    /**
     * This is the number of characters left out of a 20-character budget. Only updateWordPreview
     * recomputes it; submitWord and onTagClick read it.
     */
    private int maxLength = 20;


    public static SendwordFragment newInstance() {
        Bundle args = new Bundle();

        SendwordFragment fragment = new SendwordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sendword, container, false);
        ButterKnife.bind(this, rootView);
        initTagGrid();

        headView.findViewById(R.id.tx_head_right).setOnClickListener(view -> submitWord(view));//提交

        return rootView;
    }


    /**
     * 提交
     */
    private void submitWord(View view) {
        // With no tag checked the whole budget of 20 is left, and an empty note is sent instead of
        // the sendword_to_driver placeholder.
        presenter.sendWord(maxLength == 20 ? "" : tvContent.getText().toString());
        // The host activity is finished as soon as sendWord returns.
        getActivity().finish();
    }

    /**
     * 标签列表
     */
    private void initTagGrid() {
        adapter = new SendwordAdapter(getContext());
        rvMoney.setLayoutManager(new GridLayoutManager(getContext(), 3));//3 per row
        rvMoney.setAdapter(adapter);
        adapter.setOnTagClickListener((position, view, vo) -> onTagClick(position, view, vo));

    }


    /**
     * 标签被点击
     */
    private void onTagClick(int position, View view, TagVO vo) {
        //判断备注内容长度
        if (SendwordAdapter.getCheckedStates().get(position)) {
            SendwordAdapter.getCheckedStates().put(position, false);
        } else {
            // Only checking a tag is limited. For example, with tags of 8 and 10 characters
            // checked, maxLength is 2, so a 3-character tag gets the toast and stays unchecked.
            // Unchecking is always allowed.
            if (maxLength < vo.getTagName().length()) {
                showToast(R.string.more_than_length);
                return;
            }
            SendwordAdapter.getCheckedStates().put(position, true);
        }
        // The whole grid is redrawn because only the shared checked-state map changed, not the
        // adapter's data.
        adapter.notifyDataSetChanged();
        updateWordPreview();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        SendwordComponent.builder()
                .appComponent(AppComponent.getInstance())
                .sendwordModule(new SendwordModule(this))
                .build()
                .inject(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void showTags(List<TagVO> data) {
        adapter.setData(data);
    }


    /**
     * 更新备注文案预览
     */
    private void updateWordPreview() {
        // Resetting to 20 and subtracting every checked tag makes the count independent of click
        // order. The text follows list order, so checking position 2 and then position 0 still
        // shows tag 0's name first.
        maxLength = 20;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (SendwordAdapter.getCheckedStates().get(i)) {
                stringBuilder.append(adapter.getData().get(i).getTagName());
                maxLength = maxLength - adapter.getData().get(i).getTagName().length();
            }
        }
        // Both branches show the same count. Only the text differs: the sendword_to_driver
        // placeholder appears when the checked tags add no characters.
        if (!stringBuilder.toString().isEmpty()) {
            tvNums.setText(String.format(Locale.CHINA, "%d", maxLength));
            tvContent.setText(stringBuilder.toString());
        } else {
            tvContent.setText(getString(R.string.sendword_to_driver));
            tvNums.setText(String.format(Locale.CHINA, "%d", maxLength));
        }
    }
}
