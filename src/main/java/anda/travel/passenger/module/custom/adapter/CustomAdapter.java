/*
 * Shows each help-centre question as one title row, in the layout the activity list also uses.
 */
package anda.travel.passenger.module.custom.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.CustomVO;

import android.content.Context;
import android.widget.TextView;

/**
 * The help centre's questions by title.
 */
public class CustomAdapter extends SuperAdapter<CustomVO> {
    /**
     * Every row uses item_title, so all items share one row layout.
     */
    public CustomAdapter(Context context) {
        super(context, R.layout.item_title);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, CustomVO item) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
    }
}
