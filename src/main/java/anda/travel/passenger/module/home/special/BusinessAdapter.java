/*
 * Fills each item_business row from a BusinessVo with an optional icon and a name text. For the
 * booking row, the name is a timestamp that is shown as a time.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.home.BusinessType;
import anda.travel.passenger.module.vo.BusinessVo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The option rows of the confirm panel: icon and name; the booking row's name is its time.
 */
public class BusinessAdapter extends SuperAdapter<BusinessVo> {

    public BusinessAdapter(Context context) {
        super(context, R.layout.item_business);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, BusinessVo item) {
        ImageView image = holder.getView(R.id.iv_business);
        // A null image skips setImageResource, leaving whatever the view already shows.
        if (item.getImage() != null) {
            image.setImageResource(item.getImage());
        }
        String name = item.getName();
        if (item.getType() == BusinessType.BOOK_TIME) {
            // For BOOK_TIME, the name must hold epoch milliseconds as digits. These are formatted
            // as month-day hour:minute in the device's default time zone, and a non-numeric name
            // throws NumberFormatException.
            name = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Long.parseLong(name));
        }
        ((TextView) holder.getView(R.id.tv_business)).setText(name);
    }
}
