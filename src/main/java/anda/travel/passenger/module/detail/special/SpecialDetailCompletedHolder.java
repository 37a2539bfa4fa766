/*
 * Fills the completed-order panel with the fare, the driver's card and an evaluate button. A tap
 * either starts an evaluation or shows the saved one. Starting one calls presenter.loadTags; the
 * view receives the tags, and showEvaluatingDialog then opens the dialog. After presenter.evaluate
 * succeeds, updateEvaluated closes the dialog and keeps the new evaluation locally.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.OrderEvaluationEntity;
import anda.travel.passenger.module.detail.DriverInfoHolder;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.view.dialog.EvaluatedDialog;
import anda.travel.passenger.view.dialog.EvaluatingDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程结束视图: the fare paid and the evaluation, to give (sub status 40100) or to read.
 */
public class SpecialDetailCompletedHolder {
    private final View rootView;
    private final PayActionListener presenter;
    private final SpecialDetailFragment fragment;
    private final DriverInfoHolder driverInfoHolder;
    private final TextView mTvFare;
    private final TextView mTvEvaluate;

    /**
     * Null means the order is not evaluated yet. This field decides both the button text and what
     * a tap does.
     */
    private OrderEvaluationEntity evaluation;
    private EvaluatingDialog evaluatingDialog;

    public SpecialDetailCompletedHolder(View rootView, PayActionListener presenter, SpecialDetailFragment fragment) {
        this.rootView = rootView;
        this.presenter = presenter;
        this.fragment = fragment;
        driverInfoHolder = new DriverInfoHolder(rootView.findViewById(R.id.ll_detail_driver_info));
        mTvFare = rootView.findViewById(R.id.tv_completed_fare);
        mTvEvaluate = rootView.findViewById(R.id.tv_completed_evaluate);
        mTvEvaluate.setOnClickListener(v -> onEvaluateClick());
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bind(OrderVO order) {
        evaluation = order.getComment();
        mTvFare.setText(fragment.getString(R.string.completed_fare,
                order.getActualFare() == null ? order.getTotalFareStr() : order.getActualFareStr()));
        mTvEvaluate.setText(evaluation == null ? R.string.evaluate_driver : R.string.show_evaluation);
    }

    public void bindDriver(DriverVO driver) {
        driverInfoHolder.bindDriver(driver);
    }

    /**
     * Without an evaluation, this only asks for the tags. The dialog opens later, once the tags
     * reach the view.
     */
    private void onEvaluateClick() {
        if (evaluation == null) {
            presenter.loadTags();
        } else {
            List<TagVO> tags = new ArrayList<>();
            // A stored tag string "a,b" becomes two TagVO entries, "a" and "b".
            for (String name : TextUtils.split(evaluation.getTags(), ",")) {
                tags.add(new TagVO(name));
            }
            EvaluatedDialog dialog = new EvaluatedDialog(fragment.getContext());
            dialog.showEvaluation(evaluation.getScore(), tags, evaluation.getContent());
            dialog.show();
        }
    }

    public void showEvaluatingDialog(List<TagVO> tagList) {
        // The listener reads the evaluatingDialog field, and the field is set before the dialog is
        // shown. Star taps therefore reach the same dialog.
        evaluatingDialog = new EvaluatingDialog(fragment.getContext(), new EvaluatingDialog.EvaluatingListener() {
            @Override
            public void onStarSelected(int rate) {
                evaluatingDialog.refreshTags(rate);
            }

            @Override
            public void onSubmit(int stars, List<String> tags, String content) {
                // The tags are copied before being handed to the presenter, so later changes
                // inside the dialog cannot alter what is sent.
                presenter.evaluate(stars, new ArrayList<>(tags), content);
            }
        });
        evaluatingDialog.setData(0, tagList);
        evaluatingDialog.show();
    }

    /**
     * Runs after a successful evaluation. It builds the evaluation locally so the next tap shows
     * it without waiting for the reload.
     */
    public void updateEvaluated(int stars, String tags, String content) {
        if (evaluatingDialog != null) {
            evaluatingDialog.dismissDialog();
        }
        evaluation = new OrderEvaluationEntity();
        evaluation.setScore(stars);
        evaluation.setTags(tags);
        evaluation.setContent(content);
        mTvEvaluate.setText(R.string.show_evaluation);
    }
}
