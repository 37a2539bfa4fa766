/*
 * Loads a Lottie animation's JSON and its image assets into a LottieParams and reports progress
 * through OnDataStatusChangedListener. applyParams is the entry point. It starts an optional
 * placeholder download, then takes the JSON from inline params, a remote path or a djangoId
 * download. Downloaded JSON gets its variable params substituted before reaching
 * parseAssetsFromParams. The JSON is then streamed: the "players" value goes to the
 * IPreparePlayController, and each "assets" entry is either base64-decoded or fetched by URL into
 * the params' asset map, counting down mBitmapLatch. waitLatchThenDo waits on that latch off the
 * main thread, then runs a callback on the main thread.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mobile.beehive.lottie.TraceUtils;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsLoader {
    private static final String TAG = "AssetsLoader";

    private Context mContext;
    private String mSource;
    /**
     * Starts at zero so waitLatchThenDo returns at once when no asset loads have been dispatched;
     * it is replaced with a sized latch only when assets are found.
     */
    private CountDownLatch mBitmapLatch = new CountDownLatch(0);
    /**
     * Starts true and is cleared by any JSON, parse, asset or wait failure; nothing in this class
     * sets it back to true.
     */
    private boolean mIsLoadSuccess = true;
    /**
     * Empty means no failure recorded. Asset failures only fill it while it is empty, so the first
     * asset error is kept, whereas processError overwrites it.
     */
    private String mFailedMessage = "";
    /**
     * Label used only in log lines and failure messages, built as id@source@context.
     */
    private String mLottieSource;  //动画资源
    private OnDataStatusChangedListener mListener;
    private IPreparePlayController mIPrepareController;
    private LottieParams mParams;

    /**
     * Callbacks raised by this loader; the asset and placeholder ones are posted to or raised
     * after dispatch, as noted where they fire.
     */
    public interface OnDataStatusChangedListener {
        void onPlaceholderLoaded();
        void onJsonReady();   //json get success
        void onJsonLoadReady();  //variable lottie, but variable params are not set yet.
        void onJsonLoadFailed(String msg); //do not do assets load.
        void onBitmapsLoaded(); //assets loading has been dispatched.
        void onBitmapsLoadFailed(String msg); //waiting for asset bitmaps was interrupted.
    }

    public AssetsLoader(Context context, String source) {
        mContext = context;
        mSource = source;
    }

    public void setOnDataStatusChangedListener(OnDataStatusChangedListener listener) {
        mListener = listener;
    }

    public void setIPrepareController(IPreparePlayController listener) {
        mIPrepareController = listener;
    }

    public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }

    public LottieParams getParams() {
        return mParams;
    }

    public String getFailedMessage() {
        return mFailedMessage;
    }

    /**
     * load lottie url asset and fill in assets bitmap.
     *
     * @param params
     */
    public void applyParams( LottieParams params) {
        // Null params are only logged; no listener callback fires, so the caller gets no failure
        // event.
        if (params == null) {
            LogUtils.e(TAG, "applyParams: params is null.");
            return;
        }
        LogUtils.d(TAG, "applyParams ->" + params.toString());
        mParams = params;
        // Labelled by djangoId first; replaced at the path branch below when a remote path is used
        // instead.
        mLottieSource = mParams.getDjangoId() + "@" + mSource + "@" + mContext;
        // The placeholder download runs independently of the JSON load, and its failure does not
        // affect mIsLoadSuccess.
        preparePlaceHolder(mParams.getPlaceholder());   //占位符加载

        // Source priority is inline JSON, then path, then djangoId. If all three are empty, the
        // method returns after logging and no listener callback fires.
        if (!TextUtils.isEmpty(mParams.getLottieJson())) {
            parseAssetsFromParams(); //本地解析
            return;
        }
        String path = mParams.getPath(); //获取远程资源
        if (TextUtils.isEmpty(path)) {
            String djangoId = mParams.getDjangoId();
            LogUtils.i(TAG, "applyParams: path is empty." + mLottieSource);
            if (TextUtils.isEmpty(djangoId)) {
                LogUtils.e(TAG, "applyParams: djangoId is empty." + mLottieSource);
                return;
            }
            parseAssetsFromDjangoId(djangoId, mParams.getMd5());//解析素材
        } else {
            mLottieSource = path + "@" + mSource + "@" + mContext;
            parseLottieFromUrl(path);  //远程动画包
        }

    }

    /**
     * setup lottie assets.use local params.
     */
    private void parseAssetsFromParams() {

        //check lottie params
        if (mParams.isVariableLottie()) {

            LogUtils.i(TAG, "this is variable lottie");

            // A variable Lottie whose params are not set yet stops at onJsonLoadReady; no players
            // or assets are prepared on this path.
            if ( mParams.getLottieParams() != null) {
                LogUtils.i(TAG, "variable param is set , send dataReady event...");
                // Variable params are substituted into the stored JSON before onJsonReady fires
                // and before that JSON is parsed for players and assets.
                mParams.setupLottieJsonWithVariableParams();

                if (mListener != null) {
                    mListener.onJsonReady();
                }

                // Parsing starts only after onJsonReady, so listeners are notified of the JSON
                // before any asset callback.
                prepareAssetsAndPlayController(mParams.getLottieJson());
            } else {
                LogUtils.i(TAG, "variable param is not set , send dataLoadReady event...");
                if (mListener != null) {
                    mListener.onJsonLoadReady();
                }
            }
        } else {
            LogUtils.i(TAG, "this is not variable lottie");
            if (mListener != null) {
                mListener.onJsonReady();
            }
            prepareAssetsAndPlayController(mParams.getLottieJson());
        }
    }

    /**
     * Fetches the animation by djangoId and md5. Only this path records a local Lottie folder,
     * which lets relative asset names resolve to file: URLs in getBitmapsFromAssets.
     */
    private void parseAssetsFromDjangoId( String djangoId, String md5) {
        LottieHelper.getResourceFromDjangoId(djangoId, md5, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onSuccess(InputStream stream) {
                //Save Lottie folder for use.
                mParams.setLottieFile(DownloadFileUtils.getLottieFolder(djangoId));
                // The folder must be set before parseParams, because parsing dispatches the asset
                // loads that read it.
                parseParams(stream);
            }

            @Override
            public void onError(String error) {
                processError("parseLottieFromDjangoId failed:" + error);
                return;
            }
        });
    }

    /**
     * load lottie info.
     *
     * @param url
     */
    private void parseLottieFromUrl(final String url) {
        LogUtils.d(TAG, "parseLottieFromUrl : " + url + "," + mLottieSource);
        // No local folder is recorded on this path, so relative asset names are resolved against
        // getAssetsPath.
        LottieHelper.getResourceWithUrl(url, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onSuccess(InputStream stream) {
                parseParams(stream);
            }

            @Override
            public void onError(String msg) {
                processError("parseLottieFromUrl failed:" + msg);
            }
        });

    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks, substitutes variable params, stores
     * the result as the params' JSON and continues with parseAssetsFromParams. Any exception is
     * rethrown unchecked into the download callback.
     */
    private void parseParams(InputStream stream){
        LogUtils.d(TAG, "parseLottieFromUrl." + mLottieSource);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // new String(byte[]) decodes with the platform default charset.
            String json = new String(out.toByteArray());
            LogUtils.d(TAG, "[" + mParams.getElementId() + "] origin json -> " + json);

            String jsonStr = LottieHelper.replaceLottieStringWithParams(json, mParams.getLottieParams());
            mParams.setLottieJson(jsonStr);
            parseAssetsFromParams();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    void prepareAssetsAndPlayController(String lottieJson){
        prepareAssetsAndPlayControllerSyncByJsonReader(lottieJson);
    }

    /**
     * Alternative that builds a full org.json JSONObject. Unlike the JsonReader variant, a parse
     * error here is only logged and no listener callback fires.
     */
    private void prepareAssetsSyncByJSONObject(String lottieJson){
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(lottieJson);
        } catch (JSONException e) {
            LogUtils.e(TAG, "prepare assets error：" + e.getMessage());
        }
        if (jsonObject == null) {
            return;
        }

        if (mIPrepareController != null) {
            mIPrepareController.preparePlayController(jsonObject);
        }
        HashMap<String, String> assets = LottieHelper.getAssetsFromJson(jsonObject);

        // Assets are loaded only when the "assets" key exists and yields at least one entry;
        // otherwise onBitmapsLoaded fires straight away.
        if (jsonObject.has("assets") && !assets.isEmpty()) {
            mBitmapLatch = new CountDownLatch(assets.size());
            for (Map.Entry<String, String> entry : assets.entrySet()) {
                String id = entry.getKey();
                String file = entry.getValue();
                LogUtils.d(TAG, "lottie asset -> " + id + ": " + file + "," + mLottieSource);
                getBitmapsFromAssets(id, file);
            }
            onBitmapLoaded();
        } else {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
        }
    }

    private void prepareAssetsAndPlayControllerSyncByJsonReader(String lottieJson){
        // Empty JSON returns silently without any listener callback.
        if(TextUtils.isEmpty(lottieJson)){
            return;
        }
        StringReader stringReader = new StringReader(lottieJson);
        JsonReader jsonReader = new JsonReader(stringReader);
        HashMap<String,String> assets = null;
        try {
            // Walks the top-level keys once. Only "players" and "assets" are consumed and all
            // others are skipped. preparePlayController must consume exactly the players value, or
            // the next nextName call reads the wrong token.
            jsonReader.beginObject();
            while (jsonReader.hasNext()){
                String name = jsonReader.nextName();
                switch (name){
                    case "players":
                        if(mIPrepareController!=null){
                            mIPrepareController.preparePlayController(jsonReader);
                        }
                        break;
                    case "assets":
                        assets = LottieHelper.prepareAssets(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            // The listener gets onJsonLoadFailed and no asset loads are dispatched.
            processError("JsonReader解释异常: ->" + e);
            LogUtils.e(TAG, "error lottie -> " + lottieJson);
            return;
        } catch (AssertionError e) {
            processError("JsonReader解释出错: ->" + e);
            return;
        }finally {
            // The reader is closed in finally, so it is released on the error returns too.
            try {
                jsonReader.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "prepareAssetsAndPlayController jsonReader.close error:" + e.getMessage());
            }
        }
        if (assets != null && !assets.isEmpty()) {
            // The latch is sized to the number of asset ids before any load is dispatched, and
            // each load counts down exactly once. With 3 assets the count is 3, and
            // waitLatchThenDo proceeds after three load callbacks or after 10 seconds.
            mBitmapLatch = new CountDownLatch(assets.size());
            for (Map.Entry<String, String> entry : assets.entrySet()) {
                String id = entry.getKey();
                String file = entry.getValue();
                LogUtils.d(TAG, "lottie asset -> " + id + ": " + file + "," + mLottieSource);
                getBitmapsFromAssets(id, file);
            }
            // onBitmapsLoaded means the loads were dispatched, not that they finished; completion
            // is observed through waitLatchThenDo.
            onBitmapLoaded();
        } else {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
        }
    }

    private void onBitmapLoaded(){
        if (mListener != null)
            mListener.onBitmapsLoaded();
    }

    /**
     * parse assets folder
     *
     * @param name
     * @param path
     * base64 and url
     */
    private void getBitmapsFromAssets(final String name, final String path) {
        // For a data-URI style value, everything after ";base64," is decoded; the offset 8 is the
        // length of that marker.
        if (path.contains(";base64,")) { // has base64 encode
            String content = path.substring(path.indexOf(";base64,") + 8);
            LogUtils.d(TAG, "base64 -> " + content);
            byte[] decodedBytes = null;
            try {
                decodedBytes = Base64.decode(content, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            // A failed decode still stores an Asset and counts down below, so the latch cannot
            // stall on a bad entry.
            if (decodedBytes == null || decodedBytes.length == 0) {
                mIsLoadSuccess = false;
                if (TextUtils.isEmpty(mFailedMessage)) {
                    mFailedMessage = "Base64 decode failed.";
                }
                LogUtils.e(TAG, "getBitmapsFromAssets: base64 decode failed." + mLottieSource);
            }
            mParams.getAssets().put(name, new LottieParams.Asset(decodedBytes));
            mBitmapLatch.countDown();
        } else {
            TraceUtils.trace("preDownloadUrl", path, name);
            String url;
            // Relative asset names resolve against the downloaded folder only when no assets path
            // is set. For example, folder /x/lottie and "img_0.png" give
            // "file:/x/lottie/img_0.png".
            if (TextUtils.isEmpty(mParams.getAssetsPath()) && mParams.getLottieFile() != null) {
                url = "file:" + mParams.getLottieFile().getAbsolutePath() + File.separator + path;
            } else {
                url = mParams.getAssetsPath() + path;
            }
            LogUtils.d(TAG, "url -> " + url);
            LottieHelper.getResourceWithUrl(url, new DownloadFileUtils.WrapResponseListener() {
                @Override
                public void onSuccess(InputStream stream) {
                    LogUtils.e(TAG, "getBitmapsFromAssets success ");
                    TraceUtils.trace("downloadUrlSuccess", path, name);
                    // Success and error both count down once, keeping the latch count equal to the
                    // number of outstanding loads.
                    mParams.getAssets().put(name, new LottieParams.Asset(stream));
                    mBitmapLatch.countDown();
                }

                @Override
                public void onError(String msg) {
                    mIsLoadSuccess = false;
                    if (TextUtils.isEmpty(mFailedMessage)) {
                        mFailedMessage = msg;
                    }
                    TraceUtils.trace("downloadUrlFailed", path, name);
                    LogUtils.e(TAG, "getBitmapsFromAssets error-> " + msg);
                    // The id stays in the asset map with a null value, so the map holds every
                    // asset id even after failures.
                    mParams.getAssets().put(name, null);
                    mBitmapLatch.countDown();
                }
            });
        }
    }


    /**
     * Waits on a background thread, at most 10 seconds. The await result is not checked, so after
     * a timeout success still runs on the main thread with whatever assets have arrived. Only an
     * interrupted wait reports onBitmapsLoadFailed.
     */
    void waitLatchThenDo(final Runnable success) {
        MultiThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBitmapLatch.await(10, TimeUnit.SECONDS);
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.run();
                            }
                        }
                    });
                } catch (final InterruptedException e) {
                    mIsLoadSuccess = false;
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null)
                                mListener.onBitmapsLoadFailed("latch timeout," + mLottieSource + e.getLocalizedMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * load placeholder.
     *
     * @param placeholder
     */
    private void preparePlaceHolder(String placeholder) {
        // An empty placeholder URL is skipped, and onPlaceholderLoaded never fires.
        if ( TextUtils.isEmpty(placeholder)) {
            LogUtils.i(TAG, "setPlaceHolder: url is empty." + mSource);
            return;
        }

        LottieHelper.getResourceWithUrl(placeholder, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onSuccess(InputStream stream) {
                try {
                    // A null stream, or one that reports no available bytes, is treated as a
                    // failed placeholder and only logged.
                    if (stream == null || stream.available() == 0) {
                        LogUtils.e(TAG, "preparePlaceHolder -> onGetResponse: decode bitmap failed.");
                        return;
                    }
                    mParams.setPlaceHolderAsset(new LottieParams.Asset(stream));
                    // The listener callback is posted to the main thread, while the asset is
                    // stored on the callback's own thread.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                        if (mListener != null)
                            mListener.onPlaceholderLoaded();
                        }
                    });
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public void onError(String msg) {
                // Placeholder errors are only logged; they change neither mIsLoadSuccess nor
                // mFailedMessage.
                LogUtils.e(TAG, "preparePlaceHolder error -> " + msg);
            }
        });
    }

    /**
     * process lottie load error
     * @param msg
     */
    private void processError(String msg) { //处理各种失败

        // Handles failures to fetch or parse the JSON: it overwrites any earlier message and
        // reports onJsonLoadFailed.
        LogUtils.e(TAG, "Lottie处理出错了：" + msg + "," + mLottieSource);

        mIsLoadSuccess = false;
        mFailedMessage = msg;

        if (mListener != null)
            mListener.onJsonLoadFailed(msg);

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The declared RuntimeException return type lets callers write "throw sneakyThrow(t)"; the
        // method itself always throws.
        throw (T) throwable;
    }


    /**
     * The loader calls the JsonReader form while streaming and the org.json form from the
     * JSONObject variant.
     */
    public interface IPreparePlayController {
        void preparePlayController(JsonReader jsonReader);
        void preparePlayController(JSONObject jsonObject);
        void preparePlayController(com.alibaba.fastjson.JSONObject jsonObject);
    }
}
