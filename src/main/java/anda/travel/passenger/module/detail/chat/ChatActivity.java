/*
 * Opens the chat screen with the driver. It only shows its layout and takes no extras.
 */
package anda.travel.passenger.module.detail.chat;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 联系司机: the conversation with the driver of the order under way.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Passes no order or driver to the screen, so the screen cannot learn which order it belongs
     * to from this intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
