package com.belbevo.dinggong.member.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.belbevo.dinggong.member.AppTestBase;
import com.belbevo.dinggong.member.WebViewActivity;
import com.belbevo.dinggong.member.utils.SP;
import com.mpaas.mps.adapter.api.MPPush;
import com.sun.net.httpserver.HttpServer;

import anda.travel.passenger.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.imageio.ImageIO;

public class MiniJSApiPluginTest extends AppTestBase {
    /**
     * An MQTT message as the page passes it on. The topic is plain text; the message is a JSON
     * string whose body carries operateCode 20301 and passFare 12.5.
     */
    private static final String FARE = "{\"topic\":\"dingo-client\",\"message\":\"{\\\"body\\\":{\\\"operateCode\\\":20301,\\\"data\\\":{\\\"passFare\\\":12.5}}}\"}";


    /**
     * Every event the page has been sent so far, oldest first.
     */
    private List<H5Event> sentToPage() {
        return driver.page().getBridge().getSentToWeb();
    }

    @Test
    public void settingActionsStoreFlagsWhereTheirReadersLookAndDecliningLeaves() {
        started().action("tinyToNativeLogoPosition", "{\"type\":1}");
        driver.action("tinyToNativeLocationApply", "{\"type\":1}");
        driver.action("tinyToNativeFirstStart", "{\"exit\":true}");
        SP sp = SP.getInstance(app);
        // Both type values of 1 are stored as ints under their own keys.
        assertEquals(1, (int) sp.getInt("logoPosition"));
        assertEquals(1, (int) sp.getInt("locationApply"));
        assertTrue(sp.getBoolean("appFirst"));

        // An empty object stores 0, so the missing type overwrites the earlier 1.
        driver.action("tinyToNativeLogoPosition", "{}");
        assertEquals(0, (int) sp.getInt("logoPosition"));
        driver.action("tinyToNativeFirstStart", "{\"exit\":false}");
        assertFalse(sp.getBoolean("appFirst"));
        // None of these actions opens a screen.
        assertNull(driver.top());
    }

    @Test
    public void searchActionsAnswerFromThePlaceFile() {
        // Searches by keyword, with an empty key, around a point, and for tips; each answer must
        // report success.
        JSONObject byKey = answer(started().action("tinyToNativeSearchLoc", "{\"key\":\"故宫\",\"condition\":\"\",\"adcode\":\"110101\",\"size\":5}"));
        JSONObject byDefault = answer(driver.action("tinyToNativeSearchLoc", "{\"key\":\"\",\"condition\":\"\",\"adcode\":\"110101\"}"));
        JSONObject round = answer(driver.action("tinyToNativeSearchRound", "{\"longitude\":116.397,\"latitude\":39.909,\"size\":2}"));
        JSONObject tips = answer(driver.action("tinyToNativePoiSearch", "{\"key\":\"天安\",\"adcode\":\"110101\"}"));

        assertEquals("故宫博物院", byKey.getJSONArray("pois").getJSONObject(0).getString("title"));
        assertFalse(byDefault.getJSONArray("pois").isEmpty());
        for (int i = 0; i < byDefault.getJSONArray("pois").size(); i++) {
            // Every place from the empty-key search must have a typeCode of 150104, 1502xx or
            // 06xxxx.
            assertTrue(byDefault.getJSONArray("pois").getJSONObject(i).getString("typeCode").matches("150104|1502\\d\\d|06\\d{4}"));
        }
        assertEquals(2, round.getJSONArray("pois").size());
        // The second of the two nearby places lies at most 1000 m away.
        assertTrue(round.getJSONArray("pois").getJSONObject(1).getIntValue("distance") <= 1000);
        assertEquals("天安门", tips.getJSONArray("pois").getJSONObject(0).getString("name"));
    }

    /** The first answer to a call, as the page receives it. */
    private static JSONObject answer(H5BridgeContext context) {
        // Asserts that the first result reports success, then copies it through a JSON round trip
        // so it reads like what the page receives.
        assertEquals(true, context.getResults().get(0).getBoolean("success"));
        return JSON.parseObject(context.getResults().get(0).toJSONString());
    }

    @Test
    public void openWebUrlAndPhoneLoginOpenTheirScreens() {
        started().action("tinyToNativeOpenWebUrl", "{\"webUrl\":\"https://example.com/help\"}");
        assertTrue(driver.top() instanceof WebViewActivity);
        // driver.screen() describes what is shown, here the web page and its URL.
        assertTrue(driver.screen().contains("web page https://example.com/help"));

        // Back closes the web page before the phone login action opens LoginActivity.
        driver.key(KeyEvent.KEYCODE_BACK).action("tinyToNativePhoneLogin", "{}");
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void loginStatusBindsPushAndConnectsMqttWhoseMessagesReachThePage() throws Exception {
        // An MQTT broker must be reachable before login connects to it.
        broker();
        started().action("tinyToNativeLoginStatus", "{\"uuid\":\"p-1\",\"type\":\"1\",\"mqttUrl\":\"tcp://127.0.0.1:1883\","
                + "\"mqttUsername\":\"passenger\",\"mqttToken\":\"secret\"}");
        // The connection is made asynchronously, so FARE is resent up to 40 times, with each try
        // waiting up to 500 ms, until the page receives something.
        for (int i = 0; i < 40 && sentToPage().isEmpty(); i++) {
            driver.action("tinyToNativeMqttMessage", FARE);
            driver.runUntil(() -> !sentToPage().isEmpty(), 500);
        }
        assertEquals("nativeMqttMessageToTiny", sentToPage().get(0).getAction());
        assertEquals(JSONObject.parseObject(FARE), sentToPage().get(0).getParam());
        // The fare message also posts an OrderEvent with code 100 and fare 12.5, which the driver
        // logs.
        assertTrue(driver.log().contains("event OrderEvent 100 12.5"));
        assertTrue(MPPush.getBindings().containsKey("p-1"));

        driver.action("tinyToNativePushInfo", "{\"uuid\":\"p-1\"}");
        // Unbinding happens asynchronously, so the test waits up to 2 s for p-1 to disappear from
        // the bindings.
        assertTrue(driver.runUntil(() -> !MPPush.getBindings().containsKey("p-1"), 2000));

        // After a message with an empty topic and a logout with an empty uuid, a further FARE must
        // not reach the page within 1 s.
        int received = sentToPage().size();
        driver.action("tinyToNativeMqttMessage", "{\"topic\":\"\",\"message\":\"{}\"}");
        driver.action("tinyToNativeLoginStatus", "{\"uuid\":\"\"}");
        driver.action("tinyToNativeMqttMessage", FARE);
        driver.runUntil(() -> sentToPage().size() > received, 1000);
        assertEquals(received, sentToPage().size());
    }

    @Test
    public void wechatActionsGiveTheCodesOwnAnswersWithoutWechat() throws Exception {
        // A 40 by 30 PNG, served by a local HTTP server on a free port, so the share actions have
        // an image to fetch.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            H5BridgeContext pay = started().action("tinyToNativeWxpay", "{\"appid\":\"wx1\",\"partnerid\":\"1\",\"prepayid\":\"p\","
                    + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
            // Without WeChat installed, the pay action gives no answer and shows a toast.
            assertTrue(pay.getResults().isEmpty());
            assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());

            H5BridgeContext shared = driver.action("tinyToNativeShareWXImage", "{\"imageUrl\":\"" + host + "/a.png\"}");
            // No context handles /none.png, so the HTTP server answers 404 and the share fails.
            H5BridgeContext missing = driver.action("tinyToNativeShareWXImage", "{\"imageUrl\":\"" + host + "/none.png\"}");
            H5BridgeContext card = driver.action("tinyToNativeShareWXMin", "{\"webpageUrl\":\"https://example.com\",\"title\":\"t\","
                    + "\"description\":\"d\",\"imageUrl\":\"" + host + "/a.png\",\"userName\":\"gh_1\",\"path\":\"pages/index/index\",\"miniprogramType\":0}");
            // Image downloads finish asynchronously; the test waits up to 5 s for all three
            // answers.
            driver.runUntil(() -> shared.getResults().size() + missing.getResults().size() + card.getResults().size() == 3, 5000);
            assertEquals(true, shared.getResults().get(0).getBoolean("success"));
            assertEquals(false, missing.getResults().get(0).getBoolean("success"));
            assertEquals(true, card.getResults().get(0).getBoolean("success"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void alipayAnswersAtOnceAndReportsThePaymentUnpaid() {
        H5BridgeContext context = started().action("tinyToNativeAlipay", "{\"payinfo\":\"app_id=2021&method=alipay.trade.app.pay\"}");
        // The call answers at once with status true; the payment result arrives later as a page
        // event.
        assertEquals(true, context.getResults().get(0).getBoolean("status"));
        // The callback may take up to 20 s to arrive.
        assertTrue(driver.runUntil(() -> !sentToPage().isEmpty(), 20000));
        H5Event callback = sentToPage().get(0);
        assertEquals("nativeWeixinPayCallback", callback.getAction());
        assertEquals("支付失败", callback.getParam().getString("msg"));
        assertFalse("9000".equals(callback.getParam().getString("type")));
    }

    @Test
    public void orderInfoAndMiniEnterPostTheirEvents() {
        started().action("tinyToNativeOrderInfo", "{\"orderUuid\":\"o-1\"}");
        driver.action("tinyToNativeMiniEnter", "{}");
        // Each action posts an event that the driver logs with its class, code and data.
        assertTrue(driver.log().contains("event OrderEvent 200 {\"orderUuid\":\"o-1\"}"));
        assertTrue(driver.log().contains("event UserEvent 107"));
    }

    /** Debian's mosquitto on 127.0.0.1:1883, started here unless one runs already. */
    private static void broker() throws Exception {
        // Tries to connect up to 50 times, 100 ms apart, for about 5 s in all. After the first
        // failure it launches mosquitto on port 1883, taking the Debian path if it exists and the
        // PATH lookup otherwise. A shutdown hook stops the process when the JVM exits, and the
        // first connection that succeeds returns.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("127.0.0.1", 1883)) {
                return;
            } catch (IOException e) {
                if (i == 0) {
                    String mosquitto = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
                    Process process = new ProcessBuilder(mosquitto, "-p", "1883").start();
                    Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                }
                Thread.sleep(100);
            }
        }
        // No connection succeeded in any of the 50 tries.
        throw new IllegalStateException("no MQTT broker on 127.0.0.1:1883");
    }
}
