/*
 * Holds one order's status, addresses, coordinates, fares, coupon, cancellation, payment and
 * passenger data as a view object. createFrom fills it by serializing an OrderEntity to a fastjson
 * string and parsing that string back into this class, so fields are matched by JSON key, and
 * @JSONField names override the Java field names. Most getters return fields as stored. The *Str
 * getters format amounts to one decimal place or the departure time as text, and getOrigin and
 * getDest build LatLng points from the separate latitude and longitude fields.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.entity.OrderEntity;
import anda.travel.passenger.data.entity.OrderEvaluationEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

public class OrderVO {
    private String uuid;
    /**
     * Boxed, so this stays null when the source JSON has no mainStatus key, unlike the primitive
     * int fields, which read 0.
     */
    private Integer mainStatus;
    private Integer subStatus;
    private String label;
    /**
     * The JSON key originAddressDetail, not originAddress, fills this field, while the key
     * originAddress goes to originTitle, so renaming either annotation swaps which text lands
     * where.
     */
    @JSONField(name = "originAddressDetail")
    private String originAddress;
    @JSONField(name = "destAddressDetail")
    private String destAddress;
    private DriverVO driver;
    private boolean isNow;//是否是立即用车
    /**
     * fastjson applies this name both ways: createFrom reads the evaluation from the key
     * orderRate, and toJSONString writes it under that key.
     */
    @JSONField(name = "orderRate")//变量名app和serve不同,加个注解兼容
    private OrderEvaluationEntity comment;//评价
    private Double serviceFare;
    private String remark;//备注
    private String cancelReason;//客户取消原因(选项)
    private String cancelDescription;//客户取消说明(文本输入)
    private int cancelObject;  //哪方取消
    private float cancelFare;// 取消费用
    private Integer payStatus;//支付状态

    private Double actualFare;//实付金额
    private double totalFare;//应收金额

    /**
     * These primitive coordinates default to 0.0 when the source JSON lacks them; getOrigin and
     * getDest read these four fields.
     */
    private double originLng;
    private double originLat;
    private double destLng;
    private double destLat;
    private int typeTrip;
    private Double couponFare;//优惠券使用金额
    private String entBusiUuid;
    private String couponUuid;//优惠券uuid
    private Integer payType;// 支付方式
    /**
     * deparTime is the field formatted by getDepartTimeStr, and departTime is a separate value
     * with its own getter and setter.
     */
    private long deparTime;//预约出发时间
    private long departTime;
    private PassengerEntity passenger;//乘客信息
    private Integer waitDuration;//等待时间
    /**
     * Receives the JSON key originAddress; destTitle below likewise takes the key destAddress.
     */
    @JSONField(name = "originAddress")
    private String originTitle;
    @JSONField(name = "destAddress")
    private String destTitle;
    private int overTime; //等待时长
    private String carImgUrl;
    /**
     * getOrigin and getDest do not return these fields; each builds a new LatLng from the
     * coordinate doubles instead.
     */
    private LatLng origin;
    private LatLng dest;
    private Integer isDenominated;//有无面额限制
    private String busiUuid;//事务ID
    private String closeReason;//原因
    private String couponRemark;

    private int vrPhoneExprTime;//虚拟号码剩余时间
    private int isVrPhoneNum;// 是否使用了虚拟号码


    public static OrderVO createFrom(OrderEntity entity) {
        return entity == null
                ? new OrderVO()
                : JSON.parseObject(JSON.toJSONString(entity), OrderVO.class);
    }

    private String extraFareDescribe;
    private double originalFare;  //未调整的初始金额

    public String getExtraFareDescribe() {
        return extraFareDescribe;
    }

    public void setExtraFareDescribe(String extraFareDescribe) {
        this.extraFareDescribe = extraFareDescribe;
    }

    public double getOriginalFare() {
        return originalFare;
    }

    public void setOriginalFare(double originalFare) {
        this.originalFare = originalFare;
    }

    public Integer getIsDenominated() {
        return isDenominated;
    }

    public void setIsDenominated(Integer isDenominated) {
        this.isDenominated = isDenominated;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }
    public int getIsVrPhoneNum() {
        return isVrPhoneNum;
    }

    public void setIsVrPhoneNum(int isVrPhoneNum) {
        this.isVrPhoneNum = isVrPhoneNum;
    }
    public int getVrPhoneExprTime() {
        return vrPhoneExprTime;
    }

    public void setVrPhoneExprTime(int vrPhoneExprTime) {
        this.vrPhoneExprTime = vrPhoneExprTime;
    }


    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(long departTime) {
        this.departTime = departTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEntBusiUuid() {
        return entBusiUuid;
    }

    public void setEntBusiUuid(String entBusiUuid) {
        this.entBusiUuid = entBusiUuid;
    }

    public String getBusiUuid() {
        return busiUuid;
    }

    public void setBusiUuid(String busiUuid) {
        this.busiUuid = busiUuid;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public double getOriginLng() {
        return originLng;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getDestLng() {
        return destLng;
    }

    public void setDestLng(double destLng) {
        this.destLng = destLng;
    }

    public double getDestLat() {
        return destLat;
    }

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public PassengerEntity getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerEntity passenger) {
        this.passenger = passenger;
    }

    public String getCancelDescription() {
        return cancelDescription;
    }

    public void setCancelDescription(String cancelDescription) {
        this.cancelDescription = cancelDescription;
    }

    public int getCancelObject() {
        return cancelObject;
    }

    public void setCancelObject(int cancelObject) {
        this.cancelObject = cancelObject;
    }

    public float getCancelFare() {
        return cancelFare;
    }

    public void setCancelFare(float cancelFare) {
        this.cancelFare = cancelFare;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(Integer mainStatus) {
        this.mainStatus = mainStatus;
    }

    public Integer getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public DriverVO getDriver() {
        return driver;
    }

    public void setDriver(DriverVO driver) {
        this.driver = driver;
    }

    public boolean isNow() {
        return isNow;
    }

    public void setIsNow(boolean now) {
        isNow = now;
    }

    public OrderEvaluationEntity getComment() {
        return comment;
    }

    public void setComment(OrderEvaluationEntity comment) {
        this.comment = comment;
    }

    public Double getServiceFare() {
        return serviceFare;
    }

    public void setServiceFare(Double serviceFare) {
        this.serviceFare = serviceFare;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Double getActualFare() {
        return actualFare;
    }

    /**
     * Formats with one decimal place in the default locale, so 3.14 becomes "3.1" and 12 becomes
     * "12.0". Because actualFare is a boxed Double, a null value formats as the text "null"
     * instead of throwing.
     */
    public String getActualFareStr() {
        return String.format("%.01f", actualFare);
    }

    public void setActualFare(Double actualFare) {
        this.actualFare = actualFare;
    }

    public double getTotalFare() {
        return totalFare;
    }

    /**
     * totalFare is a primitive, so it is never null, and an unset total prints "0.0".
     */
    public String  getTotalFareStr(){
        return String.format("%.01f", totalFare);
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public int getTypeTrip() {
        return typeTrip;
    }

    public void setTypeTrip(int typeTrip) {
        this.typeTrip = typeTrip;
    }

    public Double getCouponFare() {
        return couponFare;
    }

    /**
     * Uses the same one-decimal formatting; an unset couponFare is null and prints "null".
     */
    public String getCouponFareStr(){
        return String.format("%.01f", couponFare);
    }

    public void setCouponFare(Double couponFare) {
        this.couponFare = couponFare;
    }

    public String getCouponUuid() {
        return couponUuid;
    }

    public void setCouponUuid(String couponUuid) {
        this.couponUuid = couponUuid;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getWaitDuration() {
        return waitDuration;
    }

    public void setWaitDuration(Integer waitDuration) {
        this.waitDuration = waitDuration;
    }

    /**
     * Builds a new LatLng on each call from originLat and originLng, latitude first, without
     * reading the origin field. Missing coordinates give the point (0, 0).
     */
    public LatLng getOrigin() {
        return new LatLng(originLat, originLng);
    }

    public LatLng getDest() {
        return new LatLng(destLat, destLng);
    }

    public void setDest(LatLng dest) {
        this.dest = dest;
    }

    public long getDeparTime() {
        return deparTime;
    }

    public void setDeparTime(long deparTime) {
        this.deparTime = deparTime;
    }

    /**
     * Formats deparTime, not departTime, through DateUtil.formatDate, which sets the output
     * pattern.
     */
    public String getDepartTimeStr(){
        return DateUtil.formatDate(deparTime);
    }

    public String getOriginTitle() {
        return originTitle;
    }

    public void setOriginTitle(String originTitle) {
        this.originTitle = originTitle;
    }

    public String getDestTitle() {
        return destTitle;
    }

    public void setDestTitle(String destTitle) {
        this.destTitle = destTitle;
    }
}
