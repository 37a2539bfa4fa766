package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.module.intercitypay.IntercityPayCallback;
import anda.travel.passenger.module.intercitypay.IntercityPayFragment;
import anda.travel.passenger.module.intercitypay.adapter.PlanListAdapter;
import anda.travel.passenger.util.TimeUtil;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 出行时间: a tab for each of the next three days and the plans of the chosen one, time slots or
 * time points.
 */
public class TimeSelectDialog extends BaseDialog {
    private static final int DAYS = 3;

    /** The date (yyyy-MM-dd) of the tab chosen, the key of the presenter's planMap. */
    public static String selectedDate;

    public RecyclerView recyclerView;
    public PlanListAdapter adapter;
    /** The time of the plan chosen, as the plan shows it. */
    public String selectedTime;

    private final IntercityPayCallback mCallback;
    private final IntercityPayFragment mFragment;
    private final boolean mTimeSlot;
    private LinearLayout mTabs;

    public TimeSelectDialog(Context context, IntercityPayCallback callback, IntercityPayFragment fragment, boolean timeSlot) {
        super(context, R.layout.dialog_time_select);
        mCallback = callback;
        mFragment = fragment;
        mTimeSlot = timeSlot;
    }

    public TimeSelectDialog build() {
        selectedDate = TimeUtil.getDate(0, "yyyy-MM-dd");
        ((TextView) rootView.findViewById(R.id.tv_time_select_title))
                .setText(mTimeSlot ? R.string.select_time_slot : R.string.select_time_point);
        mTabs = rootView.findViewById(R.id.ll_time_select_dates);
        for (int i = 0; i < DAYS; i++) {
            String date = TimeUtil.getDate(i, "yyyy-MM-dd");
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setText(TimeUtil.getDate(i, "MM-dd"));
            tab.setOnClickListener(v -> {
                selectedDate = date;
                mCallback.selectDate(date);
            });
        }
        recyclerView = rootView.findViewById(R.id.rv_time_select_plans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlanListAdapter(getContext(), plan -> {
            selectedTime = plan.getGoTime();
            dismiss();
            mCallback.selectPlan(plan);
        });
        recyclerView.setAdapter(adapter);
        resetTabs();
        return this;
    }

    /**
     * Marks the tab of selectedDate.
     */
    public void resetTabs() {
        for (int i = 0; i < DAYS; i++) {
            mTabs.getChildAt(i).setSelected(TimeUtil.getDate(i, "yyyy-MM-dd").equals(selectedDate));
        }
    }

    /**
     * Shows the dialog with the plans the page has handed to the adapter.
     */
    public void refresh() {
        if (mFragment.isAdded() && !isShowing()) {
            show();
        }
    }
}
