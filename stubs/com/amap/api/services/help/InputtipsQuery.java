// Stand-in for AMap search SDK's InputtipsQuery: the typed text and the city of an input-tips request.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    /** city: an adcode or city name; empty or null for none. */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    /** true keeps the tips within the city; otherwise the city's tips come first. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
