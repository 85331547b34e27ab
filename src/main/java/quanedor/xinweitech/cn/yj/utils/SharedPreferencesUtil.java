/*
 * Static helpers store and read single settings in five named Android preference files: QQ and
 * WeChat login tokens, account data (account_preferences), app-wide flags (common_preferences) and
 * a generic typed store (userInfo). Each getter reopens its file by name and returns a fixed
 * default when the key is absent, so callers get null only from getData with an unsupported type.
 * The Context comes from BaseApplication.mContext, from a caller argument or from
 * ActivityCollector.getCurrent(), and the last must be non-null when those methods run.
 * isTokenExpried depends on saveQzoneAuth or saveWechatAuthInfo having first written expires_in
 * and BIND_TIME into the file it is given.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtil{

    /*保存第三方账号邦定信息的文件名*/
    public static final String QZONE_OAUTH_INFO = "qzone_oauth_info";
    /**
     * Public so that callers can pass these file names to isTokenExpried and clear; the same names
     * are used here for writing.
     */
    public static final String WECHAT_OAUTH_INFO = "wechat_oauth_info";

    /**
     * Used only by saveData and getData, so keys written through those two never share a file with
     * the fixed-key methods.
     */
    private static final String FILE_NAME = "userInfo";
    /**
     * clearAccount erases this whole file, so every value kept here goes with it: Weibo and WeChat
     * user info, the message count and the save-photo flag.
     */
    private static final String ACCOUNT_PREFERENCES = "account_preferences";
    /**
     * Flags kept here survive clearAccount; only clear(COMMON_PREFERENCES) removes them.
     */
    private static final String COMMON_PREFERENCES = "common_preferences";

    /**
     * These strings are the keys stored on disk, so changing one makes existing saved values
     * unreadable; keep the text as it stands even where it differs from the constant's name, as
     * PROFILE_GUIDE and PRACTICE_SING_GUIDE do.
     */
    private static final String LOGIN_TYPE = "login_type";
    private static final String ROLE = "role";
    private static final String ENCRYPT_SEED= "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyzIlovefashion"; // 加密种子
    private static final String MY_ACCOUNT = "MY_ACCOUNT";
    private static final String MY_PASSWORD = "MY_PASSWORD";

    private static final String WEIBO_USER_INFO = "weibo_user_info";
    private static final String WECHAT_USER_INFO = "wechat_user_info";

    private static final String SAVE_PHOTO = "SAVE_PHOTO";
    private static final String MESSAGE_COUNT = "message_count";
    private static final String CLIENT_ID = "client_id";
    private static final String AUTO_STANDARD = "auto_standard";
    private static final String DB_VERSION = "db_version";
    private static final String IGNORE_UPDATE = "ignore_update";
    private static final String IS_FIRST_OPEN = "is_first_open";
    private static final String PROFILE_GUIDE = "profile_guidele";
    private static final String PRACTICE_SING_GUIDE = "profile_sing_guide";
    private static final String PRACTICE_EAR_GUIDE = "practice_ear_guide";

    /**
     * 保存QQ用户授权时返回的 access token，并记录acess token的到期
     * @param access_token
     * @param openId
     * @param expires_in
     */
    public static void saveQzoneAuth(String access_token,String openId,String expires_in){
        // All four values go through one editor and one commit, so the stored expires_in and
        // BIND_TIME always come from the same authorisation.
        SharedPreferences qzoneAuthSP = BaseApplication.mContext.getSharedPreferences(QZONE_OAUTH_INFO,Context.MODE_APPEND);
        SharedPreferences.Editor editor = qzoneAuthSP.edit();
        editor.putString("access_token",access_token);
        editor.putString("openid",openId);
        editor.putString("expires_in",expires_in);
        // The bind time is kept as a decimal string of milliseconds because isTokenExpried reads
        // it back with getString and Long.valueOf.
        editor.putString("BIND_TIME",System.currentTimeMillis()+"");
        editor.commit();
    }

    public static void saveIngoreUpdateVersion(String ingoreUpdateVersion){
        SharedPreferences settingSP = BaseApplication.mContext.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = settingSP.edit();
        editor.putString(IGNORE_UPDATE,ingoreUpdateVersion);
        editor.commit();

    }

    /**
     * Returns "" when no version has been saved.
     */
    public static String getIgnoreUpdateVersion(){

        String ingoreUpdateVersion = "";
        SharedPreferences settingSP = BaseApplication.mContext.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        ingoreUpdateVersion = settingSP.getString(IGNORE_UPDATE,"");

        return ingoreUpdateVersion;
    }

    /**
     * 保存微信用户授权时返回的 access token，并记录acess token的到期
     * @param access_token
     * @param openId
     * @param expires_in
     * @param refresh_token
     */
    public static void saveWechatAuthInfo(String access_token,String openId,String expires_in,String refresh_token){
        SharedPreferences qzoneAuthSP = BaseApplication.mContext.getSharedPreferences(WECHAT_OAUTH_INFO,Context.MODE_APPEND);
        SharedPreferences.Editor editor = qzoneAuthSP.edit();
        editor.putString("access_token",access_token);
        editor.putString("openid",openId);
        editor.putString("refresh_token",refresh_token);
        editor.putString("expires_in",expires_in);
        // BIND_TIME is taken at save time, not when the token was issued, so expiry is counted
        // from this call.
        editor.putString("BIND_TIME",System.currentTimeMillis()+"");
        editor.commit();
    }

    /**
     * key is one of the raw names written by saveWechatAuthInfo: "access_token", "openid",
     * "refresh_token", "expires_in" or "BIND_TIME"; any missing key gives "".
     */
    public static String getWechatAuthInfo(String key){
        SharedPreferences wechatAuthSP = BaseApplication.mContext.getSharedPreferences(WECHAT_OAUTH_INFO,Context.MODE_APPEND);
        return wechatAuthSP.getString(key,"");
    }

    /**
     * Adds expires_in to BIND_TIME and passes the sum to CommonUtil.checkExpried; for example
     * "7200" and "1000000" give 1007200, and a file with neither key gives 0 + 0. A stored value
     * that is not a whole number makes Long.valueOf throw NumberFormatException, which is not
     * caught here.
     */
    public static boolean isTokenExpried(String fileName){
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(fileName,Context.MODE_APPEND);
        String expired = sp.getString("expires_in","0");
        String bindTime = sp.getString("BIND_TIME","0");
        return CommonUtil.checkExpried(Long.valueOf(expired)+Long.valueOf(bindTime));
    }

    /**
     * 清除指定文件中保存的信息
     */
    public static void clear(String fileName){
        // Removes every key in the named file in one commit; it works for any name, including the
        // OAuth and common files.
        SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences(fileName,Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Writes through the application context while getWeiboUserInfo reads through the current
     * activity; both reach the same file, because an app's preference file is chosen by name
     * alone.
     */
    public static void saveWeiboUseInfo(String weibo_user_info){
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(WEIBO_USER_INFO,weibo_user_info);
        editor.commit();

    }

    public static String getWeiboUserInfo(){
        return ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND).getString(WEIBO_USER_INFO,"");
    }

    public static void saveWechatUseInfo(String wechat_user_info){
        SharedPreferences sp = ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(WECHAT_USER_INFO,wechat_user_info);
        editor.commit();
    }

    public static String getWechatUserInfo(){
        return ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND).getString(WECHAT_USER_INFO,"");
    }


    /**
     * The count lives in account_preferences, so clearAccount resets it and getMessageCount then
     * returns 0.
     */
    public static void saveMessageCount(Context context,int message_num){
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MESSAGE_COUNT,message_num);
        editor.commit();
    }

    public static int getMessageCount(Context context){
        return context.getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND).getInt(MESSAGE_COUNT,0);
    }

    /*
    记录clientID
     */
    public static void saveClientId(Context context,String clientId) {
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CLIENT_ID,clientId);
        editor.commit();
    }

    public static String getClientId(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getString(CLIENT_ID,"");
    }

    /*
    记录标准音是否自动控制
     */
    public static void saveAutoStandard(Context context,boolean auto){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(AUTO_STANDARD,auto);
        editor.commit();
    }

    /**
     * Defaults to true, so automatic control is on until saveAutoStandard(…, false) is stored.
     */
    public static Boolean getAutoStandard(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getBoolean(AUTO_STANDARD,true);
    }

    /*
    记录showSecret标志
    */
    public static void saveSecretFlag(Context context,boolean flag) {
        // Opens the same common_preferences file as the other flag methods, since the file is
        // picked by its name; the key "showSecret" has no constant.
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showSecret",flag);
        editor.commit();
    }

    public static Boolean getSecretFlag(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_PRIVATE).getBoolean("showSecret",true);
    }

    /*
    按名称记录简谱标志
    */
    public static void saveNumberedMusicFlag(Context context,boolean flag,String musicName) {
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One flag per piece: the key is "NumberedMusic" plus musicName, so "Ode" is stored as
        // "NumberedMusicOde" and a null name as "NumberedMusicnull". Unsaved names read as false.
        editor.putBoolean("NumberedMusic"+musicName,flag);
        editor.commit();
    }

    public static boolean getNumberedMusicFlag(Context context,String musicName){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_PRIVATE).getBoolean("NumberedMusic"+musicName,false);
    }

    /*
    保存数据库版本号
     */
    public static void saveDBVersion(Context context,int version){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(DB_VERSION,version);
        editor.commit();
    }

    public static int getDBVersion(Context context){
        // Returns 1 when no version has been saved.
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getInt(DB_VERSION,1);
    }
    /**
     * 根据key保存用户信息
     *
     * @param context
     * @param key
     * @param info
     */
    public static void saveData(Context context, String key, Object info) {
        // The stored type is chosen from info's simple class name; a null info throws
        // NullPointerException, and any type other than Integer, Boolean, String, Float or Long (a
        // Double, say) leaves the editor empty, so nothing is written.
        String type = info.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) info);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) info);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) info);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) info);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) info);
        }
        // apply() changes memory at once and writes to disk in the background, unlike the commit()
        // calls elsewhere; a getData right after still sees the new value.
        editor.apply();
    }

    /**
     * 根据key获取用户信息
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getData(Context context, String key, Object defaultObject) {
        // defaultObject sets both the fallback and the type read, e.g. getData(ctx, "age", 0)
        // calls getInt and returns an Integer. Reading a key with a type other than the one it was
        // stored with makes SharedPreferences throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // Matches only the exact class name HashSet, so a default of another Set class, such as
        // TreeSet, falls through to null.
        if ("HashSet".equals(type)) {
            return sharedPreferences.getStringSet(key, (Set<String>) defaultObject);
        }
        return null;
    }

    /**
     * Default role is 0 when none has been stored.
     */
    public static void setRole(Context context,int role){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(ROLE,role);
        editor.commit();
    }

    public static int getRole(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getInt(ROLE,0);
    }

    /**
     * 判断是否初次打开
     *
     * @param context
     * @return
     */
    public static boolean getLevelfirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(COMMON_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(IS_FIRST_OPEN, true);
    }

    /**
     * 设置不是初次打开
     *
     * @param context
     */
    public static void setLevelfirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(COMMON_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_OPEN, false);
        editor.commit();
    }

    /*
    是否引导过音谱库
     */
    public static void setProfileGuide(Context context,boolean first){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PROFILE_GUIDE,first);
        editor.commit();
    }

    /**
     * This guide flag and the two after it default to true, so each guide counts as not yet shown
     * until its setter stores false.
     */
    public static boolean getProfileGuide(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getBoolean(PROFILE_GUIDE,true);
    }

    public static void setSingGuide(Context context,boolean first){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PRACTICE_SING_GUIDE,first);
        editor.commit();
    }

    public static boolean getSingGuide(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getBoolean(PRACTICE_SING_GUIDE,true);
    }

    public static void setEarGuide(Context context,boolean first){
        SharedPreferences sp = context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PRACTICE_EAR_GUIDE,first);
        editor.commit();
    }

    public static boolean getEarGuide(Context context){
        return context.getSharedPreferences(COMMON_PREFERENCES,Context.MODE_APPEND).getBoolean(PRACTICE_EAR_GUIDE,true);
    }

    /**
     * Goes through the current activity into account_preferences, so clearAccount turns it back to
     * false.
     */
    public static void setSavePhoto(boolean isSave){
        SharedPreferences sp = ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SAVE_PHOTO,isSave);
        editor.commit();
    }

    public static boolean getSavePhoto(){
        return ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND).getBoolean(SAVE_PHOTO, false);
    }

    /*
   清除用户账户信息
    */
    public static void clearAccount(){
        // Only account_preferences is emptied; the OAuth files, common_preferences and userInfo
        // keep their contents.
        SharedPreferences sp = ActivityCollector.getCurrent().getSharedPreferences(ACCOUNT_PREFERENCES,Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
