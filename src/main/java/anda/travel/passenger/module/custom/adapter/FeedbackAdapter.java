/*
 * Shows each feedback picture slot. A filled slot decodes its file into the image and shows the
 * delete button. An add slot clears the image and shows the add label. Delete taps go to the
 * ImageListener with the holder's current position.
 */
package anda.travel.passenger.module.custom.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.FeedbackImgVo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * The feedback's picture slots: a picture with its delete button, or the slot that adds one.
 */
public class FeedbackAdapter extends SuperAdapter<FeedbackImgVo> {
    private ImageListener mImageListener;

    public FeedbackAdapter(Context context) {
        super(context, R.layout.item_feedback_img);
    }

    public void setImageListener(ImageListener listener) {
        mImageListener = listener;
    }

    @Override
    protected void onBind(ViewHolder holder, int position, FeedbackImgVo item) {
        ImageView image = holder.getView(R.id.iv_feedback_img);
        // Setting null on add slots clears any bitmap left over from a recycled filled row.
        image.setImageBitmap(item.isShowAddImg() ? null : BitmapFactory.decodeFile(item.getPath()));
        holder.getView(R.id.tv_feedback_add).setVisibility(item.isShowAddImg() ? View.VISIBLE : View.GONE);
        View delete = holder.getView(R.id.tv_feedback_delete);
        delete.setVisibility(item.isShowAddImg() ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            // Delete taps do nothing until a listener is set.
            if (mImageListener != null) {
                // The position is read from the holder at tap time, not captured when the row is
                // bound.
                mImageListener.onImageRemoved(holder.getAdapterPosition());
            }
        });
    }

    public interface ImageListener {
        void onImageRemoved(int position);
    }
}
