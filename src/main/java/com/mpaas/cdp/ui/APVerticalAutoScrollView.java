/*
 * Shows one item at a time from a vertical stack of views and rotates through them automatically.
 * setViewList fills an inner vertical LinearLayout, and the container's own height is kept equal
 * to the current item's height, first on the initial draw pass and then whenever a scroll lands on
 * that item. A handler that holds the view weakly fires every mLoopTime seconds, advances
 * mCurrentItem with wraparound, and smooth-scrolls to that item's top through a private Scroller
 * whose duration grows with distance. Attaching starts the rotation and detaching stops it, and a
 * tick that arrives during a touch is simply rescheduled.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class APVerticalAutoScrollView extends ScrollView {

    private static final String TAG = "VerticalAutoScroll";
    private static final int DEFAULT_LOOP_TIME = 3;

    private LinearLayout mContentParent;
    private List<View> mViewItemList = new ArrayList<>();
    /**
     * Seconds between automatic advances.
     */
    private int mLoopTime = DEFAULT_LOOP_TIME;
    private boolean mIsDetached = false;
    /**
     * Index of the item shown now; it sets both the container height and the next rotation target.
     */
    private int mCurrentItem = 0;

    private Scroller mSlowScroller;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and cleared on up or cancel. While it is set,
     * rotation ticks are postponed.
     */
    private boolean mIsTouching = false;

    private static final int MIN_SCROLL_TIME = 250;
    private static final int MAX_SCROLL_TIME = 800;

    private ItemExposureListener mItemExposureListener;

    private VerticalRotationHandler mRotationHandler;

    public APVerticalAutoScrollView(Context context) {
        super(context);
        initAutoScroll(context);
    }

    public APVerticalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoScroll(context);
    }

    private void initAutoScroll(Context context) {
        this.setVerticalScrollBarEnabled(false);
        mContentParent = new LinearLayout(context);
        mContentParent.setOrientation(LinearLayout.VERTICAL);
        this.addView(mContentParent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSlowScroller = new Scroller(context);
        // Runs once: the listener removes itself, resizes the container to the current item, and
        // returns false to cancel this draw pass so the new height is laid out first. If no items
        // are set yet, nothing changes here and later resizing depends on onScrollChanged.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                resetScrollViewHeight();
                return false;
            }
        });
    }

    /**
     * 重制滚动容器高度，保持和子项高度一致
     */
    private void resetScrollViewHeight() {
        if (mViewItemList.isEmpty()) {
            return;
        }
        // Uses a measured height, so it is only meaningful after the items have been laid out, and
        // it needs the layout params that a parent provides.
        int newItemHeight = mViewItemList.get(mCurrentItem).getHeight();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (newItemHeight != getHeight()) {
            layoutParams.height = newItemHeight;
            requestLayout();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mViewItemList.isEmpty()) {
            return;
        }
        // Resizes only when the new offset maps to the current item. Offsets between item tops map
        // to the last index, so with heights 40 and 60 and current item 1, an offset of 20 already
        // resizes the container to 60.
        int attachTopItem = getAttachTopItem(t);
        if (attachTopItem == mCurrentItem) {
            resetScrollViewHeight();
        }
    }

    public void setExposureChangedListener(ItemExposureListener itemExposureListener) {
        this.mItemExposureListener = itemExposureListener;
    }


    public void setLoopTime(int loopTime) {
        // Non-positive values fall back to 3 seconds, and a new value takes effect at the next
        // startRotation.
        mLoopTime = loopTime > 0 ? loopTime : DEFAULT_LOOP_TIME;
    }


    /**
     * Returns the item whose top edge equals scrollHeight, or the last index when none does.
     * With heights 40, 40, 40: 0 gives 0, 40 gives 1, and 80 gives 2.
     */
    private int getAttachTopItem(int scrollHeight) {
        int attachItem = -1;
        if (mViewItemList.isEmpty()) {
            return attachItem;
        }
        int height = 0;
        int itemIndex = 0;
        for (View viewItem : mViewItemList) {
            attachItem = itemIndex;
            if (height == scrollHeight) {
                break;
            }
            height += viewItem.getHeight();
            itemIndex++;
        }

        //没有匹配时返回最后一项
        return attachItem;
    }

    /**
     * Each view must not have a parent yet, since addView throws IllegalStateException otherwise.
     * The index returns to 0, and null leaves the list empty.
     */
    public void setViewList(List<View> viewList) {
        mCurrentItem = 0;
        mViewItemList.clear();
        mContentParent.removeAllViews();
        if (viewList != null) {
            mViewItemList.addAll(viewList);
            for (View itemView : viewList) {
                mContentParent.addView(itemView);
            }
        }
    }

    /**
     * Holds the view weakly, so a pending delayed message does not keep a discarded view alive.
     */
    private static class VerticalRotationHandler extends Handler {
        WeakReference<APVerticalAutoScrollView> scrollViewWeakReference;

        public VerticalRotationHandler(APVerticalAutoScrollView scrollView) {
            this.scrollViewWeakReference = new WeakReference<APVerticalAutoScrollView>(scrollView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                APVerticalAutoScrollView scrollView = scrollViewWeakReference.get();
                if (scrollView == null) {
                    Log.d(TAG, "handleMessage, scrollView==null");
                    return;
                }
                // The detached path does not reschedule. Rotation resumes only when startRotation is
                // called again, for example on reattach. While touching, the next tick is rescheduled.
                if (scrollView.mIsDetached) {
                    Log.w(TAG, "AutoScrollView isDetached,stop rotating");
                    return;
                }
                if (scrollView.mIsTouching) {
                    Log.w(TAG, "page isTouching");
                    scrollView.startRotation();
                    return;
                }

                // Advances one step with wraparound: with 3 items and current index 2, (2+1)%3
                // moves to 0. An empty list makes the modulo throw; the catch logs it and no new
                // tick is scheduled.
                scrollView.scrollToItem((scrollView.mCurrentItem + 1) % scrollView.mViewItemList.size());
                scrollView.startRotation();
            } catch (Throwable e) {
                Log.e(TAG, "AutoScrollView handleMessage", e);
            }
        }

    }

    public void startRotation() {
        if (mRotationHandler == null) {
            mRotationHandler = new VerticalRotationHandler(this);
        }
        // Clears any pending tick first, so repeated calls leave exactly one. A loop time of 3
        // schedules the next tick 3000 ms later.
        mRotationHandler.removeMessages(0);
        mRotationHandler.sendEmptyMessageDelayed(0, mLoopTime * 1000);
    }

    public void stopRotation() {
        if (mRotationHandler == null) {
            return;
        }
        mRotationHandler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.w(TAG, "onDetachedFromWindow");
        stopRotation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        startRotation();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Rewriting cancel as up clears the touch flag below and makes the superclass finish
            // the gesture as a release.
            ev.setAction(MotionEvent.ACTION_UP);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsTouching = false;
        }
        // Exceptions from ScrollView's handling are logged, and the event is reported as not
        // consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            AdLog.e(TAG, e);
        }
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            AdLog.e(TAG, e);
        }

        return false;
    }

    private void scrollToItem(int targetItem) {
        // The listener fires only when the index actually changes.
        if (targetItem != mCurrentItem && mItemExposureListener != null) {
            mItemExposureListener.onExposureChanged(targetItem);
        }
        mCurrentItem = targetItem;
        int top = 0;
        // top is the sum of the heights before the target: heights 40, 60 and 50 with target 2
        // give 100.
        while (targetItem > 0) {
            View child = mViewItemList.get(targetItem - 1);
            top += child.getHeight();
            targetItem--;
        }
        int px2dip = AdContent.px2dip(getContext(), top - getScrollY());
        //根据距离算时间
        int absDy = Math.abs(px2dip * MIN_SCROLL_TIME / 100);
        int scrollTime = absDy < MIN_SCROLL_TIME ? MIN_SCROLL_TIME : absDy;
        scrollTime = scrollTime > MAX_SCROLL_TIME ? MAX_SCROLL_TIME : scrollTime;
        smoothScrollToSlow(0, top, scrollTime);
    }


    public void smoothScrollToSlow(int fx, int fy, int duration) {
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBySlow(dx, dy, duration);
    }

    public void smoothScrollBySlow(int dx, int dy, int duration) {
        // Starts from the current position and invalidates, so computeScroll runs on the next
        // frame.
        mSlowScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the slow scroller runs, each frame moves to its position and requests another
        // frame. super still advances ScrollView's own scroller.
        if (mSlowScroller.computeScrollOffset()) {
            scrollTo(mSlowScroller.getCurrX(), mSlowScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        // Passing a quarter of the velocity makes manual flings shorter and slower.
        super.fling(velocityY/4);
    }


    /**
     * Called from scrollToItem with the target index whenever an automatic advance changes the
     * item.
     */
    public interface ItemExposureListener {
        //position从0开始计算
        void onExposureChanged(int newItemPosition);
    }

}
