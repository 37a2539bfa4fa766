/*
 * Coupon list that adds single selection to CouponCityAdapter's rows. It keeps the chosen coupon's
 * uuid, toggles it on item click and shows the selected mark only on the matching row;
 * getSelectedUuid is how the screen reads the choice.
 */
package anda.travel.passenger.module.selectcoupon.adapter;

import anda.travel.passenger.R;
import anda.travel.passenger.module.coupon.adapter.CouponCityAdapter;
import anda.travel.passenger.module.vo.CouponVO;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The coupons an order may use; a click chooses a coupon, a click on the chosen one drops it.
 */
public class CouponAdapter extends CouponCityAdapter {
    private String mSelectedUuid;

    public CouponAdapter(Context context, String selectedUuid) {
        super(context);
        mSelectedUuid = selectedUuid;
        setOnItemClickListener((position, view, coupon) -> {
            // Example: with A chosen, clicking A sets null and clicking B sets B's uuid. The whole
            // list is redrawn so the old mark disappears.
            mSelectedUuid = coupon.getUuid().equals(mSelectedUuid) ? null : coupon.getUuid();
            notifyDataSetChanged();
        });
    }

    public void setData(List<CouponVO> coupons) {
        setAll(coupons);
    }

    public void addData(List<CouponVO> coupons) {
        addAll(coupons);
    }

    public void removeItem(int position) {
        getAll().remove(position);
        notifyDataSetChanged();
    }

    public String getSelectedUuid() {
        return mSelectedUuid;
    }

    @Override
    protected void onBind(ViewHolder holder, int position, CouponVO item) {
        super.onBind(holder, position, item);
        // equals is called on the item's uuid, so a null mSelectedUuid marks no row.
        holder.getView(R.id.tv_coupon_selected).setVisibility(item.getUuid().equals(mSelectedUuid) ? View.VISIBLE : View.GONE);
    }
}
