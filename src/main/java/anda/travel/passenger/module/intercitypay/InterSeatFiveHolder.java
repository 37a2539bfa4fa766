/*
 * Shows one car's five seats for an intercity booking and lets the passenger pick the free ones.
 * onCreateView inflates the layout, binds the header views and runs initData. initData fills the
 * driver header and wires each seat's views, found by ids built from the seat's position. Taps on
 * free seats go to toggleSeat, which keeps this car's picks in a map. That map is stored in the
 * pay fragment's shared selectedSeats under the car's plan id, and the fragment's total and submit
 * button are updated. The fragment accepts picks from only one plan at a time.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.intercityentity.SeatEntity;
import anda.travel.passenger.data.intercityentity.SeatSelecttionEntity;
import anda.travel.passenger.module.route.RouteFragment;
import anda.travel.passenger.module.route.adapter.CityOrderAdapter;
import anda.travel.passenger.util.PhoneUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

/**
 * 五座
 */

@SuppressLint("ValidFragment")
public class InterSeatFiveHolder extends BaseFragment {

    /**
     * The header views are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.ic_seat_driver_car)
    LinearLayout mDriverCar;
    @BindView(R.id.ic_seat_car)
    TextView mSeatCar;
    @BindView(R.id.ic_seat_driver)
    TextView mSeatDriver;
    @BindView(R.id.ic_seat_empty_driver)
    TextView mEmptyDriver;
    @BindView(R.id.ll_car_title)
    LinearLayout mCarTitle;
    @BindView(R.id.v_car_divider)
    View mCarDivider;
    @BindView(R.id.iv_driver_tel)
    ImageView mCarDriverTel;

    /**
     * Source of the car, driver and seat data; it is passed in the constructor and read once in
     * initData.
     */
    private SeatSelecttionEntity seatSelection;
    /**
     * initData assigns planId on every loop pass, so it ends as the plan id of the last seat in
     * the list; toggleSeat files this car's picks under it.
     */
    private String carIdCard,driverName,driverTel,planId;
    private List<SeatEntity> seatList;
    /**
     * Picked seats, keyed by line name such as ic_seat_five_line_2; toggleSeat treats a seat as
     * selected exactly when its key is present.
     */
    private HashMap<String,SeatEntity> selectedSeats = new HashMap();
    public CityOrderAdapter routeAdapter;
    private IntercityPayCallback callback;
    private IntercityPayFragment payFragment;

    /**
     * Data come in through this constructor rather than through fragment arguments, which is why
     * the class carries the ValidFragment lint suppression.
     */
    public InterSeatFiveHolder(SeatSelecttionEntity seatSelection, IntercityPayCallback callback, IntercityPayFragment payFragment){
        this.seatSelection = seatSelection;
        this.callback = callback;
        this.payFragment = payFragment;
    }

    /**
     * Returns a new RouteFragment with an empty argument Bundle, not an instance of this class.
     */
    public static RouteFragment newInstance() {
        Bundle args = new Bundle();
        RouteFragment fragment = new RouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.item_car_seat_five, container, false);
        // Binding has to run before initData, which writes to the bound header views.
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }

    private void initData() {
        carIdCard = seatSelection.getCarIdcard();
        driverName = seatSelection.getDriverName();
        driverTel = seatSelection.getDriverTel();
        seatList = seatSelection.getSysSeatLockList();
        // The header shows only when both the car id and the driver name are non-empty; otherwise
        // the title, divider and driver row are all hidden.
        if (TextUtils.isEmpty(carIdCard) || TextUtils.isEmpty(driverName)) {
            mCarTitle.setVisibility(View.GONE);
            mCarDivider.setVisibility(View.GONE);
            mDriverCar.setVisibility(View.GONE);
        } else {
            mSeatCar.setText(carIdCard);
            // The else branch guarantees at least one character, so substring(0,1) keeps the first
            // character and 师傅 is appended to it.
            mSeatDriver.setText(driverName.substring(0,1) + "师傅");
        }

        // Seat i in the list maps to layout ids ending in i+1, so the layout needs text, line and
        // image views for every listed seat. If an id is missing, getIdentifier returns 0 and
        // findViewById returns null.
        if (seatList.size() != 0) {
            for (int i = 0; i < seatList.size(); i++) {
                int textId = getResources().getIdentifier("ic_seat_five_text_" + (i + 1), "id", getActivity().getPackageName());
                int lineId = getResources().getIdentifier("ic_seat_five_line_" + (i + 1), "id", getActivity().getPackageName());
                int imgId = getResources().getIdentifier("ic_seat_five_img_" + (i + 1), "id", getActivity().getPackageName());
                final LinearLayout seatLine = (LinearLayout) this.mView.findViewById(lineId);
                final TextView seatText = (TextView) this.mView.findViewById(textId);
                final ImageView seatImg = (ImageView) this.mView.findViewById(imgId);
                // Only the part before the dot is shown, so 120.50 displays as ￥120.
                seatText.setText("￥" + seatList.get(i).getMoney().split("\\.")[0]);
                planId = seatList.get(i).getPlanId();
                // Status 1 shows seat_3 and is not clickable; status 0 shows seat_1 and gets a
                // listener. Any other status keeps the layout default and gets no listener.
                if (seatList.get(i).getStatus().equals("1")) {           //座位锁定
                    seatImg.setImageResource(R.drawable.seat_3);
                    seatLine.setClickable(false);

                } else if (seatList.get(i).getStatus().equals("0")) {    //座位可订
                    seatImg.setImageResource(R.drawable.seat_1);
                    seatLine.setClickable(true);
                    // Copied into a final local so each listener keeps its own seat index.
                    final int carId = i;
                    seatLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, HashMap<String, SeatEntity>> seatHashMap = payFragment.selectedSeats;
                            String planId = null;
                            // planId ends as the last key in the fragment's map, which is the plan
                            // that already holds picks while only one plan is stored.
                            for (String key : payFragment.selectedSeats.keySet())
                                planId = key;

                            // If the fragment already holds seats under another plan, the tap is
                            // refused, the user is asked to cancel first, and that plan's seats
                            // are shown. With an empty map or the same plan, the seat toggles.
                            if (seatHashMap.size()!=0 && !planId.equals(InterSeatFiveHolder.this.planId)){
                                payFragment.toast("座位已选，若需更换车辆，请取消后重选");
                                payFragment.showSeat(planId);
                            }else {
                                toggleSeat(seatText, seatImg, "ic_seat_five_line_" + (carId+1), seatList.get(carId));
                            }
                        }
                    });
                }
            }
        }
        // Dials driverTel as it was read in initData.
        mCarDriverTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.callPhone(AppComponent.getContext(), driverTel);

            }
        });
    }

    /**
     * Each tap flips the seat: the first selects it (seat_2) and adds its price, the next
     * deselects it (seat_1) and subtracts the same amount.
     */
    private void toggleSeat(TextView seatText, ImageView seatImg, String lineId, SeatEntity seat) {

        SeatEntity entity = selectedSeats.get(lineId);
        // The price is taken from the seat itself, so the fractional part is kept: 120.50 adds 120.5.
        String money = seat.getMoney();
        if (entity == null) {
            seatImg.setImageResource(R.drawable.seat_2);
            selectedSeats.put(lineId, seat);
            payFragment.updateTotalMoney(Double.valueOf(money));

        } else {
            seatImg.setImageResource(R.drawable.seat_1);
            payFragment.updateTotalMoney(-Double.valueOf(money));
            selectedSeats.remove(lineId);

        }
        // The same per-car map is stored in the fragment under planId. It is removed once empty,
        // so the click check in initData sees no picks.
        if (selectedSeats.size() > 0) {
            payFragment.selectedSeats.put(planId,selectedSeats);
        } else {
            payFragment.selectedSeats.remove(planId);
        }
        // The submit button state is recomputed after every toggle from the fragment's canSubmit
        // rule.
        payFragment.submitBtn.setEnabled(payFragment.canSubmit());
    }

}
