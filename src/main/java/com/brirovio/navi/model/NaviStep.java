/*
 * Route step holding its ordered list of road links.
 */
package com.brirovio.navi.model;

import java.util.List;

public class NaviStep {
    public List<NaviLink> naviLinks;

    public List<NaviLink> getNaviLinks() {
        return naviLinks;
    }

    public void setNaviLinks(List<NaviLink> naviLinks) {
        this.naviLinks = naviLinks;
    }
}
