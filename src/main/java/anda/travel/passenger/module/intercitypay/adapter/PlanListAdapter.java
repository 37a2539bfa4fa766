/*
 * Shows the plans of one date as rows of departure time and remaining seats. Rows read the static
 * planList directly on every count and bind. A click passes that row's plan to
 * OnPlanClickListener, but only rows with seats left are enabled.
 */
package anda.travel.passenger.module.intercitypay.adapter;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.PlanListEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 班次列表: the plans of the date chosen in TimeSelectDialog; a full plan can't be chosen.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.Holder> {
    /**
     * Static, so every adapter instance reads and shows the same list; whoever replaces its
     * contents must notify the adapter for the rows to redraw.
     */
    public static ArrayList<PlanListEntity> planList = new ArrayList<>();

    private final Context mContext;
    private final OnPlanClickListener mListener;

    public PlanListAdapter(Context context, OnPlanClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlanListEntity plan = planList.get(position);
        holder.time.setText(plan.getGoTime());
        // The plan_remain_seats format string receives the remaining count as its argument.
        holder.seats.setText(mContext.getString(R.string.plan_remain_seats, plan.getRemainSeats()));
        // A plan with 0 or fewer remaining seats is disabled. A disabled view does not call its
        // click listener, so that plan can't be picked even though the listener is set below.
        holder.itemView.setEnabled(plan.getRemainSeats() > 0);
        holder.itemView.setOnClickListener(v -> mListener.onPlanClick(plan));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows.
        return planList == null ? 0 : planList.size();
    }

    public interface OnPlanClickListener {
        void onPlanClick(PlanListEntity plan);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView seats;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_plan_time);
            seats = itemView.findViewById(R.id.tv_plan_seats);
        }
    }
}
