package anda.travel.passenger.data.intercityentity;

/**
 * Holds one refund-fee setting as received: fee type, fee, fixed amount, a threshold and a
 * loss-rate string. No method interprets or checks the values; the fields are read and written
 * only through plain getters and setters.
 */
public class RefundEntity {

    /**
     * 退款手续费类型 0免费退 1固定值 2动态比例  默认为0
     */
    private int refundType;

    /**
     * contractedcar_time 为0 then 退款手续费 default 退款手续费
     */
    private float refundFree;
    /**
     * 手续费类型 1 到 手续费类型 2  间的收费 <=contractedcar_time <time2 then 手续费类型2 default 手续费类型 1
     */
    private int fixedAmount;
    /**
     * A boxed Double, so it stays null when not set, unlike the primitive fields, which default to
     * 0.
     */
    private Double between;

    /**
     * backfeeOption: [
     * 	{
     * 		between: 12,
     * 		loseRate: "10%"
     *        }
     *    ],
     */
    private String loseRate;

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public float getRefundFree() {
        return refundFree;
    }

    public void setRefundFree(float refundFree) {
        this.refundFree = refundFree;
    }

    public int getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(int fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public Double getBetween() {
        return between;
    }

    public void setBetween(Double between) {
        this.between = between;
    }

    public String getLoseRate() {
        return loseRate;
    }

    public void setLoseRate(String loseRate) {
        this.loseRate = loseRate;
    }
}
