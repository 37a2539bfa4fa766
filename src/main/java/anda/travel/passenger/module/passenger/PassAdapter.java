/*
 * Binds each passenger item into an item_pass row, putting the name in one text view and the
 * mobile number in the other; the layout id is handed to SuperAdapter.
 */
package anda.travel.passenger.module.passenger;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.PassengerVO;

import android.content.Context;
import android.widget.TextView;

/**
 * The passengers the user rode with: name and phone number.
 */
public class PassAdapter extends SuperAdapter<PassengerVO> {
    public PassAdapter(Context context) {
        super(context, R.layout.item_pass);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, PassengerVO item) {
        holder.<TextView>getView(R.id.tv_pass_name).setText(item.getName());
        holder.<TextView>getView(R.id.tv_pass_mobile).setText(item.getMobile());
    }
}
