/*
 * Shows a web page under a title bar. The static start methods put the title and URL into the
 * Intent, and onCreate reads them back, sets the title text and loads the URL in a WebView with
 * JavaScript turned on. The H5PageType overload first turns the type's title resource into text,
 * and startWithTitle does the same as start with a title string. A missing extra reaches setText
 * and loadUrl as null.
 */
package anda.travel.passenger.common;

import anda.travel.passenger.R;
import anda.travel.passenger.config.H5PageType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows a web page: the url of extra "webUrl" under the title of extra "title".
 */
public class H5Activity extends BaseActivity {
    public static final String EXTRA_URL = "webUrl";
    public static final String EXTRA_TITLE = "title";

    public static void start(Context context, H5PageType type, String url) {
        start(context, context.getString(type.getTitleRes()), url);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String title, String url) {
        start(context, title, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ((TextView) findViewById(R.id.tx_h5_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.wv_h5);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
