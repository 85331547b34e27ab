/*
 * Manages the home-screen shortcut by sending the launcher's shortcut broadcasts. deleteShortCut
 * removes the shortcut named after the app. addNumShortCut first deletes it, then draws the app
 * icon into a new bitmap, adds a badge when asked and installs a shortcut with that bitmap. Both
 * build the launch intent the same way through launchIntent, and both carry the app name.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import quanedor.xinweitech.cn.yj.R;

/**
 * The launcher shortcut of the app, through the launcher's install/uninstall shortcut broadcasts.
 * The shortcut can carry a badge with the unread count.
 */
public class AppShortCutUtil {

    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static void deleteShortCut(Context context, Class<?> launchClass) {
        Intent shortcut = new Intent(ACTION_UNINSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, launchClass));
        context.sendBroadcast(shortcut);
    }

    /**
     * Replaces the shortcut with one whose icon shows num in a red badge (no badge when isShowNum is
     * false or num is 0 or empty). isStroke draws a white ring round the badge.
     */
    public static void addNumShortCut(Context context, Class<?> launchClass, boolean isShowNum, String num, boolean isStroke) {
        // Deleting first, together with duplicate false below, asks the launcher to keep one
        // shortcut per app instead of adding a new one on each refresh.
        deleteShortCut(context, launchClass);
        Drawable appIcon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The bitmap is at least 48 dp square; a smaller intrinsic icon is stretched to fill it.
        int size = Math.max(appIcon.getIntrinsicWidth(), CommonUtil.dip2px(48));
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        appIcon.setBounds(0, 0, size, size);
        appIcon.draw(canvas);
        if (isShowNum && num != null && !num.isEmpty() && !"0".equals(num)) {
            drawBadge(canvas, size, num, isStroke);
        }
        Intent shortcut = new Intent(ACTION_INSTALL);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, launchClass));
        context.sendBroadcast(shortcut);
    }

    private static void drawBadge(Canvas canvas, int size, String num, boolean isStroke) {
        // The badge sits in the top-right corner: for size 96, the radius is 16 and the centre
        // (79, 17). The white ring is 2 px wider than the red circle.
        float radius = size / 6f;
        float cx = size - radius - 1;
        float cy = radius + 1;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isStroke) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius + 2, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        // Three or more characters get a smaller text size, 0.9 of the radius instead of 1.2, so
        // they fit in the circle; with radius 16 that is 14.4 rather than 19.2.
        paint.setTextSize(radius * (num.length() > 2 ? 0.9f : 1.2f));
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text on cy.
        canvas.drawText(num, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private static Intent launchIntent(Context context, Class<?> launchClass) {
        Intent intent = new Intent(context, launchClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }
}
