package anda.travel.network;

import anda.travel.passenger.R;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the client of the old version's backend and keeps the session (token, uuid, phone);
 * requests carry the stored token in the header "token".
 * The server's address is the string api_base_url, or the system property "api.base.url" where
 * that is set.
 */
public class RetrofitRequestTool {
    private static final int SUCCESS = 200;
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_PHONE = "KEY_PHONE";

    public static Retrofit create(Context context) {
        PreferenceHelper preferences = new PreferenceHelper(context);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = getToken(preferences);
            return chain.proceed(token == null ? chain.request()
                    : chain.request().newBuilder().header(KEY_TOKEN, token).build());
        }).build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("api.base.url", context.getString(R.string.api_base_url)))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResultConverterFactory())
                .build();
    }

    public static String getToken(PreferenceHelper preferences) {
        return preferences.getString(KEY_TOKEN);
    }

    public static void saveToken(PreferenceHelper preferences, String token) {
        preferences.putString(KEY_TOKEN, token);
    }

    /**
     * The intercity service takes the passenger's token too.
     */
    public static String getIntercityToken(PreferenceHelper preferences) {
        return getToken(preferences);
    }

    public static void saveInterToken(PreferenceHelper preferences, String token) {
        saveToken(preferences, token);
    }

    public static String getUuid(PreferenceHelper preferences) {
        return preferences.getString(KEY_UUID);
    }

    public static void saveUuid(PreferenceHelper preferences, String uuid) {
        preferences.putString(KEY_UUID, uuid);
    }

    public static void savePhone(PreferenceHelper preferences, String phone) {
        preferences.putString(KEY_PHONE, phone);
    }

    /**
     * Answers are {"code", "msg", "data"}: a code other than 200 becomes a RequestError, else the
     * data is read as the type the call returns.
     */
    private static final class ResultConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return body -> {
                JSONObject result = JSON.parseObject(body.string());
                if (result.getIntValue("code") != SUCCESS) {
                    throw new RequestError(result.getIntValue("code"), result.getString("msg"));
                }
                // through the text, so that the full parser reads maps as well as beans
                return JSON.parseObject(JSON.toJSONString(result.get("data")), type);
            };
        }
    }
}
