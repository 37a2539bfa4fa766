package com.belbevo.dinggong.member;

import android.view.KeyEvent;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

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
 * render ID JSON | message ID TYPE JSON | key back|CODE | click TEXT. Without steps: run 8.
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
    public void start() {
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
                    driver.embed(args[i++], args[i++]);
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
                case "click":
                    driver.click(args[i++]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
        }
        driver.close();
    }
}
