package anda.travel.passenger.data.entity;

/**
 * 城际班次: one departure of a route on a day, a time slot ("08:00-10:00") or a time point ("08:30").
 */
public class PlanListEntity {
    private String id;
    private String goDate; //yyyy-MM-dd
    private String goTime; //时间段或时间点
    private int remainSeats;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoDate() {
        return goDate;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public int getRemainSeats() {
        return remainSeats;
    }

    public void setRemainSeats(int remainSeats) {
        this.remainSeats = remainSeats;
    }
}
