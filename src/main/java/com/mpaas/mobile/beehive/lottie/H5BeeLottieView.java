/*
 * Embeds a Lottie animation player in an H5 page and links the two in both directions. getView
 * creates a single LottiePlayer, and the attach, detach and destroy callbacks then drive that
 * player. onReceivedRender parses render JSON into the player and registers this object as its
 * animator and data-status listener. Page messages are sent by action name to player calls, and
 * their fields are kept in mParams. Player and data callbacks become bridge events through
 * sendMsgToH5, which adds the kept fields to every outgoing payload.
 */
package com.mpaas.mobile.beehive.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;
import com.mpaas.mobile.beehive.lottie.player.ILottieDataStatus;
import com.mpaas.mobile.beehive.lottie.player.LottieParams;
import com.mpaas.mobile.beehive.lottie.player.LottiePlayer;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class H5BeeLottieView extends H5BaseEmbedView implements Animator.AnimatorListener, ILottieDataStatus {

    private static final String TAG = "H5BeeLottieView";

    /**
     * Created once by getView and then reused. The attach, detach, destroy and message handlers
     * use it without a null check, so getView must have created it before any of them run.
     */
    private LottiePlayer mLottiePlayer;

    /**
     * Holds every entry from every received message and is cleared only on destroy. A newer message
     * replaces earlier entries with the same key.
     */
    private Set<Map.Entry<String, Object>> mParams = new HashSet<>();

    /**
     * The render JSON is parsed through this object, and every animation and data callback below
     * reads the element id from it.
     */
    private LottieParams mLottieParams = new LottieParams();

    /**
     * 获取内嵌view
     *
     * @param nodeWidth 原生组件的宽度
     * @param nodeHeight 原生组件的高度
     * @param viewId 设置的viewid
     * @param type 原生组件自定义type
     * @param params H5 js传递的过来的参数
     */
    @Override
    public View getView(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        LogUtils.d(TAG, "getView, viewId="+viewId+", mType="+type + ", dimensio10="+nodeWidth+"x"+nodeHeight+", params="+params);
        // If mContext.get() yields null, no view is returned and no player is created.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // Repeated getView calls return the same player instance instead of building a new one.
        if (mLottiePlayer == null) {
            mLottiePlayer = new LottiePlayer(context, "tinyApp");
        }
        return mLottiePlayer;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        LogUtils.d(TAG, "onEmbedViewAttachedToWebView, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params);
        mLottiePlayer.attach();
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        LogUtils.d(TAG, "onEmbedViewDetachedFromWebView, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params);
        mLottiePlayer.detach();
    }

    /**
     * 销毁内嵌view
     */
    @Override
    public void onEmbedViewDestory(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        LogUtils.d(TAG, "onEmbedViewDestroy, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params);
        // Clears the kept message fields so they stop reaching outgoing events, then releases the
        // player.
        mParams.clear();
        mLottiePlayer.destroy();
    }

    @Override
    public void onEmbedViewParamChanged(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params, String[] key, String[] value) {
        LogUtils.d(TAG, "onEmbedViewParamChanged, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params+", name="+key+", value="+value);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params, int visibility) {
        LogUtils.d(TAG, "onEmbedViewVisibilityChanged, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params+", reason="+visibility);
    }

    @Override
    public void onWebViewResume() {
        LogUtils.d(TAG, "onWebViewResume");
    }

    @Override
    public void onWebViewPause() {
        LogUtils.d(TAG, "onWebViewPause");
    }

    @Override
    public void onWebViewDestory() {
        LogUtils.d(TAG, "onWebViewDestroy");
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.d(TAG, "onReceivedMessage, actionType="+actionType+", data="+jsonObject);
        // Drops each stored entry whose key the new message carries, then adds all of the
        // message's entries, so each key keeps only its latest value. Without this step the set
        // would hold one entry per key and value pair. Example: stored {value:5, min:2} plus
        // message {value:10} leaves {min:2, value:10}.
        Iterator<Map.Entry<String, Object>> it = mParams.iterator();
        while (it.hasNext()) {
            if (jsonObject.containsKey(it.next().getKey())) {
                it.remove();
            }
        }
        mParams.addAll(jsonObject.entrySet());
        // The merge runs before dispatch, so an unknown action still updates the stored fields;
        // otherwise an unknown action reaches default and does nothing.
        switch (actionType) {
            case "play":
                mLottiePlayer.play();
                break;
            case "pause":
                mLottiePlayer.pause();
                break;
            case "stop":
                mLottiePlayer.stop();
                break;
            case "goToAndPlay":
                // A missing value seeks to frame 0.
                float frame = LottieParams.getFloat(jsonObject, "value", 0.0f);
                mLottiePlayer.goToAndPlay(frame);
                break;
            case "goToAndStop":
                float frame1 = LottieParams.getFloat(jsonObject, "value", 0.0f);
                mLottiePlayer.goToAndStop(frame1);
                break;
            case "setSpeed":
                // Speed defaults to 1.0 when value is absent.
                float speed = LottieParams.getFloat(jsonObject, "value", 1.0f);
                mLottiePlayer.setSpeed(speed);
                break;
            case "getDuration":
                // Answers the calling page directly through the bridge context under the key
                // duration, boxed as a Long.
                h5BridgeContext.sendBridgeResult("duration", Long.valueOf(mLottiePlayer.getDuration()));
                break;
            case "playFromMinToMaxProgress":
                // The progress range defaults to the full span from 0.0 to 1.0.
                float min = LottieParams.getFloat(jsonObject, "min", 0.0f);
                float max = LottieParams.getFloat(jsonObject, "max", 1.0f);
                mLottiePlayer.play(min, max);
                break;
            case "playFromMinToMaxFrame":
                // Frame bounds default to 0 and Integer.MAX_VALUE, so a missing max leaves the
                // upper bound at the largest int.
                int min1 = LottieParams.getInt(jsonObject, "min", 0);
                int max1 = LottieParams.getInt(jsonObject, "max", Integer.MAX_VALUE);
                mLottiePlayer.play(min1, max1);
                break;
            case "downgradeToPlaceholder":
                mLottiePlayer.downgradeToPlaceholder();
                break;
            case "fillVariableValue":
                // The whole message object is converted to a Map and handed to the player, not
                // just a single field.
                Map map = JSONObject.toJavaObject(jsonObject,Map.class);
                mLottiePlayer.fillVariableValue(map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.d(TAG, "onReceivedRender, jsonObject="+jsonObject);

        // Render needs the player from getView and a live page; otherwise it returns without
        // applying anything.
        if (mLottiePlayer == null){
            LogUtils.d(TAG, "onReceivedRender: LottiePlayer is null!");
            return;
        }

        H5Page h5Page = mH5Page.get();
        if (h5Page == null) {
            return;
        }

        // Parsing goes through mLottieParams, the same object the event callbacks read the element
        // id from, and the parsed result is applied to the player.
        mLottiePlayer.applyParams(mLottieParams.parseH5Bee(jsonObject));

        // Registering this object for data-status and animator callbacks is what makes the
        // outgoing events below fire.
        mLottiePlayer.setLottieDataStatus(this);
        mLottiePlayer.addAnimatorListener(this);
    }

    @Override
    public View getSpecialRestoreView(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        LogUtils.d(TAG, "getSpecialRestoreView, viewId="+viewId+", mType="+type + ", dimension="+nodeWidth+"x"+nodeHeight+", params="+params);
        // Returning null means no special restore view is supplied; getSnapshot likewise returns
        // no bitmap.
        return null;
    }

    @Override
    public Bitmap getSnapshot(int nodeWidth, int nodeHeight, String viewId, String type, Map<String, String> params) {
        return null;
    }

    /**
     * Sends the page an event with action nbcomponent.lottieview.<event> and param {data: data}.
     * For example, animationEnd becomes nbcomponent.lottieview.animationEnd. The event is dropped
     * without notice if the page or its bridge is gone.
     */
    private void sendMsgToH5(String event, JSONObject data) {
        H5Page h5Page = mH5Page.get();
        if (h5Page == null) {
            return;
        }
        H5Bridge h5Bridge = h5Page.getBridge();
        if (h5Bridge == null) {
            return;
        }
        if (mParams != null) {
            // Stored message fields are written after the caller's keys, so a stored key such as
            // element or type overwrites the value the callback set.
            for (Map.Entry<String, Object> entry : mParams) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        JSONObject param = new JSONObject();
        param.put("data", data);
        H5Event h5Event = new H5Event.Builder().action("nbcomponent.lottieview." + event).param(param).build();
        h5Bridge.sendToWeb(h5Event);
        LogUtils.d(TAG, "sendMsgToH5: " + event + ":" + param.toJSONString());
    }

    @Override
    public void onAnimationStart(Animator animator) {
        LogUtils.d(TAG, "onAnimationStart.");
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        sendMsgToH5("animationStart", data);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtils.d(TAG, "onAnimationEnd: "+mLottiePlayer.getProgress());
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        sendMsgToH5("animationEnd", data);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        LogUtils.d(TAG, "onAnimationCancel: "+mLottiePlayer.getProgress());
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        sendMsgToH5("animationCancel", data);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        LogUtils.d(TAG, "onAnimationRepeat: "+mLottiePlayer.getProgress());
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        sendMsgToH5("animationRepeat", data);
    }

    @Override
    public void onDataLoadReady() {
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        data.put("result", "success");
        sendMsgToH5("dataLoadReady", data);
    }

    @Override
    public void onDataReady() {
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        data.put("result", "success");
        sendMsgToH5("dataReady", data);
    }

    @Override
    public void onDataFailed(String errMsg) {
        JSONObject data = new JSONObject();
        data.put("element", mLottieParams.getElementId());
        data.put("type", "lottieview");
        data.put("result", "Error:"+errMsg);
        sendMsgToH5("dataFailed", data);
    }

    @Override
    public void triggerPreSnapshot() {

    }
}
