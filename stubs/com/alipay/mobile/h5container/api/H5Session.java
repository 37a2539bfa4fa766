/*
 * Stand-in for the Nebula H5 container's H5Session: the running mini program; exiting it closes its
 * pages.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class H5Session implements H5CoreNode {
    private final List<H5Page> mPages = new ArrayList<>();

    public void addPage(H5Page page) {
        mPages.add(page);
    }

    public void removePage(H5Page page) {
        mPages.remove(page);
    }

    public H5Page getTopPage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    public void exitSession() {
        for (H5Page page : new ArrayList<>(mPages)) {
            Activity activity = page.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
