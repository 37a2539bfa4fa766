/*
 * Rating dialog in two stages. A first star bar sits in mFlEvaluatingPre, and any change to it
 * copies the rounded rating into the main bar and swaps in the mRvEvaluating panel. The main bar
 * reports each rounded rating through EvaluatingListener.onStarSelected, with 0 clamped to 1.
 * setData sets both bars and rebuilds the tags for one star level, and tapping a tag toggles its
 * name in selectedTags. Confirm passes the stars, the selected tag names and the typed text to
 * onSubmit.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：评价
 */
public class EvaluatingDialog extends BaseDialog {
    @BindView(R.id.fl_evaluating_pre)
    FrameLayout mFlEvaluatingPre;
    @BindView(R.id.rv_evaluating)
    RelativeLayout mRvEvaluating;
    @BindView(R.id.rb_evaluating_stars)
    RatingBar mRbEvaluatingStars;
    @BindView(R.id.rb_evaluating_pre_stars)
    RatingBar mRbEvaluatingPreStars;
    @BindView(R.id.et_evaluating)
    EditText mEtEvaluating;
    @BindView(R.id.tagFlowLayout)   FlowLayout tagFlowLayout;
    /**
     * Replaced rather than copied by setData; refreshTags filters it by star level.
     */
    private List<TagVO> tagList = new ArrayList<>();//总标签
    /**
     * Reset on every refreshTags, so changing the star level drops earlier picks.
     */
    List<String> selectedTags = new ArrayList<>();//选中的标签
    private final EvaluatingListener listener;


    public interface EvaluatingListener {
        void onStarSelected(int rate);

        void onSubmit(int stars, List<String> tags, String content);
    }

    public EvaluatingDialog(Context context, EvaluatingListener listener) {
        super(context, R.layout.dialog_evaluating);
        ButterKnife.bind(this, rootView);

        // May be null. In that case star changes are not reported, the 0-to-1 clamp is skipped and
        // confirm does nothing.
        this.listener = listener;

        setupLayout(context);
        bindRatingListeners();
    }


    public void setData(int stars, List<TagVO> tagList) {
        mRbEvaluatingPreStars.setRating(stars);
        mRbEvaluatingStars.setRating(stars);
        this.tagList = tagList;
        refreshTags(stars);
    }

    public void refreshTags(int stars) {
        // For example, setData(0, tags) lists the one-star tags.
        if (stars == 0) {
            stars = 1;//如果星级为0按照星级1来处理
        }
        tagFlowLayout.removeAllViews();
        selectedTags.clear();
        for (TagVO entity : tagList) {
            // Only tags whose star level equals stars get a view; for example, stars 4 shows just
            // the tags marked 4.
            if (entity.getStar() != stars) {
                continue;
            }
            // Inflated without a parent and then added to the flow layout. Each click handler
            // captures its own TextView and TagVO.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluate_tag, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_evaluating_item);
            tv_item.setOnClickListener(v -> toggleTag(tv_item, entity, v));
            tv_item.setText(entity.getTagName());
            tagFlowLayout.addView(view);
        }
    }

    private void toggleTag(TextView textView, TagVO item, View view) {
        // The selection flips first, so the check below reads the new state: selecting adds the
        // name, and deselecting removes one matching entry.
        textView.setSelected(!textView.isSelected());
        //判断是否已选中
        if (textView.isSelected()) {
            selectedTags.add(item.getTagName());
        } else {
            selectedTags.remove(item.getTagName());
        }
    }

    private void setupLayout(Context context) {
        setWidth(DimenUtil.getScreenWidth(context)); // 设置宽度
        setHeight(DimenUtil.getScreenHeight(context)
                - DimenUtil.getStatusBarHeight(context)); // 设置高度
        setEnterAnimation(R.anim.dialog_selecter_in); // 设置动画
        setExitAnimation(R.anim.dialog_selecter_out);

        // Both bars get the same tint: layers 2 and 1 in aid_minor, layer 0 in divide_line.
        LayerDrawable layerDrawable = (LayerDrawable) mRbEvaluatingStars.getProgressDrawable();
        tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(mRbEvaluatingStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable.getDrawable(1), ContextCompat.getColor(mRbEvaluatingStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable.getDrawable(0), ContextCompat.getColor(mRbEvaluatingStars.getContext(), R.color.divide_line));

        LayerDrawable layerDrawable2 = (LayerDrawable) mRbEvaluatingPreStars.getProgressDrawable();
        tintDrawable(layerDrawable2.getDrawable(2), ContextCompat.getColor(mRbEvaluatingPreStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable2.getDrawable(1), ContextCompat.getColor(mRbEvaluatingPreStars.getContext(), R.color.aid_minor));
        tintDrawable(layerDrawable2.getDrawable(0), ContextCompat.getColor(mRbEvaluatingPreStars.getContext(), R.color.divide_line));
    }

    private void tintDrawable(Drawable drawable, @ColorInt int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, colorRes);
        } else {
            drawable.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
        }
    }

    private void bindRatingListeners() {
        mRbEvaluatingPreStars.setOnRatingBarChangeListener(this::onPreRatingChanged);
        mRbEvaluatingStars.setOnRatingBarChangeListener(this::onStarsRatingChanged);
    }

    final void onPreRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rounds half up, so 3.5 becomes 4 and 3.4 becomes 3. fromUser is not checked, so any
        // change the pre bar reports switches to the main panel.
        mRbEvaluatingStars.setRating((int) (0.5F + rating));

        mFlEvaluatingPre.setVisibility(View.GONE);
        mRvEvaluating.setVisibility(View.VISIBLE);
    }


    /**
     * Ratings that round to 0 are reset to 1; the reset fires this listener again, which
     * reports 1 to onStarSelected. Without a listener no clamp happens.
     */
    private void onStarsRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (listener != null) {
            if ((int) (rating + 0.5F) == 0) {
                mRbEvaluatingStars.setRating(1.0F);
                return;
            }
            listener.onStarSelected((int) (rating + 0.5F));
        }
    }

    private List<String> getSelectedTags() {
        // Returns the live list, so later toggles change what a listener has already received.
        return selectedTags;
    }

    @OnClick({R.id.tv_evaluating_cancel, R.id.tv_evaluating_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_evaluating_cancel:
                dismissDialog();
                break;
            case R.id.tv_evaluating_confirm:
                if (listener != null) {
                    // The dialog stays open after submit here. The star count is the main bar's
                    // rating cast to int.
                    listener.onSubmit((int) mRbEvaluatingStars.getRating(), getSelectedTags(), mEtEvaluating.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
