package anda.travel.passenger.data.api;

import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.util.config.ConfigItem;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The old version's backend. Each call emits the "data" of the answer, or fails with a
 * RequestError carrying the server's code and message.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("passenger/sendCode")
    Observable<Object> sendCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("passenger/login")
    Observable<PassengerEntity> login(@Field("mobile") String mobile, @Field("code") String code);

    @GET("config/app")
    Observable<ConfigItem> getConfig();

    // shared (types written in full, so that the import lists of the parts merge cleanly)

    @GET("address/cities")
    Observable<java.util.List<anda.travel.passenger.data.entity.AddressEntity>> getCities(
            @retrofit2.http.Query("adcode") String adcode);

    @GET("address/places")
    Observable<java.util.List<anda.travel.passenger.data.entity.AddressEntity>> getAddresses(
            @retrofit2.http.Query("adcode") String adcode);

    // end of shared

    // launch, home, map, socket

    // end of launch, home, map, socket

    // home map and socket

    // end of home map and socket

    // order detail, pay, trips, driver, help

    // end of order detail, pay, trips, driver, help

    // intercity

    // end of intercity

    // addresses, cities, profile, passengers, settings

    // end of addresses, cities, profile, passengers, settings

    // wallet, recharge, invoices

    // end of wallet, recharge, invoices

    // coupons, messages, activity centre, help, feedback

    // end of coupons, messages, activity centre, help, feedback
}
