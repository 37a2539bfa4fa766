/*
 * Draws the image first, then overlays each draw item's text segments, placing each item by
 * fractions of the view size and laying its segments end to end on one baseline.
 */
package com.mpaas.cdp.ui.adcontent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.model.DrawItem;

import java.util.List;

/**
 * 图文模板：在图片上按比例位置绘制文字，同一项的多段文字依次排在一行
 */
public class TextTemplateImageView extends APMGifView {
    private final List<DrawItem> drawItems;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextTemplateImageView(Context context, List<DrawItem> drawItems) {
        super(context);
        this.drawItems = drawItems;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawItems == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (DrawItem item : drawItems) {
            if (item.textInfos == null) {
                continue;
            }
            // Positions are fractions of the view: x 0.1 on a 500 px wide view gives 50 px; y is
            // the text baseline, as drawText uses it.
            float x = (float) (item.x * getWidth());
            float y = (float) (item.y * getHeight());
            for (DrawItem.TextInfo info : item.textInfos) {
                paint.setColor(Color.parseColor(info.color));
                // Sizes are scaled by screen density, so size 14 at density 3 draws at 42 px.
                paint.setTextSize(info.size * density);
                paint.setTypeface(info.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                canvas.drawText(info.text == null ? "" : info.text, x, y, paint);
                // Advancing by the width measured with this segment's size and typeface starts the
                // next segment where this one ended.
                x += paint.measureText(info.text == null ? "" : info.text);
            }
        }
    }
}
