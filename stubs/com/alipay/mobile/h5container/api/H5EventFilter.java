/*
 * Stand-in for the Nebula H5 container's H5EventFilter: the actions a plugin takes.
 */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.List;

public class H5EventFilter {
    private final List<String> mActions = new ArrayList<>();

    public void addAction(String action) {
        mActions.add(action);
    }

    public boolean hasAction(String action) {
        return mActions.contains(action);
    }
}
