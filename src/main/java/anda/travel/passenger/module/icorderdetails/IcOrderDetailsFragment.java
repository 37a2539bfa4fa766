/*
 * Shows one order's details. `onAttach` injects the presenter and hands it the order id from the
 * arguments. `onCreateView` binds the views and subscribes the presenter, which calls back into
 * `showOrderDetails` and `showSeatTickets` to fill them in. `onDestroy` unsubscribes. The call
 * button opens a confirm dialog that dials the driver number saved by `showOrderDetails`.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.intercityentity.IcOrderDetailsEntity;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

public class IcOrderDetailsFragment extends BaseFragment implements IcOrderDetailsContract.IcOrderDetailsView{
    @Inject
    IcOrderDetailsPresenter presenter;
    @BindView(R.id.ic_driver_info)
    LinearLayout mDriverInfo;
    @BindView(R.id.ic_car_plate_num)
    TextView mPlateNum;
    @BindView(R.id.ic_driver_name)
    TextView mDriverName;
    @BindView(R.id.ic_driver_star)
    TextView mDriverStar;
    @BindView(R.id.ic_seat_info_list_content)LinearLayout mSeatContent;
    @BindView(R.id.ic_go_time)TextView mGoTime;
    @BindView(R.id.in_origin)TextView mOrigin;
    @BindView(R.id.in_dest)TextView mDest;

    @BindView(R.id.ic_origin_charge)TextView originCharge;
    @BindView(R.id.ic_dest_charge)TextView destCharge;
    @BindView(R.id.ic_total_money)TextView totalMoney;

    /**
     * These are static, so all instances share them. `driverTel` is written only when an order
     * with a driver is shown, and the call button reads it.
     */
    private static String orderId;
    private static String driverTel;

    public static IcOrderDetailsFragment newInstance(String orderId) {
        Bundle arguments = new Bundle();
        arguments.putString(IcOrderDetailsActivity.EXTRA_ORDER_ID, orderId);
        // Also stored statically; onAttach reads the id from the arguments.
        IcOrderDetailsFragment.orderId = orderId;
        IcOrderDetailsFragment fragment = new IcOrderDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inter_order_details, container, false);
        ButterKnife.bind(this, mView);
        // The presenter already has its order id here, because `onAttach` runs before
        // `onCreateView`.
        presenter.subscribe();
        return mView;
    }

    @Override
    public void showSeatTickets(List<IcOrderDetailsEntity.orderDetails.ticketCitys> data) {
        // An empty list leaves any earlier rows in place; a non-empty list rebuilds the rows from
        // scratch.
        if (data.size() > 0) {
            mSeatContent.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                // Adds one row per ticket, showing the seat number plus a fixed suffix and the
                // amount text.
                LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_ic_seat_tickets, null);
                TextView seatNum = (TextView) view.findViewById(R.id.ic_seat_info);
                TextView amount = (TextView) view.findViewById(R.id.ic_pass_seat_money);
                seatNum.setText(data.get(i).getSeatNum() + "号座");
                amount.setText(data.get(i).getAmount());
                mSeatContent.addView(view);
            }
        }
    }

    @Override
    public void showOrderDetails(IcOrderDetailsEntity.orderDetails detailsOrder) {

        // The driver block is filled only when a driver id exists. Otherwise its visibility stays
        // as the layout sets it, and `driverTel` keeps any earlier value.
        if (detailsOrder.getDriverId() != null){
            mDriverInfo.setVisibility(View.VISIBLE);
            mPlateNum.setText(detailsOrder.getCarIdcard());
            // Shows only the first character of the driver's name, followed by a fixed suffix.
            mDriverName.setText(detailsOrder.getDriverName().substring(0, 1) + "师傅");
            mDriverStar.setText(detailsOrder.getServiceSource());
            driverTel = detailsOrder.getDriverTel();
        }

        String go_time = detailsOrder.getGoTime();
        // Keeps only the text before the first space, so "A B" becomes "A"; the value needs to
        // contain a space.
        mGoTime.setText(go_time.substring(0,go_time.indexOf(" ")));
        mOrigin.setText(detailsOrder.getOrigin());
        mDest.setText(detailsOrder.getDestination());
        originCharge.setText(detailsOrder.getPickupAmount());
        destCharge.setText(detailsOrder.getSendAmount());
        totalMoney.setText(detailsOrder.getAmount());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here, before `onCreateView` calls `presenter.subscribe`.
        IcOrderDetailsComponent.builder().appComponent(AppComponent.getInstance())
                .icOrderDetailsModule(new IcOrderDetailsModule(this))
                .build()
                .inject(this);

        presenter.setOrderId(getArguments().getString(IcOrderDetailsActivity.EXTRA_ORDER_ID));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the `subscribe` call in `onCreateView`.
        presenter.unsubscribe();
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @OnClick({R.id.call_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_phone:
                // Captures the number when the dialog opens. The dialog text formats
                // `whether_call` with the same number, so the text and the dialed number match.
                String phone = driverTel;
                new ConfirmDialog(getContext(), null,
                        getString(R.string.whether_call, driverTel))
                        .setConfirmListener(v -> {
                            PhoneUtils.call(getContext(), phone);
                            v.dismiss();
                        })
                        .setCancelListener(v -> v.dismiss())
                        .show();
                break;
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
}
