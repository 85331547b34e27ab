/*
 * Holds shared constants for the app: dotted event-type strings that name server API calls,
 * Chinese labels for exercise types, local database file names, H5 page addresses built from the
 * CONSTANT hosts, storage directories, preference keys and version numbers. As interface fields,
 * they are implicitly public, static and final. Literal values are inlined into the classes that
 * use them. Values built from CONSTANT or Environment are computed once, when the interface is
 * first initialized.
 */
package quanedor.xinweitech.cn.yj.constants;

import android.os.Environment;

import java.io.File;

import quanedor.xinweitech.cn.yj.base.CONSTANT;

/**
 * 网络常量
 */

public interface NetConstants {
    //支付宝支付
    String ZFB_CALLBACK = "mobile.music.source.pkg.buy.zfb.notify";
    /**
     * Purchase request for a package paid through Alipay; its value matches ZFB_CALLBACK except
     * for the trailing ".notify".
     */
    String PACKAGE_BUY_ZFB = "mobile.music.source.pkg.buy.zfb";
    int MEDIA_SOURCE = 2;
    /**
     * 更新密码
     */
    String EVENTTYPE_UPDATE_PWD = "mobile.user.password.update";
    /**
     * 保存答题记录
     */
    String ANSWER_SAVE = "mobile.user.answer.lg.save";

    /**
     * 下载曲谱包
     */
    String PACKAGE_DOWNLOAD = "mobile.source.package.download";
    /**
     * 语言字典
     */
    String LANG_ITEM_LIST = "mobile.item.list";
    /**
     * Shares the "mobile.user.ts." prefix with BIND_PUSH and UNBIND_PUSH below.
     */
    String TS_TAG = "mobile.user.ts.tag.set";
    /**
     * 订单列表
     */
    String ORDER_LIST = "mobile.user.zfb.transaction.list";
    /**
     * 我的曲谱包（已下载）
     */
    String PACKAGE_END_LIST = "mobile.user.music.source.pkg.end.list";
    /**
     * 下载曲谱包保存
     */
    String PACKAGE_DOWNLOAD_SAVE = "mobile.user.music.source.pkg.download.save";
    /**
     * 删除指定包
     */
    String PACKAGE_DEL = "mobile.my.source.package.del";
    /**
     * 报告同步
     */
    String REPORT_SYNC = "mobile.user.report.sync";
    /**
     * 上传音频文件
     */
    String AUDIO_SYNC = "mobile.user.sc.audio.sync";

    /**
     * 曲谱包列表
     */
    String PACKAGE_LIST = "mobile.source.package.list";
    /**
     * 曲谱分类列表
     */
    String CATEGORY_LIST = "mobile.scle.qu.category.list";
    /**
     * 评测单
     */
    String REPORT_LIST = "mobile.user.music.report.list";
    /**
     * 曲谱包详情
     */
    String PACKAGE_DETAIL = "mobile.source.package.detail";
    /**
     * 知识课程list
     */
    String EVENTTYPE_LESSON_LIST = "mobile.user.music.lesson.list";
    /**
     * 课程状态更新
     */
    String EVENTTYPE_LESSON_STATUS = "mobile.user.music.lesson.status.update";
    /**
     * 个人信息详情
     */
    String INFOR_DETAIL_LIST = "mobile.user.info.detail";
    /**
     * 个人信息编辑
     */
    String INFO_EDIT_LIST = "mobile.user.info.edit";
    /**
     * 头像编辑
     */
    String INFO_IMAGE_EDIT_LIST = "mobile.user.header.img.edit";
    /**
     * 课程详情
     */
    String EVENTTYPE_LESSON_DETAIL = "mobile.user.music.lesson.detail";
    /**
     * 用户信息详情
     */
    String URER_INFO = "mobile.user.info.detail";
    /**
     * 登录
     */
    String EVENTTYPE_LOGIN = "mobile.user.login";
    /**
     * 忘记密码
     */
    String EVENTTYPE_FORGET = "mobile.user.password.forget";
    /**
     * 注册
     */
    String EVENTTYPE_REGISTER = "mobile.user.register";
    /**
     * 广告
     */
    String EVENTTYPE_ADVERT = "mobile.advert.list";

    /**
     * 回调
     */
    String CALLBACK = "callBackNotify";
    /**
     * 推送绑定/解绑
     */
    String BIND_PUSH = "mobile.user.ts.bind";
    /**
     * Pairs with BIND_PUSH and falls under the same doc comment; the two values differ only in the
     * last segment.
     */
    String UNBIND_PUSH = "mobile.user.ts.unbind";
    /**
     * This and LINKURL are plain keys rather than dotted event-type names.
     */
    String OUTSIDE = "outsideScle";
    String LINKURL = "linkUrl";
    /**
     * 音程
     */
    String INTERVAL = "音程";
    /**
     * 节奏
     */
    String RHYHMX = "节奏";
    /**
     * 旋律
     */
    String MELODY = "旋律";
    /**
     * 单音
     */
    String SINGLE = "单音";
    /**
     * 三和弦
     */
    String THREECHORD = "三和弦";
    /**
     * 七和弦
     */
    String SEVENCHORD = "七和弦";

    /**
     * A plain key name, separate from the event-type strings.
     */
    String USER_NO = "userNo";
    /**
     * 收藏状态查询
     */
    String COLLECT_STATUS = "mobile.user.qu.status.query";
    /**
     * 收藏操作
     */
    String COLLECT_OPT = "mobile.user.qu.status.opt";
    /**
     * 收藏列表
     */
    String COLLECT_LIST="mobile.my.collect.scle.qu.list";
    /**
     * 本地数据库名称
     */
    String DB_NAME = "music.db";
    /**
     * Differs from DB_NAME only by its extension, so the two names refer to separate files.
     */
    String DB_NAME3 = "music.db3";
    /**
     * bugly
     */
    String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    /**
     * 关于我们
     */
    String ABOUT_US_EN = CONSTANT.H5_HOST +"kaoji/aboutUs.html?lang=en";
    /**
     * Same page as ABOUT_US_EN; only the lang query value changes.
     */
    String ABOUT_ZH = CONSTANT.H5_HOST +"kaoji/aboutUs.html?lang=zh";
    /**
     * 反馈
     */
    String FEEDBACK_EN = CONSTANT.H5_HOST +"/mbc/feedback.html?lang=en";
    /**
     * Same path as FEEDBACK_EN, with the lang query set to zh.
     */
    String FEEDBACK_ZH = CONSTANT.H5_HOST +"/mbc/feedback.html?lang=zh";
    /**
     * 注册条款
     */
    String REG_PROTOCOL_ZH = CONSTANT.H5_HOST +"kaoji/protocol.html?lang=zh";
    String REG_PROTOCOL_EN = CONSTANT.H5_HOST +"kaoji/protocol.html?lang=en";
    /**
     * Ends with "lang=", so callers must append a language code before loading it.
     */
    String REG_PROTOCOL_SYS = CONSTANT.H5_HOST +"mbc/protocol.html?lang=";
    //隐私协议
    String PRIVACY_AGREEMENT = CONSTANT.H5_HOST + "/kaoji/privacyAgreement.html";
    /**
     * 应用存储目录
     */
    String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ifitscale" + File.separator;
    /**
     * Every directory here ends with File.separator, so callers can append a file name directly.
     */
    String CRASH_LOG_PATH = APP_PATH + "crash" + File.separator;
    //应用生成的log信息
    String LOG_PATH = APP_PATH + "log" + File.separator;
    /**
     * Resolved from the external storage directory when the interface initializes, like the other
     * paths.
     */
    String DOWNLOAD_PATH = APP_PATH + "download" + File.separator;
    /**
     * Key names for the saved login email and password; the values are the stored keys, not
     * credentials.
     */
    String LODIN_EMAIL = "LoginUser";
    String LODIN_PWD = "LoginPwd";
    //语言关键字
    String SP_LANG_NAME="language";
    //考试页面
    String EXAM_URL=CONSTANT.MUSIC_HOST+"exam/";
    /**
     * Sits under the same MUSIC_HOST "exam/" path as EXAM_URL.
     */
    String EXAM_NUM_URL= CONSTANT.MUSIC_HOST+"exam/pageSubmit";
    //选择的语言
    String SELECT_LANG_NAME="select_lang";
    /**
     * Same value as ROLE_VIP_VERSION below, so either name compares equal to 101.
     */
    int VERSION_101=101;
    /**
     * 资料包支持的版本号
     */
    int ROLE_VIP_VERSION=101;
    /**
     * Version codes are plain ints, so they can be ordered numerically, for example 101 < 102 <
     * 103.
     */
    int VERSION_102=102;
    int VERSION_103=103;
    /**
     * A string label, unlike the numeric version codes above.
     */
    String V4="V4";

}
