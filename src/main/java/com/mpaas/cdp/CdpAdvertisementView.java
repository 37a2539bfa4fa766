/*
 * The view only forwards to its logic. The constructor binds a CdpAdvertisementViewLogic to the
 * view and lets it read the XML attributes, and every touch goes to the logic before normal
 * dispatch. Callers change the space through getLogic.
 */
package com.mpaas.cdp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;

import java.util.Map;

/**
 * 广告位视图：布局中以ad:space_code指定展位，展示该展位的广告
 */
public class CdpAdvertisementView extends RelativeLayout {

    public interface ICdpAdvertisementViewLogic {
        void initView(Context context, AttributeSet attrs);

        void updateSpaceCode(String spaceCode);

        void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean reloadData);
    }

    private final CdpAdvertisementViewLogic mLogic;

    public CdpAdvertisementView(Context context) {
        // With null attrs there is no space code from XML, so a view made in code gets its space
        // through updateSpaceCode.
        this(context, null);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLogic = new CdpAdvertisementViewLogic(this);
        mLogic.initView(context, attrs);
    }

    public ICdpAdvertisementViewLogic getLogic() {
        return mLogic;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The logic sees every event but its result is ignored, so it cannot consume a touch;
        // children still receive it.
        mLogic.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
