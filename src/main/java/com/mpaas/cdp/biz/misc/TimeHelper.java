/*
 * Collects space codes whose content should refresh. When a local broadcast announces a server
 * time update, it notifies every registered change callback of those spaces and clears them from
 * the pending set. The receiver is registered once, when getInstance first builds the singleton,
 * and pending codes wait until the next such broadcast.
 */
package com.mpaas.cdp.biz.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TimeHelper {

  private static TimeHelper myself;

  private TimeHelper() {
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.alipay.mobile.timeservice.SERVER_TIME_UPDATED");

    BroadcastReceiver localBroadcast = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        AdLog.d("TimeHelper onReceive");
        try {
          TimeHelper.this.process();
        }catch (Exception e){
          AdLog.e(e);
        }
      }
    };
    if(null != localBroadcastManager) {
      localBroadcastManager.registerReceiver(localBroadcast, intentFilter);
      AdLog.d("TimeHelper registerReceiver");
    }
  }

  public static TimeHelper getInstance() {
    if (myself == null) {
      myself = new TimeHelper();
    }
    return myself;
  }

  private void process() {
    if (!pendingSpaceCodes.isEmpty()) {
      CdpAdvertisementService adService = MCdpApi.API.api().getCdpAdvertisementService();
      if (adService != null && adService instanceof IBizInternalService) {
        Map<String, IAdDataChangeCallBack> ads =
            ((IBizInternalService) adService).getAdvertisementViewCallBackMap();
        if (ads == null) {
          // Returning here, or when no internal service is available, leaves the pending codes for
          // the next broadcast.
          return;
        }
        // Iterating a ConcurrentHashMap while removing from it does not throw, so each code is
        // removed right after its callbacks run.
        for (Map.Entry<String, String> space : pendingSpaceCodes.entrySet()) {
          String targetSpaceCode = space.getKey();
          Set<String> containerIds = ads.keySet();
          for (String containerId : containerIds) {
            // Callback keys are a space code, a plus sign and a suffix; the separator makes code
            // S1 match S1+home but not S10+home.
            if (containerId != null && containerId.startsWith(targetSpaceCode + "+")) {
              IAdDataChangeCallBack callback = ads.get(containerId);
              if (callback != null) {
                AdLog.d("TimeHelper pendingSpaceCodes callback " + targetSpaceCode);
                callback.onChange(null);
              }
            }
          }
          // Removed even when no callback matched, so one add triggers at most one round of
          // notifications.
          pendingSpaceCodes.remove(targetSpaceCode);
        }

      }
    }
  }

  /**
   * Used as a set: every value is an empty string, and adding a code twice keeps one entry.
   */
  private Map<String/*spaceCode*/, String> pendingSpaceCodes = new ConcurrentHashMap<>();

  public void addPendingSpaceCode(String spaceCode) {
    if (TextUtils.isEmpty(spaceCode)) {
      return;
    }
    pendingSpaceCodes.put(spaceCode, "");
  }

}
