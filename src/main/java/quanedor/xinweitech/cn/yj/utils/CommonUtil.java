/*
 * Static helpers used across the app. Most of them take the application context from
 * BaseApplication.mContext through ctx(), so those need it set first. They check server replies,
 * send analytics events, and supply a device id cached in sEquipId and the preferences. Others
 * format numbers and dates, build styled text on SpannableStringBuilder, start outward intents and
 * set up web views. The rest handle files under a sightsing folder, bitmaps, WAV writing and the
 * share dialog that routes to the WeChat, QQ and Weibo wrappers. Between calls only RANDOM, the
 * device id and the QQ share listener are kept.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import de.hdodenhof.circleimageview.CircleImageView;
import quanedor.xinweitech.cn.yj.BuildConfig;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.BaseEntity;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;

/**
 * Shared helpers: server replies, analytics, device ids, sizes, styled text, dates, files under the
 * app's "sightsing" folder, images, web views and the share dialog.
 */
public class CommonUtil {

    /**
     * One generator shared by all the random helpers, created once when the class loads.
     */
    private static final Random RANDOM = new Random();
    /**
     * Filled by the first getIMEI call and returned as is afterwards, for the life of the process.
     */
    private static String sEquipId;

    private static Context ctx() {
        return BaseApplication.mContext;
    }

    // ---------------------------------------------------------------- server replies

    /** A reply succeeded when it arrived and its err is 0. */
    public static boolean responseSuccess(BaseResponse response) {
        // A null reply counts as a failure, so callers may pass a parse result without checking
        // it.
        return response != null && response.getErr() == 0;
    }

    public static boolean responseSuccess(BaseEntity entity) {
        // Entity replies follow the same rule: null or a nonzero err is a failure.
        return entity != null && entity.getErr() == 0;
    }

    /** err 42 and 10042 mean the session is gone (logged out elsewhere or expired). */
    public static boolean checkUser(int err, String errMsg) {
        return err == 42 || err == 10042;
    }

    // ---------------------------------------------------------------- analytics and device

    public static void umengEvent(String eventId) {
        // Sends the event to Umeng analytics with the application context.
        MobclickAgent.onEvent(ctx(), eventId);
    }

    public static void umengEvent(String eventId, String key, String value) {
        // One key/value attribute travels with the event.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(ctx(), eventId, map);
    }

    /**
     * The device id sent as equipId: the IMEI when the phone state may be read, else ANDROID_ID,
     * else a random id kept in the preferences, so the value is never null and stays the same.
     */
    public static String getIMEI() {
        // Only a non-empty cached id skips the lookup below.
        if (!TextUtils.isEmpty(sEquipId)) {
            return sEquipId;
        }
        Context context = ctx();
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone state permission the IMEI is skipped and the next source is tried.
            if (tm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Android 10 and later refuse the IMEI to ordinary apps.
        }
        // Each source is tried only when the one before gave nothing: IMEI, then ANDROID_ID, then
        // the stored random id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
            id = sp.getString("equip_id", null);
            if (TextUtils.isEmpty(id)) {
                // A UUID without dashes, so 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned and the
                // same id comes back after a restart.
                sp.edit().putString("equip_id", id).commit();
            }
        }
        sEquipId = id;
        return id;
    }

    public static String getVersion() {
        try {
            // Falls back to the compile-time version name if the package can't be found.
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    public static String getUserAgent() {
        try {
            // Any exception from the WebView user agent falls back to the http.agent system
            // property.
            return WebSettings.getDefaultUserAgent(ctx());
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /** The first IPv4 address of this device that is not the loopback, or "". */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins; IPv6 addresses are passed over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and gives "", the same as finding no address.
            LogUtil.e("getIPAddress", e.toString());
        }
        return "";
    }

    /** The distribution channel is the build flavor ("huawei" in this build). */
    public static String getChannelValue() {
        return BuildConfig.FLAVOR;
    }

    public static boolean isAutoRotate() {
        // The setting is 1 when auto-rotate is on; a missing setting counts as off.
        return Settings.System.getInt(ctx().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isRunningForeground(Context context) {
        return Foreground.isForeground();
    }

    /** True when an activity of that class (or a subclass, e.g. an AndroidAnnotations Foo_) runs. */
    public static boolean checkActivityExit(String className) {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and checks both the root and the top activity of each.
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
            if (isClassOrSubclass(info.baseActivity, className) || isClassOrSubclass(info.topActivity, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClassOrSubclass(ComponentName component, String className) {
        if (component == null) {
            return false;
        }
        try {
            // Walks up from the class through its superclasses, so an activity whose class Foo_
            // extends Foo matches className Foo.
            for (Class<?> c = Class.forName(component.getClassName()); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(className)) {
                    return true;
                }
            }
            return false;
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded here is compared by name only.
            return component.getClassName().equals(className);
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either QQ or TIM being installed is enough; getPackageInfo throws for a package that
        // isn't there.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next client
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- checks and small values

    public static boolean checkMobile(String mobile) {
        // Null or empty text fails before the format check in StringUtil.
        return !TextUtils.isEmpty(mobile) && StringUtil.isMobile(mobile);
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && StringUtil.isEmail(email);
    }

    /** expiresAt is a time in milliseconds; true once it has passed. */
    public static boolean checkExpried(long expiresAt) {
        // A time equal to now does not count as expired yet.
        return expiresAt < System.currentTimeMillis();
    }

    /** 32-char lowercase hex MD5 (passwords are sent this way). */
    public static String getMD5(String text) {
        return Md5Utils.encrypt(text);
    }

    public static String subStr(String text, int maxLength) {
        // null stays null, and "abcdef" with 3 gives "abc".
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** Role 1..4 with its name (string role_N); other roles get an empty name. */
    public static DicMap buildRoleDic(int role) {
        int[] names = {R.string.role_1, R.string.role_2, R.string.role_3, R.string.role_4};
        // Role 2 gives the text of role_2; roles 0 and 5 fall outside and get "".
        String text = role >= 1 && role <= names.length ? BaseApplication.getResString(names[role - 1]) : "";
        return new DicMap(role, text);
    }

    public static int getRandomInt() {
        // The bound Integer.MAX_VALUE keeps the result in 0..MAX_VALUE-1, never negative.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /**
     * count random ints in [0, max). Without repeat they are distinct, so at most max of them come
     * back.
     */
    public static List<Integer> getRandomInt(int max, int count, boolean repeat) {
        List<Integer> result = new ArrayList<>();
        // A max of 0 or less leaves no range to draw from, so the list is empty.
        if (max <= 0) {
            return result;
        }
        if (repeat) {
            for (int i = 0; i < count; i++) {
                result.add(RANDOM.nextInt(max));
            }
            return result;
        }
        // Without repeat, a shuffled list of 0..max-1 is cut to its first count entries: max 5
        // with count 8 gives all five in random order.
        List<Integer> pool = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool, RANDOM);
        return new ArrayList<>(pool.subList(0, Math.min(count, max)));
    }

    /** The ints from..to, both included. */
    public static int[] buildData(int from, int to) {
        // to below from gives an empty array, and buildData(3, 6) gives 3, 4, 5, 6.
        int[] data = new int[Math.max(0, to - from + 1)];
        for (int i = 0; i < data.length; i++) {
            data[i] = from + i;
        }
        return data;
    }

    /** Days in the month (1 = January) of that year. */
    public static int getDayCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so that only year, month and day 1 are set; month 2
        // of a leap year gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A price without trailing zeros: 9.90 gives "9.9", 10.00 gives "10". */
    public static String formatPriceToString(float price) {
        // Float.toString keeps the float's short decimal form rather than its binary expansion.
        // 9.995 rounds half up to 10.00, stripTrailingZeros gives 1E+1, and toPlainString turns
        // that into "10".
        return new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatDouble(double value, int scale) {
        // String.valueOf gives the shortest decimal form, so 2.345 with scale 2 gives "2.35".
        // Trailing zeros are kept: 2.5 gives "2.50".
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static float getFloat(float value, int scale) {
        // Rounds half up to scale places, then back to float: 1.235 with scale 2 gives 1.24, as
        // close as a float gets.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // ---------------------------------------------------------------- dates

    public static String getDateStr(Date date, String format) {
        // A null date gives "" instead of throwing.
        return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** null when text does not match the format. */
    public static Date parseDate(String text, String format) {
        try {
            // A new formatter on each call, so no SimpleDateFormat instance is shared across
            // threads; a null text lands in the NullPointerException catch.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** millis is a time in milliseconds as text. */
    public static boolean isToday(String millis) {
        try {
            // Both sides are formatted as yyyyMMdd in the default time zone, so any two times on
            // the same local calendar day match; text that isn't a number gives false.
            return getDateStr(new Date(Long.parseLong(millis)), "yyyyMMdd")
                    .equals(getDateStr(new Date(), "yyyyMMdd"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Post times: 刚刚, N分钟前, N小时前 (today), 昨天 HH:mm, MM-dd HH:mm (this year), else yyyy-MM-dd. */
    public static String timelineDateStr(long time) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff and so also shows 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // The division truncates: 90 seconds gives 1分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Date date = new Date(time);
        // Reached only at one hour or more, so a time 3.5 hours earlier today shows 3小时前.
        if (isToday(String.valueOf(time))) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // now is moved back one day to test for yesterday, which is why the year check below takes
        // a fresh Calendar.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + getDateStr(date, "HH:mm");
        }
        if (Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return getDateStr(date, "MM-dd HH:mm");
        }
        return getDateStr(date, "yyyy-MM-dd");
    }

    /** True when the server's update time is later than the one stored at the last download. */
    public static boolean isUpdate(String upTime, String lastTime) {
        if (TextUtils.isEmpty(upTime)) {
            return false;
        }
        if (TextUtils.isEmpty(lastTime)) {
            return true;
        }
        // Both times must be in yyyy-MM-dd HH:mm:ss; if either can't be parsed, any difference in
        // the text counts as an update.
        Date up = parseDate(upTime, "yyyy-MM-dd HH:mm:ss");
        Date last = parseDate(lastTime, "yyyy-MM-dd HH:mm:ss");
        if (up == null || last == null) {
            return !upTime.equals(lastTime);
        }
        return up.after(last);
    }

    // ---------------------------------------------------------------- sizes and styled text

    public static int dip2px(float dp) {
        // Without an application context the system resources' density is used; the result is
        // rounded, so 1.5 dp at density 3 gives 5.
        Resources res = ctx() != null ? ctx().getResources() : Resources.getSystem();
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    /** Where part starts in text: at the end when text ends with it, else its first occurrence. */
    private static int partStart(String text, String part) {
        if (TextUtils.isEmpty(part)) {
            return -1;
        }
        // For "a1b1" and "1" the match at the end (3) wins over the first one (1); an empty or
        // null part gives -1 and no span is set.
        return text.endsWith(part) ? text.length() - part.length() : text.indexOf(part);
    }

    private static CharSequence spanPart(String text, String part, Object... spans) {
        // null text becomes "", so no span is set and an empty sequence comes back.
        text = text == null ? "" : text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = partStart(text, part);
        if (start >= 0) {
            for (Object span : spans) {
                // Every span covers the same range, the one found for part.
                ssb.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /** Colours each part; parts are looked for in order, each after the previous one. */
    public static CharSequence spannableColor(int colorRes, String text, String... parts) {
        text = text == null ? "" : text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int from = 0;
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // For "3 of 5" with parts "3" and "5", the search for "5" starts after the "3". A part
            // not found after that point is looked for from the start, so it may colour an earlier
            // match.
            int start = text.indexOf(part, from);
            if (start < 0) {
                start = text.indexOf(part);
            }
            if (start < 0) {
                continue;
            }
            // A new span is built for each part, because setting one span object twice would keep
            // only its last range.
            ssb.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(colorRes)), start,
                    start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + part.length();
        }
        return ssb;
    }

    public static CharSequence spannableColorArray(int colorRes, String text, String[] parts) {
        // Same as spannableColor, with the parts given as an array.
        return spannableColor(colorRes, text, parts);
    }

    /** sizeDp is in dp. */
    public static CharSequence spannableSize(int sizeDp, String text, String part) {
        // true makes the size dp instead of pixels.
        return spanPart(text, part, new AbsoluteSizeSpan(sizeDp, true));
    }

    public static CharSequence spannableColorAndSize(int colorRes, String text, int sizeDp, String part) {
        return spanPart(text, part, new ForegroundColorSpan(BaseApplication.getResColor(colorRes)),
                new AbsoluteSizeSpan(sizeDp, true));
    }

    public static CharSequence spannableColorAndUnderKine(int colorRes, String text, String part) {
        return spanPart(text, part, new ForegroundColorSpan(BaseApplication.getResColor(colorRes)), new UnderlineSpan());
    }

    public static CharSequence spannableStrike(String text, String part) {
        return spanPart(text, part, new StrikethroughSpan());
    }

    /** Colours part and shows it at 25dp, all but its last character (the unit, e.g. "枚"). */
    public static CharSequence spannableMedal(int colorRes, String text, String part) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // In "获得12枚" with part "12枚", the colour covers 12枚 and the size only 12.
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the spans too.
        int start = text.indexOf(part);
        if (start >= 0 && part.length() > 0) {
            int end = start + part.length();
            ssb.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(colorRes)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(25, true), start, end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /** Avatar border by singing voice: 0 woman, 1 man, 2 kids. */
    public static void changeAvatarBorder(CircleImageView avatar, int voice) {
        // Any other voice leaves the border colour as it was.
        switch (voice) {
            case 0:
                avatar.setBorderColor(BaseApplication.getResColor(R.color.avatar_woman));
                break;
            case 1:
                avatar.setBorderColor(BaseApplication.getResColor(R.color.avatar_man));
                break;
            case 2:
                avatar.setBorderColor(BaseApplication.getResColor(R.color.avatar_kids));
                break;
            default:
                break;
        }
    }

    /** The "like" pop: the view grows and shrinks back. */
    public static void loveAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both axes scale from 1 to 1.4 and back over 400 ms, about the view's pivot, which is its
        // centre by default.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 1f));
        set.setDuration(400);
        set.start();
    }

    /** Image-service crop suffix for a remote picture (the file server ignores it). */
    public static String buildCropUrl(int width, int height) {
        // A zero or negative side gives no suffix; 200 and 100 give "?imageView2/1/w/200/h/100".
        if (width <= 0 || height <= 0) {
            return "";
        }
        return "?imageView2/1/w/" + width + "/h/" + height;
    }

    // ---------------------------------------------------------------- intents

    /** Opens the page in the browser. */
    public static void openUrl(String url) {
        // A URL that no app can open ends in the link_error toast from startOutside.
        startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dial(String phone) {
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call
        // itself.
        startOutside(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** The app's page in the market, for rating it. */
    public static void gotoMarket() {
        startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx().getPackageName())));
    }

    private static void startOutside(Intent intent) {
        // NEW_TASK is needed because ctx() is the application context, not an activity; when no
        // app handles the intent, the user sees the link_error toast.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseApplication.showToast(R.string.link_error);
        }
    }

    public static void copyString(String text) {
        ClipboardManager cm = (ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the clipboard holds the plain text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // ---------------------------------------------------------------- web views

    /** JavaScript and DOM storage on, page fitted to the width; useCache false always reloads. */
    public static void initWebView(WebView webView, boolean useCache) {
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on for every page set up here; wide view port with overview
        // mode zooms a page laid out wider than the screen out to fit it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE fetches every resource from the network even when a cached copy exists.
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public static void initWebView(WebView webView) {
        initWebView(webView, true);
    }

    /** The exam page plays its audio from script, without a tap. */
    public static void initExamWebView(WebView webView) {
        // The exam page is always fetched fresh, with no cache, before the gesture rule is
        // relaxed.
        initWebView(webView, false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public static void clearWebCache() {
        // clearCache(true) on a throwaway WebView empties the app-wide WebView cache, disk files
        // included. Creating a WebView needs the main thread, so this must be called there.
        new WebView(ctx()).clearCache(true);
        WebStorage.getInstance().deleteAllData();
    }

    /** Wraps an answer fragment in a page with a transparent, margin-free body. */
    public static String getAnswerHtmlData(String html) {
        // A null html gives an empty body; images wider than the screen are scaled down by the
        // max-width rule.
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1.0\"><style>body{margin:0;padding:0;background:transparent;"
                + "word-wrap:break-word;}img{max-width:100%;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    // ---------------------------------------------------------------- files

    private static String dir(File base, String name) {
        // dir(base, "record") gives base/sightsing/record, created if missing; an empty name gives
        // base/sightsing itself.
        File dir = new File(base, "sightsing" + File.separator + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Pictures other apps may read (shares): app-specific external storage, else internal. */
    private static String pictureDir(String name) {
        File base = ctx().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // internal files folder is used.
        return dir(base != null ? base : ctx().getFilesDir(), name);
    }

    public static String getTakePhotoSavePath() {
        return pictureDir("photo");
    }

    public static String getUploadPicturePath() {
        return pictureDir("upload");
    }

    /** Recordings: files/sightsing/record/name. */
    public static String getRecordFile(String name) {
        // The record folder is created on each call; only the path is returned, and the file
        // itself is not created.
        return dir(ctx().getFilesDir(), "record") + File.separator + name;
    }

    /** A new recording name: type, question id, time, and whether it answers a set task. */
    public static String buildRecordFile(int type, int msqId, boolean isAnswer) {
        // Type 2, question 15 and an answer give 2_15_<millis>_answer.wav; the time keeps names
        // apart unless two are built in the same millisecond.
        return type + "_" + msqId + "_" + System.currentTimeMillis() + (isAnswer ? "_answer" : "") + ".wav";
    }

    /** files/sightsing/netdownload, the folder the settings screen clears. */
    public static String getNetdownloadFile() {
        return dir(ctx().getFilesDir(), "netdownload");
    }

    /** files/sightsing/key.zip; NoteUtil unpacks it next to itself into files/sightsing/key. */
    public static String getDownloadPath(String key) {
        // Only the sightsing folder is created here, not the zip; key "abc" gives
        // files/sightsing/abc.zip.
        File dir = new File(ctx().getFilesDir(), "sightsing");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + key + ".zip";
    }

    public static boolean copyAssertFile(String destPath, String assetName) {
        File dest = new File(destPath);
        // An existing destination is overwritten; the result is true only when the whole asset was
        // copied.
        dest.getParentFile().mkdirs();
        try (InputStream in = ctx().getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            IOUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.e("copy asset " + assetName + " failed", e);
            return false;
        }
    }

    /** A text asset, or null when it can't be read. */
    public static String readAssertFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The whole asset is read into memory and decoded as UTF-8.
            return new String(readStream(in), "UTF-8");
        } catch (IOException e) {
            LogUtil.e("read asset " + assetName + " failed", e);
            return null;
        }
    }

    /** The lines of a text asset (empty when it can't be read). */
    public static List<String> readFileToList(Context context, String assetName) {
        List<String> lines = new ArrayList<>();
        String text = readAssertFile(context, assetName);
        if (text != null) {
            // Splits on LF or CRLF; split drops trailing empty lines.
            Collections.addAll(lines, text.split("\r?\n"));
        }
        return lines;
    }

    /** A text file, or null when it can't be read. */
    public static String readFileToString(Context context, String path) {
        // The whole file is read into memory as UTF-8; a missing file is logged and gives null.
        try (InputStream in = new FileInputStream(path)) {
            return new String(readStream(in), "UTF-8");
        } catch (IOException e) {
            LogUtil.e("read " + path + " failed", e);
            return null;
        }
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The close happens in finally, so the stream is closed even when reading fails, and
            // callers can't use it afterwards.
            IOUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** 16-bit samples as little-endian bytes, as WAV stores them. */
    public static byte[] shortsToByteArray(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            // Low byte first: the sample 0x1234 becomes 0x34, then 0x12.
            bytes[i * 2] = (byte) (samples[i] & 0xff);
            bytes[i * 2 + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        return bytes;
    }

    /** Writes the raw mono 16-bit PCM of inFile as a WAV file outFile. */
    public static void copyWaveFile(int sampleRate, int bufferSize, String inFile, String outFile) {
        // The copy buffer is at least 1024 bytes, whatever bufferSize says.
        byte[] data = new byte[Math.max(bufferSize, 1024)];
        try (FileInputStream in = new FileInputStream(inFile); FileOutputStream out = new FileOutputStream(outFile)) {
            // The data length is the input file's size when the copy starts; the header stores
            // sizes in 32 bits.
            long audioLen = in.getChannel().size();
            out.write(wavHeader(audioLen, sampleRate, 1, 16));
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
        } catch (IOException e) {
            // Errors are only logged, so the caller gets no result and outFile may be left partly
            // written.
            LogUtil.e("copyWaveFile failed", e);
        }
    }

    private static byte[] wavHeader(long audioLen, int sampleRate, int channels, int bits) {
        // 16000 Hz mono 16-bit gives a byte rate of 32000 and a block size of 2 bytes.
        long byteRate = (long) sampleRate * channels * bits / 8;
        // The RIFF size counts everything after its own field: the 36 header bytes that follow
        // plus the audio.
        long dataLen = audioLen + 36;
        // Each multi-byte number is written little-endian by shifting it right by 0, 8, 16 and 24
        // bits and keeping the low byte, in the layout of the standard 44-byte PCM WAV header.
        return new byte[]{'R', 'I', 'F', 'F', (byte) dataLen, (byte) (dataLen >> 8), (byte) (dataLen >> 16),
                (byte) (dataLen >> 24), 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, (byte) channels, 0,
                (byte) sampleRate, (byte) (sampleRate >> 8), (byte) (sampleRate >> 16), (byte) (sampleRate >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                (byte) (channels * bits / 8), 0, (byte) bits, 0, 'd', 'a', 't', 'a', (byte) audioLen,
                (byte) (audioLen >> 8), (byte) (audioLen >> 16), (byte) (audioLen >> 24)};
    }

    // ---------------------------------------------------------------- images

    /** Saves the bitmap as a JPEG in dir and returns its path, or null when that fails. */
    public static String saveImage(String dir, Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives null without creating the folder.
            return null;
        }
        new File(dir).mkdirs();
        // Files are named by the current millisecond, so two saves into one folder in the same
        // millisecond would use the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("saveImage failed", e);
            return null;
        }
    }

    /** Saves into the public Pictures folder and lets the gallery know. */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file goes to Pictures/sightsing, and the media scan makes it show up in gallery
        // apps.
        String path = saveImage(dir(pictures, ""), bitmap);
        if (path != null) {
            inserMideaLibrary(context, path);
        }
        return path;
    }

    public static void inserMideaLibrary(Context context, String path) {
        // The scan runs asynchronously, and with no callback passed the caller isn't told when it
        // ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The app logo saved for shares, or "" before saveLogoImagePath has run. */
    public static String getLogoImagePath() {
        File logo = new File(getTakePhotoSavePath(), "logo.png");
        // Looks in the photo folder, which is in external app storage or else internal storage.
        return logo.exists() ? logo.getAbsolutePath() : "";
    }

    public static String saveLogoImagePath() {
        File logo = new File(getTakePhotoSavePath(), "logo.png");
        // Decodes the logo resource and writes it over any earlier logo.png; the path is returned
        // even when writing failed.
        Bitmap bitmap = BitmapFactory.decodeResource(ctx().getResources(), R.mipmap.logo);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("saveLogoImagePath failed", e);
        }
        return logo.getAbsolutePath();
    }

    public static void recycleBm(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so repeated calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Decodes the picture scaled down to fit inside width x height. */
    public static Bitmap resizeImage(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Both sides must still reach the target after halving: 4000x3000 into 800x600 gives
        // sample 4 and decodes 1000x750, and the scale of 0.8 then gives 800x600.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // The smaller ratio makes the picture fit inside both limits while keeping its aspect;
        // each side is at least 1 px.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return the same object when no change is needed, so the source is
        // recycled only when a new bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** The rotation in degrees the gallery recorded for the picture (0 when unknown). */
    public static int getAlbumOrientation(Uri uri) {
        // try-with-resources skips closing a null cursor; a URI without that column ends in the
        // catch and gives 0.
        try (Cursor cursor = ctx().getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e("getAlbumOrientation", e.toString());
        }
        return 0;
    }

    /** The centre of the picture as a circle of the given radius. */
    public static Bitmap getCircleBitmap(Bitmap source, int radius) {
        int size = radius * 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle drawn first is the mask: with SRC_IN, the picture drawn next keeps only the
        // pixels that fall over it.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source 300x200 with radius 50: the centre 200x200 square (left 50, top 0) is scaled into
        // the 100x100 output.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The rounded rectangle is the mask, and SRC_IN keeps the picture only inside it; radius
        // is in pixels.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    // ---------------------------------------------------------------- share dialog

    /**
     * Wires the share_pop buttons of dialogView (already the content of dialog) to share the page
     * url to WeChat chat or moments, QQ, Qzone or Weibo, and shows the dialog. type names what is
     * shared (0 activity, 1 video, 2 post, 100 invite); every kind is shared the same way. tag
     * prefixes the WeChat transaction.
     */
    public static void showShareDialog(int type, View dialogView, final Dialog dialog, LayoutInflater inflater,
                                       final String imgUrl, final String title, final String content,
                                       final String url, final String tag) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before any share starts, whichever button was tapped.
                dialog.dismiss();
                int id = v.getId();
                // Both WeChat buttons take one path; timeline is true only for the moments button.
                if (id == R.id.share_pop_wechat || id == R.id.share_pop_wechat_timeline) {
                    shareWebToWechat(title, content, tag, url, imgUrl, id == R.id.share_pop_wechat_timeline);
                } else if (id == R.id.share_pop_weibo) {
                    WrapSinaWeibo.getInstance().sendWebPage(title, content, url, imgUrl, new WbShareCallback() {
                        @Override
                        public void onWbShareSuccess() {
                            BaseApplication.showToast(R.string.share_success);
                        }

                        @Override
                        public void onWbShareCancel() {
                        }

                        @Override
                        public void onWbShareFail() {
                            BaseApplication.showToast(R.string.share_failed);
                        }
                    });
                } else if (!isQQClientAvailable(ctx())) {
                    // The QQ check is reached only for the QQ and Qzone buttons, after WeChat and
                    // Weibo have been handled.
                    BaseApplication.showToast(R.string.qq_not_install);
                } else if (id == R.id.share_pop_qq) {
                    WrapQQ.getInstance().shareToQQ(title, content, url, imgUrl, QQ_SHARE_LISTENER);
                } else {
                    ArrayList<String> images = new ArrayList<>();
                    // Qzone takes a list of images; without imgUrl the list is empty.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        images.add(imgUrl);
                    }
                    WrapQQ.getInstance().shareToQzone(title, content, url, images, QQ_SHARE_LISTENER);
                }
            }
        };
        // Each of these ids must exist in dialogView, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.share_pop_qq, R.id.share_pop_qzone, R.id.share_pop_wechat,
                R.id.share_pop_wechat_timeline, R.id.share_pop_weibo}) {
            dialogView.findViewById(id).setOnClickListener(listener);
        }
        dialog.show();
    }

    /**
     * One listener object serves every QQ and Qzone share; a cancel shows nothing.
     */
    private static final IUiListener QQ_SHARE_LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            BaseApplication.showToast(R.string.share_success);
        }

        @Override
        public void onError(UiError error) {
            BaseApplication.showToast(R.string.share_failed);
        }

        @Override
        public void onCancel() {
        }
    };

    /** The page card's thumbnail is the picture at imgUrl, or the app logo without one. */
    private static void shareWebToWechat(final String title, final String content, final String tag, final String url,
                                         String imgUrl, final boolean timeline) {
        // The logo is decoded up front, so it is ready as the thumbnail both when there is no URL
        // and when the load fails.
        final Bitmap logo = BitmapFactory.decodeResource(ctx().getResources(), R.mipmap.logo);
        if (TextUtils.isEmpty(imgUrl)) {
            WrapWechat.getInstance().shareWebPageToWechat(title, content, tag, url, logo, timeline);
            return;
        }
        // The load is asynchronous; the share goes out from the listener once the image arrives or
        // fails.
        ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load with no bitmap also falls back to the logo.
                WrapWechat.getInstance().shareWebPageToWechat(title, content, tag, url,
                        loadedImage != null ? loadedImage : logo, timeline);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                WrapWechat.getInstance().shareWebPageToWechat(title, content, tag, url, logo, timeline);
            }
        });
    }
}
