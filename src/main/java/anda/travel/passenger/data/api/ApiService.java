/*
 * Declares the backend endpoints as paths relative to the base URL of the client that
 * RetrofitRequestTool builds; that client adds the token header and unwraps each answer.
 * @FormUrlEncoded POSTs send their @Field values as a form body, @GET methods put their @Query
 * values in the URL, and @Multipart methods send file parts. Each method returns an RxJava
 * Observable that starts the request only when subscribed. The declared type is what the answer's
 * data field is parsed into.
 */
package anda.travel.passenger.data.api;

import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.data.entity.BalanceDetailEntity;
import anda.travel.passenger.data.entity.CashPayEntity;
import anda.travel.passenger.data.entity.CityEntity;
import anda.travel.passenger.data.entity.CommentEntity;
import anda.travel.passenger.data.entity.CostItemEntity;
import anda.travel.passenger.data.entity.HistoryInvoiceEntity;
import anda.travel.passenger.data.entity.InvoiceTitleEntity;
import anda.travel.passenger.data.entity.OrderEntity;
import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.entity.RechargeEntity;
import anda.travel.passenger.data.entity.RouteEntity;
import anda.travel.passenger.data.entity.UpgradeEntity;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.data.intercityentity.RefundEntity;
import anda.travel.passenger.data.intercityentity.RouteInEntity;
import anda.travel.passenger.module.vo.ActCenterVO;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.intercityentity.IcOrderDetailsEntity;
import anda.travel.passenger.data.intercityentity.IdCardEntity;
import anda.travel.passenger.data.intercityentity.RefundEntity;
import anda.travel.passenger.data.intercityentity.RouteInEntity;
import anda.travel.passenger.data.intercityentity.SeatSelecttionEntity;
import anda.travel.passenger.module.vo.ActCenterVO;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.module.vo.CustomVO;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderEvaluationVO;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.util.config.ConfigItem;

import com.alibaba.fastjson.JSONObject;

import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.data.entity.FareEntity;
import anda.travel.passenger.data.entity.HomeAdEntity;
import anda.travel.passenger.data.entity.HomeOrderEntity;
import anda.travel.passenger.data.entity.OpenListEntity;
import anda.travel.passenger.data.entity.TagEntity;
import anda.travel.passenger.util.city.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The old version's backend. Each call emits the "data" of the answer, or fails with a
 * RequestError carrying the server's code and message.
 */
public interface ApiService {
    /**
     * Object, because only success or a RequestError matters; whatever data holds is parsed as a
     * generic value.
     */
    @FormUrlEncoded
    @POST("passenger/sendCode")
    Observable<Object> sendCode(@Field("mobile") String mobile);

    /**
     * Takes the mobile number and the code that sendCode had sent to it.
     */
    @FormUrlEncoded
    @POST("passenger/login")
    Observable<PassengerEntity> login(@Field("mobile") String mobile, @Field("code") String code);

    @GET("config/app")
    Observable<ConfigItem> getConfig();

    // shared (types written in full, so that the import lists of the parts merge cleanly)

    @GET("address/cities")
    Observable<java.util.List<anda.travel.passenger.data.entity.AddressEntity>> getCities(
            @retrofit2.http.Query("adcode") String adcode);

    /**
     * Uses the same adcode query as getCities, at city level; AddressRepository passes the answer
     * through unchanged.
     */
    @GET("address/places")
    Observable<java.util.List<anda.travel.passenger.data.entity.AddressEntity>> getAddresses(
            @retrofit2.http.Query("adcode") String adcode);

    // launch, home, map, socket
    @GET("city/openList")
    Observable<ArrayList<OpenListEntity>> getOpenList();

    @GET("config/city")
    Observable<CityConfig> getCityConfig(@Query("adcode") String adcode);

    @GET("home/business")
    Observable<List<BusinessEntity>> getBusinesses(@Query("adcode") String adcode);

    /**
     * The server sees the key entBusiUuid; the Java parameter name is not sent.
     */
    @GET("home/carTypes")
    Observable<List<CarTypeEntity>> getCarTypes(@Query("entBusiUuid") String businessUuid);

    @GET("home/ads")
    Observable<ArrayList<HomeAdEntity>> getHomeAds(@Query("adcode") String adcode);

    @GET("home/remarkTags")
    Observable<ArrayList<TagEntity>> getRemarkTags();

    /**
     * Each map entry becomes one form field. Retrofit throws IllegalArgumentException for a null
     * key or value, so the map must hold no nulls.
     */
    @FormUrlEncoded
    @POST("order/valuation")
    Observable<FareEntity> valuation(@FieldMap Map<String, String> params);

    /**
     * The data is read as a String through its JSON text: a data of "abc" is written as "\"abc\""
     * and parsed back to abc.
     */
    @FormUrlEncoded
    @POST("order/create")
    Observable<String> createOrder(@FieldMap Map<String, String> params);

    /**
     * Overloaded with the cancelOrder of detail/cancel; the argument count picks the path.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<Object> cancelOrder(@Field("orderUuid") String orderUuid);

    @GET("order/home")
    Observable<HomeOrderEntity> getHomeOrder();

    // home map and socket

    /** The cars near a point and the minutes the nearest needs to reach it: {"eta", "cars": [{"uuid", "lat", "lng"}]}. */
    @GET("car/nearby")
    Observable<com.alibaba.fastjson.JSONObject> getNearbyCars(@retrofit2.http.Query("lat") double lat,
                                                             @retrofit2.http.Query("lng") double lng);

    /** The service areas of the adcode's city. */
    @GET("area/list")
    Observable<java.util.List<anda.travel.passenger.data.intercityentity.TaAddPloygonEntity>> getServiceAreas(
            @retrofit2.http.Query("adcode") String adcode);

    // order detail, pay, trips, driver, help
    @FormUrlEncoded
    @POST("detail/order")
    Observable<OrderEntity> getOrderDetail(@Field("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("detail/cost")
    Observable<CostVO> getOrderCost(@Field("orderUuid") String orderUuid, @Field("couponUuid") String couponUuid);

    /**
     * scheduleFare is an Integer so that passing null drops the field.
     */
    @FormUrlEncoded
    @POST("detail/costItems")
    Observable<List<CostItemEntity>> getCostItems(@Field("source") String source, @Field("uuid") String uuid,
                                                  @Field("scheduleFare") Integer scheduleFare);

    /**
     * The pay calls take the order and an optional coupon. Their answers differ by channel:
     * nothing for balance, a String for Alipay, a WechatEntity for WeChat.
     */
    @FormUrlEncoded
    @POST("detail/payByBalance")
    Observable<Object> payByBalance(@Field("orderUuid") String orderUuid, @Field("couponUuid") String couponUuid);

    @FormUrlEncoded
    @POST("detail/payByAli")
    Observable<String> payByAli(@Field("orderUuid") String orderUuid, @Field("couponUuid") String couponUuid);

    @FormUrlEncoded
    @POST("detail/payByWechat")
    Observable<WechatEntity> payByWechat(@Field("orderUuid") String orderUuid, @Field("couponUuid") String couponUuid);

    /**
     * Cash payment takes no coupon field.
     */
    @FormUrlEncoded
    @POST("detail/payByCash")
    Observable<CashPayEntity> payByCash(@Field("orderUuid") String orderUuid);

    @GET("detail/evaluateTags")
    Observable<List<TagVO>> getEvaluateTags();

    /**
     * tags travels as one field, so several tags must be joined into one string before the call.
     */
    @FormUrlEncoded
    @POST("detail/evaluate")
    Observable<Object> evaluate(@Field("orderUuid") String orderUuid, @Field("score") int score,
                                @Field("tags") String tags, @Field("content") String content);

    @GET("detail/cancelReasons")
    Observable<List<TagVO>> getCancelReasons();

    /**
     * Sends the reason and a free-text description along with the order.
     */
    @FormUrlEncoded
    @POST("detail/cancel")
    Observable<Object> cancelOrder(@Field("orderUuid") String orderUuid, @Field("reason") String reason,
                                   @Field("description") String description);

    /**
     * nowPage picks the page of the list; the same holds for the other nowPage and page parameters
     * below.
     */
    @FormUrlEncoded
    @POST("trip/city")
    Observable<RouteEntity> getCityOrders(@Field("nowPage") int nowPage);

    @FormUrlEncoded
    @POST("trip/intercity")
    Observable<RouteInEntity> getIntercityOrders(@Field("nowPage") int nowPage);

    /**
     * The refund rule is looked up by the order's id.
     */
    @FormUrlEncoded
    @POST("trip/refund")
    Observable<RefundEntity> getRefundRule(@Field("id") String id);

    @FormUrlEncoded
    @POST("driver/detail")
    Observable<DriverVO> getDriver(@Field("driverUuid") String driverUuid);

    @FormUrlEncoded
    @POST("driver/tags")
    Observable<List<TagVO>> getDriverTags(@Field("driverUuid") String driverUuid);

    /**
     * Paged list of one driver's evaluations.
     */
    @FormUrlEncoded
    @POST("driver/evaluations")
    Observable<List<OrderEvaluationVO>> getDriverEvaluations(@Field("driverUuid") String driverUuid,
                                                            @Field("nowPage") int nowPage);

    @FormUrlEncoded
    @POST("help/complaint")
    Observable<CommentEntity> getComplaint(@Field("orderUuid") String orderUuid);

    @GET("help/tags")
    Observable<List<TagVO>> getComplaintTags();

    /**
     * contents and remark are sent as given, one form field each.
     */
    @FormUrlEncoded
    @POST("help/complain")
    Observable<Object> complain(@Field("orderUuid") String orderUuid, @Field("contents") String contents,
                                @Field("remark") String remark);

    @GET("sendword/tags")
    Observable<List<TagVO>> getWordTags();

    @FormUrlEncoded
    @POST("sendword/send")
    Observable<Object> sendWord(@Field("content") String content);

    // intercity

    @FormUrlEncoded
    @POST("intercity/plans")
    Observable<ArrayList<PlanListEntity>> getInterPlans(@Field("routeId") String routeId, @Field("date") String date,
                                                        @Field("type") int type);

    @FormUrlEncoded
    @POST("intercity/seats")
    Observable<List<SeatSelecttionEntity>> getInterSeats(@Field("planId") String planId);

    /**
     * The doubles are sent as text, so 30.5 goes as "30.5"; the cost comes back as a String.
     */
    @FormUrlEncoded
    @POST("intercity/cost")
    Observable<String> getInterCost(@Field("lat") double lat, @Field("lng") double lng, @Field("type") String type,
                                    @Field("planId") String planId);

    @GET("intercity/remarks")
    Observable<ArrayList<JSONObject>> getInterRemarks();

    /**
     * The data is read as a Boolean.
     */
    @GET("intercity/realName")
    Observable<Boolean> isJoinRealName();

    /**
     * The name and id card number go as plain form fields; type is an int code.
     */
    @FormUrlEncoded
    @POST("intercity/realName/submit")
    Observable<Object> submitRealName(@Field("name") String name, @Field("idcard") String idcard, @Field("type") int type);

    @Multipart
    @POST("intercity/realName/recognize")
    Observable<IdCardEntity> recognizeIdCard(@Part MultipartBody.Part file);

    /**
     * money is sent as the caller's text, not as a number.
     */
    @FormUrlEncoded
    @POST("intercity/coupons")
    Observable<List<CouponInteVo>> getInterCoupons(@Field("routeId") String routeId, @Field("money") String money);

    /**
     * Works like createOrder: a map with no null entries, answered with a String.
     */
    @FormUrlEncoded
    @POST("intercity/order/save")
    Observable<String> saveInterOrder(@FieldMap Map<String, String> params);

    /**
     * The intercity pay calls follow the ride ones but are keyed by orderId and have no coupon
     * field.
     */
    @FormUrlEncoded
    @POST("intercity/pay/balance")
    Observable<Object> payInterByBalance(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("intercity/pay/alipay")
    Observable<String> payInterByAli(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("intercity/pay/wechat")
    Observable<WechatEntity> payInterByWechat(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("intercity/order/detail")
    Observable<IcOrderDetailsEntity> getInterOrderDetail(@Field("orderId") String orderId);

    // addresses, cities, profile, passengers, settings
    @POST("passenger/info")
    Observable<PassengerEntity> getUserInfo();

    @FormUrlEncoded
    @POST("passenger/update")
    Observable<PassengerEntity> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * file: the picture's bytes in Base64; answers the picture's URL.
     */
    @FormUrlEncoded
    @POST("passenger/uploadAvatar")
    Observable<String> uploadAvatar(@Field("file") String file);

    /**
     * A POST without parameters; the request carries only the token header that the client adds.
     */
    @POST("passenger/passengers")
    Observable<List<PassengerEntity>> getPassengers();

    @FormUrlEncoded
    @POST("passenger/addPassenger")
    Observable<PassengerEntity> addPassenger(@Field("nickname") String nickname, @Field("mobile") String mobile);

    /**
     * Only success or a RequestError matters here.
     */
    @POST("passenger/logout")
    Observable<Object> logout();

    @POST("address/common")
    Observable<List<AddressVO>> getCommonAddresses();

    /**
     * Every field is required by the signature; the doubles are sent as text, as in getInterCost.
     */
    @FormUrlEncoded
    @POST("address/setCommon")
    Observable<AddressVO> setCommonAddress(@Field("type") String type, @Field("title") String title,
                                           @Field("address") String address, @Field("lat") double lat,
                                           @Field("lng") double lng, @Field("adcode") String adcode,
                                           @Field("city") String city);

    /**
     * The three city lists come back as CityEntity, so one city picker can show any of them.
     */
    @GET("city/open")
    Observable<List<CityEntity>> getOpenCities();

    @GET("intercity/originCities")
    Observable<List<CityEntity>> getIntercityOriginCities();

    /**
     * The destination cities depend on the origin city that was chosen.
     */
    @GET("intercity/destCities")
    Observable<List<CityEntity>> getIntercityDestCities(@Query("originCity") String originCity);

    @GET("intercity/area")
    Observable<CityEntity> getIntercityArea(@Query("areaId") String areaId);

    /**
     * versionCode goes as text in the form.
     */
    @FormUrlEncoded
    @POST("version/check")
    Observable<UpgradeEntity> checkUpgrade(@Field("versionCode") String versionCode);

    // wallet, recharge, invoices
    @GET("wallet/info")
    Observable<PassengerEntity> getWalletInfo();

    /**
     * page picks the page of wallet movements.
     */
    @GET("wallet/movements")
    Observable<ArrayList<BalanceDetailEntity>> getBalanceDetails(@Query("page") int page);

    @GET("wallet/rechargeOptions")
    Observable<List<RechargeEntity>> getRechargeOptions();

    /**
     * The data is kept as a JSONObject, so the caller reads its fields by name.
     */
    @FormUrlEncoded
    @POST("wallet/recharge")
    Observable<JSONObject> recharge(@Field("money") String money, @Field("payType") String payType);

    /**
     * uuid is sent as a query value to ask for one recharge's state.
     */
    @GET("wallet/rechargeState")
    Observable<JSONObject> getRechargeState(@Query("uuid") String uuid);

    /**
     * tripType and page select which trips can be invoiced.
     */
    @GET("invoice/trips")
    Observable<ArrayList<OrderInvoiceEntity>> getInvoiceTrips(@Query("tripType") String tripType, @Query("page") int page);

    @FormUrlEncoded
    @POST("invoice/apply")
    Observable<Object> applyInvoice(@FieldMap Map<String, String> params);

    @GET("invoice/titles")
    Observable<ArrayList<InvoiceTitleEntity>> getInvoiceTitles(@Query("name") String name);

    /**
     * type and page select the history list.
     */
    @GET("invoice/history")
    Observable<ArrayList<HistoryInvoiceEntity>> getInvoiceHistory(@Query("type") int type, @Query("page") int page);

    // coupons, messages, activity centre, help, feedback
    /** type 1: ride coupons. */
    @GET("coupon/list")
    Observable<List<CouponVO>> getCoupons(@Query("type") int type, @Query("nowPage") int nowPage);

    /** type 2: intercity coupons. */
    @GET("coupon/list")
    Observable<List<CouponInteVo>> getIntercityCoupons(@Query("type") int type, @Query("nowPage") int nowPage);

    /**
     * A paged list of messages, one ActivityCenterEntity per message.
     */
    @GET("message/list")
    Observable<List<ActivityCenterEntity>> getMessages(@Query("nowPage") int nowPage);

    /** The coupons that the order may use. */
    @GET("coupon/usable")
    Observable<List<CouponVO>> getUsableCoupons(@Query("carType") String carType, @Query("orderUuid") String orderUuid,
                                                @Query("nowPage") int nowPage);

    /** The coupons that the code adds. */
    @FormUrlEncoded
    @POST("coupon/redeem")
    Observable<List<CouponVO>> redeemCoupon(@Field("code") String code);

    /**
     * A paged list of activities.
     */
    @GET("activity/list")
    Observable<List<ActCenterVO>> getActivities(@Query("nowPage") int nowPage);

    @GET("question/list")
    Observable<List<CustomVO>> getQuestions();

    /**
     * content goes as the part named "content". Each image part carries its own name, and an empty
     * list sends the text alone.
     */
    @Multipart
    @POST("feedback/submit")
    Observable<Object> submitFeedback(@Part("content") RequestBody content, @Part List<MultipartBody.Part> images);

    /**
     * Each feedback stays a raw JSONObject and is read by field name.
     */
    @GET("feedback/list")
    Observable<List<JSONObject>> getFeedbacks();
}
