/*
 * Full-screen dialog that shows a finished rating read-only: the star bar, up to four selected tag
 * labels and the written content. The constructor binds the views from the BaseDialog layout, then
 * sizes the dialog and tints the star bar. showEvaluation then fills in the data, and cancel
 * dismisses the dialog.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.utils.DimenUtil;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * Describe：已评价
 */
public class EvaluatedDialog extends BaseDialog {

    @BindView(R.id.rb_evaluated_stars)
    RatingBar mRbEvaluatedStars;
    @BindView(R.id.tv_evaluated_content)
    /*评价内容*/ TextView mTvEvaluatedContent;
    @BindViews({
            R.id.tv_evaluated_item1,
            R.id.tv_evaluated_item2,
            R.id.tv_evaluated_item3,
            R.id.tv_evaluated_item4
    }) List<TextView> mTvEvaluatedItems;

    public EvaluatedDialog(Context context) {
        super(context, R.layout.dialog_evaluated);
        // Views must be bound before setupLayout, because it reads the rating bar's drawable.
        ButterKnife.bind(this, rootView);
        setupLayout(context);
    }

    /**
     * Fills one slot per item and marks it selected, then hides the remaining slots; e.g. 2 items
     * fill slots 0–1 and hide 2–3. Items beyond the fourth are not shown. Empty content
     * leaves the text as laid out.
     */
    public void showEvaluation(int stars, List<TagVO> evaluationItems, String content) {
        mRbEvaluatedStars.setRating(stars);
        // Indicator mode blocks user input, so the shown rating cannot be edited.
        mRbEvaluatedStars.setIsIndicator(true);

        for (int index = 0; index < evaluationItems.size() && index < mTvEvaluatedItems.size(); index++) {
            mTvEvaluatedItems.get(index).setText(evaluationItems.get(index).getTagName());
            mTvEvaluatedItems.get(index).setSelected(true);
        }
        //隐藏未选中的TextView
        for (int i = 0; i < 4 - evaluationItems.size(); i++) {
            mTvEvaluatedItems.get(evaluationItems.size() + i).setVisibility(View.GONE);
        }
        //显示评价字符
        if (!TextUtils.isEmpty(content)) {
            mTvEvaluatedContent.setText(content);
        }
    }

    private void setupLayout(Context context) {
        setWidth(DimenUtil.getScreenWidth(context));
        // The height leaves out the status bar, so the dialog fills the screen below it.
        setHeight(DimenUtil.getScreenHeight(context) - DimenUtil.getStatusBarHeight(context));
        setEnterAnimation(R.anim.dialog_selecter_in);
        setExitAnimation(R.anim.dialog_selecter_out);

        // Layers 2 and 1 (progress and secondary progress) take the aid_minor colour and layer 0
        // (background) the divider colour. The cast requires the progress drawable to be a
        // LayerDrawable with at least three layers.
        LayerDrawable layerDrawable = (LayerDrawable) mRbEvaluatedStars.getProgressDrawable();
        tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(mRbEvaluatedStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable.getDrawable(1), ContextCompat.getColor(mRbEvaluatedStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable.getDrawable(0), ContextCompat.getColor(mRbEvaluatedStars.getContext(), R.color.divide_line));
    }

    private void tintDrawable(Drawable drawable, @ColorInt int colorRes) {
        // From Lollipop on the tint API is used; earlier versions get an SRC_IN colour filter,
        // which keeps the drawable's alpha shape and replaces its colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, colorRes);
        } else {
            drawable.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
        }
    }

    @OnClick(R.id.tv_evaluated_cancel)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_evaluated_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
