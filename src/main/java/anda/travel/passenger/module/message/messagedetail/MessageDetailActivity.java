/*
 * Opens the message detail screen. start puts the message into the intent, and onCreate reads it
 * back and gives it to a new MessageDetailFragment in the container.
 */
package anda.travel.passenger.module.message.messagedetail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.ActivityCenterEntity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 消息详情: hosts one MessageDetailFragment with the message.
 */
public class MessageDetailActivity extends BaseActivity {
    private static final String EXTRA_ENTITY = "KEY_PASSENGER_ENTITY";

    public static void start(Context context, ActivityCenterEntity entity) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // The entity is sent as a Serializable extra and read back with getSerializableExtra under
        // the same key.
        intent.putExtra(EXTRA_ENTITY, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Skipped when state is restored, because the framework brings back the fragment that was
        // added earlier.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, MessageDetailFragment.newInstance(
                    (ActivityCenterEntity) getIntent().getSerializableExtra(EXTRA_ENTITY)));
        }
    }
}
