/*
 * Builds the title bar from its own layout and reads the title, right text, right image and back
 * visibility from layout attributes. The back view calls the hosting activity's onBackPressed. The
 * right text and the right image share one click handler, which looks up the listener only at
 * click time, so the listener can be set or replaced at any point after inflation.
 */
package anda.travel.passenger.widget;

import anda.travel.passenger.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The title bar of the old version's screens: back on the left (closes the screen), the title,
 * and a right text (tx_head_right) or image whose click goes to the OnRightClickListener.
 * Layout attributes: head_title, head_right_text, head_right_image, head_back.
 */
public class HeadView extends FrameLayout {
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightImage;
    /**
     * Null until set; while it is null, clicks on the right text or image do nothing.
     */
    private OnRightClickListener mListener;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_head, this);
        mTitle = findViewById(R.id.tx_head_title);
        mRightText = findViewById(R.id.tx_head_right);
        mRightImage = findViewById(R.id.iv_head_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        mTitle.setText(a.getString(R.styleable.HeadView_head_title));
        mRightText.setText(a.getString(R.styleable.HeadView_head_right_text));
        // 0 is the value returned when the attribute is absent, so the image view keeps whatever
        // its layout gives it.
        int image = a.getResourceId(R.styleable.HeadView_head_right_image, 0);
        if (image != 0) {
            mRightImage.setImageResource(image);
        }
        View back = findViewById(R.id.tx_head_left);
        // The back view stays visible unless head_back is explicitly false.
        back.setVisibility(a.getBoolean(R.styleable.HeadView_head_back, true) ? VISIBLE : GONE);
        // Every attribute is read before this point; the typed array must not be touched after
        // recycle.
        a.recycle();
        back.setOnClickListener(v -> {
            // If the view was created with a context that is not itself an Activity, the tap does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        OnClickListener right = v -> {
            if (mListener != null) {
                mListener.onRightClick();
            }
        };
        mRightText.setOnClickListener(right);
        mRightImage.setOnClickListener(right);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Only the image is toggled; the right text keeps its own visibility.
     */
    public void setRightImageVisibility(boolean visible) {
        mRightImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getRightTextColor() {
        return mRightText.getCurrentTextColor();
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        mListener = listener;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
