/*
 * Builds a new bitmap from a source bitmap, giving every pixel one fixed alpha value and leaving
 * its RGB bits untouched.
 */
package com.belbevo.dinggong.member.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    /**
     * 让Bitmap图片变成半透明。
     * 保留每个像素的颜色，按给定透明度重设alpha，生成同样宽高的新图像
     *
     * @param bitmap   原图片
     * @param progress 透明度（0-100）
     */
    public static Bitmap getTransparentBitmap(Bitmap bitmap, int progress) {
        // The whole image is read into one array with a row stride equal to the width, so count
        // walks the pixels row by row in step with the two loops.
        int[] arrayColor = new int[bitmap.getWidth() * bitmap.getHeight()];
        int count = 0;
        bitmap.getPixels(arrayColor, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        int color = 0;
        // Scales the 0-100 input to 0-255 with integer division, for example 50 * 255 / 100 = 127.
        int alpha = progress * 255 / 100;//设置透明度
        //逐个处理像素点
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                color = arrayColor[count];
                color = color & 0x00FFFFFF;// 保留颜色信息
                color = color | ((alpha) << 24);// 设置透明的
                arrayColor[count] = color;
                count++;
            }
        }
        // The result is always ARGB_8888, whatever the source config, and the input bitmap is left
        // as it was.
        bitmap = Bitmap.createBitmap(arrayColor, bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmap;
    }
}
