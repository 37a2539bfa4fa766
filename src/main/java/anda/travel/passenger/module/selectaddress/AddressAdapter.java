/*
 * Binds each AddressVO into an item_address row, with its title in one text view and its address
 * in the other; the layout id is handed to SuperAdapter.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.AddressVO;

import android.content.Context;
import android.widget.TextView;

/**
 * The picker's list: each address's title and street address.
 */
public class AddressAdapter extends SuperAdapter<AddressVO> {
    public AddressAdapter(Context context) {
        super(context, R.layout.item_address);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, AddressVO item) {
        holder.<TextView>getView(R.id.tv_address_title).setText(item.getTitle());
        holder.<TextView>getView(R.id.tv_address_detail).setText(item.getAddress());
    }
}
