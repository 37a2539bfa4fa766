/*
 * Loads the cancel reasons from the server into a radio group, one button per reason. On submit it
 * sends the order uuid, the checked button's text and the optional description to cancelOrder.
 * Both requests share one subscription set that is cleared in onDestroy. An error from either
 * shows as a toast: the server's message for a RequestError, a generic network text otherwise.
 */
package anda.travel.passenger.module.cancelorderreason;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 取消原因: the passenger picks why, may add a few words, and the order is cancelled.
 */
public class CancelOrderReasonActivity extends BaseActivity {
    private static final String KEY_ORDER_UUID = "KEY_ORDER_UUID";
    private static final String KEY_SUB_STATUS = "KEY_SUB_STATUS";

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private RadioGroup mRgReasons;

    public static void start(Context context, String orderUuid, int subStatus) {
        Intent intent = new Intent(context, CancelOrderReasonActivity.class);
        intent.putExtra(KEY_ORDER_UUID, orderUuid);
        intent.putExtra(KEY_SUB_STATUS, subStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        mRgReasons = findViewById(R.id.rg_cancel_reasons);
        // Submit is wired before the reasons arrive; until they do, no button is checked and
        // submit only asks for a reason.
        findViewById(R.id.tv_cancel_submit).setOnClickListener(v -> submit());
        mSubscriptions.add(AppComponent.getInstance().apiService().getCancelReasons()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showReasons, this::showError));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops pending callbacks, so a late response does not touch the views of a
        // destroyed activity.
        mSubscriptions.clear();
    }

    private void showReasons(List<TagVO> reasons) {
        for (TagVO reason : reasons) {
            RadioButton button = new RadioButton(this);
            button.setText(reason.getTagName());
            mRgReasons.addView(button);
        }
    }

    private void submit() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById of -1 finds
        // no view, so checked is null.
        RadioButton checked = findViewById(mRgReasons.getCheckedRadioButtonId());
        if (checked == null) {
            showToast(R.string.select_cancel_reason);
            return;
        }
        String description = ((EditText) findViewById(R.id.et_cancel_description)).getText().toString();
        // The reason is sent as the button's label, which is the reason's tag name, not an id.
        mSubscriptions.add(AppComponent.getInstance().apiService()
                .cancelOrder(getIntent().getStringExtra(KEY_ORDER_UUID), checked.getText().toString(), description)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> {
                    showToast(R.string.order_canceled);
                    // Closing here returns to the screen that opened the cancel flow, because
                    // CancelActivity already finished itself.
                    finish();
                }, this::showError));
    }

    private void showError(Throwable e) {
        showToast(e instanceof RequestError ? ((RequestError) e).getMsg() : getString(R.string.network_error));
    }
}
