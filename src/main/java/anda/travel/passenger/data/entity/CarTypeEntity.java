/*
 * Plain data holder for one car type: an id, a display name and a picture reference, all strings,
 * set and read through accessors with no logic.
 */
package anda.travel.passenger.data.entity;

/**
 * A car type (vehicle level) of a business.
 */
public class CarTypeEntity {
    private String uuid;
    private String name;
    private String pic;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
