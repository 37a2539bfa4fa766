/*
 * Fills each message row with its title, its content rendered from HTML, and its push time as
 * month, day and 24-hour time.
 */
package anda.travel.passenger.module.message.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.utils.DateUtil;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.util.Date;

/**
 * The messages: title, the start of the content and when it came.
 */
public class MessageAdapter extends SuperAdapter<ActivityCenterEntity> {
    public MessageAdapter(Context context) {
        super(context, R.layout.item_message);
    }

    /**
     * A null content clears the text instead of going through Html.fromHtml. pushTime is read as
     * milliseconds since the epoch and shown like "3月5日 14:07" in the device's time zone.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, ActivityCenterEntity item) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getContent() == null ? null
                : Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY));
        ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.formatDate(new Date(item.getPushTime()), "M月d日 HH:mm"));
    }
}
