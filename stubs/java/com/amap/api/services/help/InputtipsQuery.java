// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. What to
// offer tips for: a keyword, in a city (empty for anywhere).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
