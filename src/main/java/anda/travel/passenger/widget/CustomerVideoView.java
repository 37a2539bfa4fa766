/*
 * Video view that fills whatever size its parent allows, instead of using VideoView's
 * aspect-ratio-based measurement.
 */
package anda.travel.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
	public CustomerVideoView(Context context) {
		super(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * getDefaultSize returns the spec size for EXACTLY and AT_MOST, and falls back to 0 only when
	 * the spec is UNSPECIFIED.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取默认尺寸
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		// 重置尺寸
		setMeasuredDimension(width, height);
	}
}
