package quanedor.xinweitech.cn.yj.base;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;
import java.util.List;

import quanedor.xinweitech.cn.yj.BuildConfig;
import quanedor.xinweitech.cn.yj.http.response.GlobalParamsResponse;

/**
 * App-wide constants. Hosts come from BuildConfig. The Java system property "yj.server"
 * (e.g. "http://127.0.0.1:18080/") replaces the scheme, host and port of every BuildConfig host
 * while keeping its path, so the app talks to a local server. The statics in the last block are
 * refreshed from the global-params call.
 */
public class CONSTANT {

    private static final String SERVER = System.getProperty("yj.server");

    /** BuildConfig URL with scheme, host and port taken from yj.server when that is set. */
    private static String host(String url) {
        if (SERVER == null || SERVER.isEmpty()) {
            return url;
        }
        URI server = URI.create(SERVER);
        URI u = URI.create(url);
        return server.getScheme() + "://" + server.getRawAuthority() + u.getRawPath();
    }

    /** Server base, ends with "/"; the Retrofit base URL too. */
    public static final String SERVER_URL = host(BuildConfig.ServerURL);
    public static final String HOST_MOBILE = SERVER_URL + "mobile";
    public static final String HOST_OUTSIDESCLE = SERVER_URL + "outsideScle";
    public static final String H5_HOST = host(BuildConfig.H5URL);
    /** Exam web app: callers append "exam/". */
    public static final String MUSIC_HOST = H5_HOST;
    /** Score pages: callers append "jianpu.html", "opensheetmusic.html", ... */
    public static final String STAFF_WEB = host(BuildConfig.Staff);
    public static final String MIDI_PLAY_HOST = host(BuildConfig.MidiURL);

    /**
     * Qiniu upload settings: the SDK's defaults (the zone it looks up for the token), or, with
     * yj.server set, uploads go to that server.
     */
    public static Configuration qiniuConfig() {
        if (SERVER == null || SERVER.isEmpty()) {
            return new Configuration.Builder().build();
        }
        URI server = URI.create(SERVER);
        return new Configuration.Builder().useHttps("https".equals(server.getScheme()))
                .zone(new FixedZone(new String[]{server.getRawAuthority()})).build();
    }

    /** AES key (Base64) of the protocol encoding; a test key shared with the server stand-in. */
    public static final String AES_KEY = System.getProperty("yj.aeskey", "dGVzdGtleTAxMjM0NTY3OA==");

    /** Suffix appended to an avatar image URL: a square thumbnail. */
    public static final String AVATAR_URL = "?imageView2/1/w/200/h/200";

    public static final String INPUT_TIP_URL = H5_HOST + "kaoji/inputTip.html";
    public static final String TEACHER_INDEX_URL = H5_HOST + "kaoji/teacher/index.html";
    public static final String TEACHER_REDIRECT_URL = H5_HOST + "kaoji/teacher/invite.html";
    public static final String TEACHER_INVITE_RULE = H5_HOST + "kaoji/teacher/inviteRule.html";
    public static final String GET_CASH_URL = H5_HOST + "kaoji/teacher/cash.html";
    public static final String GZGZH_URL = H5_HOST + "kaoji/followAccount.html";
    public static final String LEVEL_GROW_URL = H5_HOST + "kaoji/levelGrow.html";
    public static final String VIP_AGREEMENT_URL = H5_HOST + "kaoji/vipAgreement.html";
    public static final String VIP_PRIVILEGE_URL = H5_HOST + "kaoji/vipPrivilege.html";

    /** Option letters: choice i is labelled and answered with CHOICE_STR.charAt(i). */
    public static final String CHOICE_STR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final int LOVE_ACTION = 1;
    public static final int UNLOVE_ACTION = 0;
    public static final int COLLECT_ACTION = 1;
    public static final int UNCOLLECT_ACTION = 0;

    /** Community.type key of an official post. */
    public static final int COMMUNITY_TYPE_OFFICIAL = 1;

    /** How updateUserInfo sends the value: as a DicMap, a String or an int. */
    public static final int UPDATE_TYPE_DIC = 1;
    public static final int UPDATE_TYPE_STRING = 2;
    public static final int UPDATE_TYPE_INT = 3;

    /** IM (TLS) account settings. */
    public static final String ACCOUNT_TYPE = "36862";
    public static final int TIMEOUT = 8000;
    /** Locale id 2052 = zh-CN. */
    public static final int LANGUAGE_CODE = 2052;
    public static final String COUNTRY_CODE = "86";

    /** Paging mode of list screens. */
    public enum LoadType {
        load_first, load_more, load_refresh
    }

    // Filled from the global-params call.
    public static int hasPraised;
    public static List<GlobalParamsResponse.VipInfo> vipInfoList;
    public static int vipDaysOfPraise;
    /** Consecutive in-tune frames that accept a sung note. */
    public static int contFreNum = 5;
    /** Loudness a frame needs to count. */
    public static int minDecibel = 40;
    /** Pitch deviation (Hz) still taken as in tune. */
    public static int minErrFreValue = 3;
    /** Cache-buster for the STAFF_WEB pages. */
    public static int weburlVersion = 1;
}
