package com.belbevo.dinggong.member;

import android.view.KeyEvent;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.belbevo.dinggong.member.map.EmbedViewHost;

import java.util.HashMap;
import java.util.Map;

import anda.travel.server.PassengerServer;

import navihandler.NaviHandlerServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (scripts/start): starts the app under Robolectric and plays the device and the
 * mini program as the arguments say, printing what the app shows and sends. Arguments:
 * [--no-consent] [--activity NAME] then steps: run SECONDS | action NAME JSON | embed TYPE ID |
 * render ID JSON | message ID TYPE JSON | key back|CODE | click TEXT|@ID | rate N | type FIELD TEXT |
 * locate LAT LNG | drive ORDER LAT,LNG LAT,LNG SECONDS | tap ID N | server NAME ARGS... ; |
 * open ACTIVITY | pull | scroll | pick PATH | allow (the permissions asked for) | video end.
 * Without steps: run 8. The
 * replacements of the navigation server and of the old version's backend run meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String ARGS = "app.start.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String joined = System.getProperty(ARGS, "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        String activity = null;
        boolean consent = true;
        int i = 0;
        for (; i < args.length && args[i].startsWith("--"); i++) {
            if (args[i].equals("--no-consent")) {
                consent = false;
            } else if (args[i].equals("--activity")) {
                activity = args[++i];
            } else {
                throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        QuinoxlessPrivacyUtil.setUserAgreedState(RuntimeEnvironment.getApplication(), consent);
        EmbedViewHost.startNaviServer();
        System.setProperty("api.base.url", PassengerServer.start(0));
        Map<String, MPBaseEmbedView> embedViews = new HashMap<>();
        AppDriver driver = new AppDriver(System.out, 1).start(activity);
        if (i == args.length) {
            args = new String[]{"run", "8"};
            i = 0;
        }
        while (i < args.length) {
            String step = args[i++];
            switch (step) {
                case "run":
                    driver.run((long) (Double.parseDouble(args[i++]) * 1000));
                    System.out.println("screen " + driver.screen());
                    break;
                case "action":
                    driver.action(args[i++], args[i++]);
                    break;
                case "embed":
                    embedViews.put(args[i + 1], driver.embed(args[i++], args[i++]));
                    break;
                case "render":
                    driver.toEmbed(args[i++], null, args[i++]);
                    break;
                case "message":
                    driver.toEmbed(args[i++], args[i++], args[i++]);
                    break;
                case "key":
                    String key = args[i++];
                    driver.key(key.equals("back") ? KeyEvent.KEYCODE_BACK : Integer.parseInt(key));
                    break;
                case "allow":
                    driver.allow();
                    break;
                case "video":
                    if (args[i++].equals("end")) {
                        driver.endVideo();
                    }
                    break;
                case "click":
                    driver.click(args[i++]);
                    break;
                case "rate":
                    driver.rate(Integer.parseInt(args[i++]));
                    break;
                case "open":
                    // an activity opened on top, as the app would open it
                    driver.start(args[i++]);
                    break;
                case "pull":
                    driver.pull();
                    break;
                case "scroll":
                    driver.scroll();
                    break;
                case "pick":
                    // the system's gallery or camera answers with the picture at PATH
                    driver.pick(args[i++]);
                    break;
                case "type":
                    String field = args[i++];
                    String text = args[i++];
                    // "sms:PHONE": the code the server texted to PHONE, as the user reads it
                    driver.type(field, text.startsWith("sms:") ? PassengerServer.lastCode(text.substring(4)) : text);
                    break;
                case "locate":
                    EmbedViewHost.locate(Double.parseDouble(args[i++]), Double.parseDouble(args[i++]));
                    driver.run(500);
                    break;
                case "drive":
                    NaviHandlerServer.drive(args[i++], point(args[i++]), point(args[i++]), Integer.parseInt(args[i++]));
                    break;
                case "server":
                    // the other side: "server NAME ARGS... ;" runs a step PassengerServer knows
                    int end = i;
                    while (end < args.length && !args[end].equals(";")) {
                        end++;
                    }
                    PassengerServer.play(java.util.Arrays.copyOfRange(args, i, end));
                    i = Math.min(end + 1, args.length);
                    driver.run(500);
                    break;
                case "tap":
                    MPBaseEmbedView view = embedViews.get(args[i++]);
                    AMap map = EmbedViewHost.find(view.getView(0, 0, null, null, null), MapView.class).getMap();
                    map.clickMarker(map.getMapScreenMarkers().get(Integer.parseInt(args[i++])));
                    driver.run(500);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
        }
        driver.close();
        NaviHandlerServer.stop();
        PassengerServer.stop();
    }

    /** "LAT,LNG" */
    private static LatLonPoint point(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLonPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }
}
