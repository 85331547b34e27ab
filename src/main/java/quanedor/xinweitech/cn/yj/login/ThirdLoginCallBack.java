/*
 * Callback for a third-party login flow, reporting the user's details, a failure message, or
 * whether authorization completed.
 */
package quanedor.xinweitech.cn.yj.login;

public interface ThirdLoginCallBack {
    void onSuccess(int uId, String nickName, String avatar, int sex, String unionId);

    void onFailed(String msg);

    void onAuthComplete(boolean isAuthComplete);
}
