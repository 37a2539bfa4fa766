/*
 * Fetches the passenger's past feedback once, on create, and shows each entry as one text line of
 * time, content and picture count in a plain ListView. The empty layout shows when there are no
 * entries. The single request is held in mSubscription and unsubscribed in onDestroy. Errors show
 * as a toast, using the server's message for a RequestError.
 */
package anda.travel.passenger.module.custom.feedbacklist;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.utils.DateUtil;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

/**
 * 历史反馈: the feedback the passenger has submitted, the latest first.
 */
public class FeedbackListActivity extends BaseActivity {
    private Subscription mSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        mSubscription = AppComponent.getInstance().apiService().getFeedbacks()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showFeedbacks, e -> Toast.makeText(this, e instanceof RequestError
                        ? ((RequestError) e).getMsg() : getString(R.string.network_error), Toast.LENGTH_SHORT).show());
    }

    private void showFeedbacks(List<JSONObject> feedbacks) {
        List<String> rows = new ArrayList<>();
        for (JSONObject feedback : feedbacks) {
            // Missing createTime or imageCount fields read as 0 through getLongValue and
            // getIntValue. The pattern gives month and day without leading zeros, then a 24-hour
            // time.
            rows.add(DateUtil.formatDate(new Date(feedback.getLongValue("createTime")), "M月d日 HH:mm") + "  "
                    + feedback.getString("content") + getString(R.string.feedback_images, feedback.getIntValue("imageCount")));
        }
        ListView list = findViewById(R.id.lv_feedback);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty layout shows only when the server returned no entries; the list adapter is set
        // either way.
        findViewById(R.id.ll_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing a request that has already finished does nothing, so this is harmless
        // after a response.
        mSubscription.unsubscribe();
    }
}
