package anda.travel.passenger.module.selectintercoupon.adapter;

import anda.travel.passenger.R;
import anda.travel.passenger.module.selectintercoupon.SelectInterCouponPresenter;
import anda.travel.passenger.module.vo.CouponInteVo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城际优惠券列表: a tap returns the coupon (couponId, amount or discount) to the booking page.
 */
public class InterCouponAdapter extends RecyclerView.Adapter<InterCouponAdapter.Holder> {
    private final Activity mActivity;
    private final List<CouponInteVo> mCoupons = new ArrayList<>();

    public InterCouponAdapter(Activity activity, SelectInterCouponPresenter presenter) {
        mActivity = activity;
    }

    public void setData(List<CouponInteVo> coupons) {
        mCoupons.clear();
        addData(coupons);
    }

    public void addData(List<CouponInteVo> coupons) {
        mCoupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.item_inter_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CouponInteVo coupon = mCoupons.get(position);
        holder.name.setText(coupon.getName());
        holder.value.setText(TextUtils.isEmpty(coupon.getDiscount())
                ? mActivity.getString(R.string.coupon_amount, coupon.getAmount())
                : mActivity.getString(R.string.coupon_discount, coupon.getDiscount()));
        holder.itemView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("couponId", coupon.getUuid());
            data.putExtra("amount", coupon.getAmount());
            data.putExtra("discount", coupon.getDiscount());
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return mCoupons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_inter_coupon_name);
            value = itemView.findViewById(R.id.tv_inter_coupon_value);
        }
    }
}
