package quanedor.xinweitech.cn.yj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "quanedor.xinweitech.cn.yj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_DEBUG = false;
  public static final boolean IS_ONLINE = true;
  public static final String ServerURL = "https://www.app-server.example/";
  public static final String MidiURL = "https://midi.app-server.example/api.html";
  public static final String H5URL = "https://h5.app-server.example/";
  public static final String Staff = "https://staff.app-server.example/";
  public static final String Attach = "attach.json";
  public static final String BuglyId = "YOUR_BUGLY_APP_ID";
  public static final String Danyin = "danyin";
  public static final String TINKER_ID = "1.0";
  public static final String MESSAGE = "I am the base apk";
  public static final String PLATFORM = "all";
}
