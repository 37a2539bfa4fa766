/*
 * Row model for the city picker that serves both plain open cities and intercity entries. It holds
 * identity fields (id, adcode, route and area ids), a name, a string coordinate pair, a nested
 * pick-up or drop-off point, and flags that let one flat list mix heading rows with city rows.
 * Every field is set and read through accessors, and none is computed.
 */
package anda.travel.passenger.data.entity;

/**
 * A city of the city picker: an open city, or an intercity origin or destination. groupTitle
 * rows only head a group of the intercity lists; sortLetters is the list's section letter.
 */
public class CityEntity {
    private String id;
    private String adcode;
    private String cityName;
    /**
     * Coordinates are kept as strings, so they must be parsed before use as numbers, and a missing
     * value stays null rather than 0.
     */
    private String lat;
    private String lng;
    private String routeId;
    private String areaId;
    /**
     * The boolean flags default to false, so a row is a plain city row until one of them is set.
     */
    private boolean defaultLocation;
    private UpDowAddress upDowAddress;
    private boolean timeDisplay;
    private boolean groupTitle;
    private String groupName;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Read with get rather than is, unlike the other boolean getters in this class.
     */
    public boolean getDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(boolean defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public UpDowAddress getUpDowAddress() {
        return upDowAddress;
    }

    public void setUpDowAddress(UpDowAddress upDowAddress) {
        this.upDowAddress = upDowAddress;
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public void setTimeDisplay(boolean timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    /**
     * True marks a heading row of an intercity list; this class does not stop such a row from also
     * holding city fields.
     */
    public boolean isGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(boolean groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * The pick-up or drop-off point of an intercity city.
     */
    public static class UpDowAddress {
        /**
         * The point's coordinates are strings as well, like the outer lat and lng.
         */
        private String lat;
        private String lng;
        private String name;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
