/*
 * Fills each item_tag row with one line of text. That line is the driver_tag_count string,
 * formatted with the tag's name and count as its two arguments.
 */
package anda.travel.passenger.module.driverdetail.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.TagVO;

import android.content.Context;
import android.widget.TextView;

/**
 * The tags a driver got, each with how often.
 */
public class TagAdapter extends SuperAdapter<TagVO> {
    public TagAdapter(Context context) {
        super(context, R.layout.item_tag);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, TagVO item) {
        ((TextView) holder.getView(R.id.tv_tag)).setText(mContext.getString(R.string.driver_tag_count, item.getTagName(), item.getCount()));
    }
}
