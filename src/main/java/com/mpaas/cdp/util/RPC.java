/*
 * Reads string metadata from the app's manifest and builds an RPC factory whose configuration
 * draws on it. getDefaultRpcFactory supplies a Config that compresses requests and sends each
 * request through one HttpManager. It takes the gateway URL from the "mpaasapi" entry and the app
 * key from the "appkey" entry. When the URL entry resolves to null, it falls back to the server
 * URL from ReadSettingServerUrl.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 *  includes mpaas api url which rpc used, and alipush appId
 */
public class RPC {

  private static String alipushAppIdKey = "ALIPUSH_APPID";
  private static HashMap<String, String> manifestCache = null;

  public static String getMpaasapi(Context context) {
    return getKeyFromManifest(context, "mpaasapi");
  }

  public static String getAppKey(Context context) {
    return getKeyFromManifest(context, "appkey");
  }

  public static RpcFactory getDefaultRpcFactory(final Context context) {
    RpcFactory rpcFactory =
        new RpcFactory(
            new Config() {

              // One HttpManager is created per Config when the factory is built, and every
              // Transport returned by getTransport shares it.
              private final HttpManager httpManager = new HttpManager(context);

              @Override
              public final boolean isCompress() {
                return true;
              }

              @Override
              public final String getUrl() {
                // The URL is looked up again on each call. A null result, from a missing or blank
                // entry or a failed lookup, selects the fallback URL.
                String mpaasApiUrl = getMpaasapi(context);
                logMessage("mpaas_url = " + mpaasApiUrl);
                if (mpaasApiUrl == null) {
                  return ReadSettingServerUrl.getInstance().getGWFURL(context);
                }
                return mpaasApiUrl;
              }

              @Override
              public final Transport getTransport() {
                return new Transport() {

                  @Override
                  public Future<Response> execute(Request req) {

                    return httpManager.execute(req);
                  }
                };
              }

              @Override
              public final void giveResponseHeader(String s, HttpUrlHeader httpUrlHeader) {}

              @Override
              public final void addExtHeaders(HttpUrlRequest httpUrlRequest) {}

              @Override
              public final String getAppKey() {
                return RPC.getAppKey(context);
              }
            });
    rpcFactory.setContext(context);
    return rpcFactory;
  }

  private static void logMessage(String str) {
    AdLog.d(str);
  }
  /**
   * Returns the trimmed metadata string, or null when the entry or metadata is absent, the value
   * is all whitespace, or the lookup throws. For example, "  abc " gives "abc" and "   " gives
   * null.
   */
  public static String getKeyFromManifest(Context context, String key) {
    if (manifestCache == null) {
      manifestCache = new HashMap<String, String>();
    }
    try {
      ApplicationInfo info =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info != null && info.metaData != null) {
        String result = info.metaData.getString(key);
        if (result != null) {
          if ("".equals(result.trim())) {
            result = null;
          } else {
            result = result.trim();
          }
        }
        // A null result is stored too, so keys that resolved to nothing also get an entry.
        manifestCache.put(key, result);
        return result;
      }
    } catch (Throwable t) {
    }
    return null;
  }
}
