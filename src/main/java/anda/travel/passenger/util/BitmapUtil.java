/*
 * Draws map avatars: a round picture framed by a white ring on a transparent square.
 */
package anda.travel.passenger.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 图片工具
 */
public class BitmapUtil {
    private static final int AVATAR_DP = 40;
    private static final int BORDER_DP = 2;

    /**
     * 地图上的头像：圆形头像（已裁成圆形）加一圈白边，40dp见方
     */
    public static Bitmap createAvatar(Context context, Bitmap avatar) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(AVATAR_DP * density);
        int border = Math.round(BORDER_DP * density);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The avatar is scaled to the square minus the border on each side and drawn over the
        // white disc. At density 3 the square is 120 px and the border 6 px, so a 108 px avatar
        // sits at (6, 6) and leaves a 6 px white ring.
        canvas.drawBitmap(Bitmap.createScaledBitmap(avatar, size - 2 * border, size - 2 * border, true),
                border, border, null);
        return result;
    }
}
