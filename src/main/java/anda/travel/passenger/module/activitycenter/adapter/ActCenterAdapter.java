/*
 * Shows each activity as one row of the shared title layout, setting only the title text.
 */
package anda.travel.passenger.module.activitycenter.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.ActCenterVO;

import android.content.Context;
import android.widget.TextView;

/**
 * The activities by title.
 */
public class ActCenterAdapter extends SuperAdapter<ActCenterVO> {
    public ActCenterAdapter(Context context) {
        // item_title is the same row layout that the help-centre question list uses.
        super(context, R.layout.item_title);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, ActCenterVO item) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
    }
}
