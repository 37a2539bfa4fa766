/*
 * Fetches an order's cost items once, on create, using the source, the uuid and the optional
 * schedule fare from the intent. It lists each item as a row with the item name and its formatted
 * fare. The request lives in a subscription set cleared in onDestroy. A failure shows the server's
 * message for a RequestError and a generic network text otherwise.
 */
package anda.travel.passenger.module.costdetail;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.CostItemEntity;
import anda.travel.passenger.module.vo.CostItemsVO;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 费用明细: the cost items of an order (business uuid, order uuid), or of a valuation before the
 * order is placed (valuation, car type uuid, schedule fare).
 */
public class CostDetailActivity extends BaseActivity {
    static final String KEY_SOURCE = "KEY_SOURCE";
    static final String KEY_UUID = "KEY_UUID";
    static final String KEY_SCHEDULE_FARE = "KEY_SCHEDULE_FARE";

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void start(Context context, String source, String uuid, Integer scheduleFare) {
        Intent intent = new Intent(context, CostDetailActivity.class);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_UUID, uuid);
        // An Integer argument resolves to the Serializable overload of putExtra, so a null fare is
        // stored as null and read back the same way with getSerializableExtra.
        intent.putExtra(KEY_SCHEDULE_FARE, scheduleFare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detail);
        Intent intent = getIntent();
        // The cast matches how start stored the fare; reading it with getIntExtra would turn a
        // null fare into the default value.
        mSubscriptions.add(AppComponent.getInstance().apiService()
                .getCostItems(intent.getStringExtra(KEY_SOURCE), intent.getStringExtra(KEY_UUID),
                        (Integer) intent.getSerializableExtra(KEY_SCHEDULE_FARE))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showItems, e -> showToast(e instanceof RequestError
                        ? ((RequestError) e).getMsg() : getString(R.string.network_error))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }

    /**
     * Rows are appended to ll_cost_items in the order the server returned them; an empty list adds
     * no rows.
     */
    private void showItems(List<CostItemEntity> items) {
        ViewGroup list = findViewById(R.id.ll_cost_items);
        for (CostItemEntity entity : items) {
            CostItemsVO item = CostItemsVO.createFrom(entity);
            // Inflating with the list as parent but attachToRoot false applies the list's layout
            // params to the row, and addView then attaches it exactly once.
            View row = LayoutInflater.from(this).inflate(R.layout.item_cost, list, false);
            ((TextView) row.findViewById(R.id.tv_cost_item)).setText(item.getItem());
            ((TextView) row.findViewById(R.id.tv_cost)).setText(getString(R.string.route_fare, item.getCost()));
            list.addView(row);
        }
    }
}
