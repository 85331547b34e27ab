/*
 * Keeps BaseApplication.mCurrentUser in step with the User table, where the isLogin column marks
 * the active session. The login, update and logout actions write rows through the inherited dao
 * and reset mCurrentUser. isLogin restores mCurrentUser from the first row flagged isLogin = 1.
 * Exceptions are printed or ignored, and a failure before the assignment leaves mCurrentUser as it
 * was.
 */
package quanedor.xinweitech.cn.yj.manager;

import android.text.TextUtils;

import java.sql.SQLException;
import java.util.List;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.User;

public class UserManager extends DBManagerImpl {

    public static UserManager instance = new UserManager(User.class);

    private UserManager() {
    }

    private UserManager(Class cls) {
        super(cls);
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Replaces mCurrentUser with a new User flagged isLogin = 1 and stores it with insertOrUpdate.
     */
    public void login(String sId) {
        BaseApplication.mCurrentUser = new User();
        BaseApplication.mCurrentUser.isLogin = 1;
        insertOrUpdate(BaseApplication.mCurrentUser);
    }

    public void logout(String sId) {
        // With no current user, a new User is created so a row with isLogin = 0 can still be
        // stored.
        if (BaseApplication.mCurrentUser == null)
            BaseApplication.mCurrentUser = new User();
        BaseApplication.mCurrentUser.isLogin = 0;
        insertOrUpdate(BaseApplication.mCurrentUser);
    }

    public void loginAction(User user, String sId) {
        try {
            // If a row with this userNo is already stored, it keeps its other columns and takes
            // only the session fields from user. Its headerImgUrl is replaced only when imgIdxName
            // is non-empty. A new user is stored whole, with allDicStr before insert and
            // parseAllDicMap after. In both cases the stored user becomes mCurrentUser.
            User oldUser = (User) dao.queryForId(user.userNo);

            if (oldUser != null) {

                oldUser.isLogin = 1;
                oldUser.sId = sId;
                oldUser.isVip = user.isVip;
                oldUser.attachId = user.attachId;
                oldUser.status = user.status;

                if (!TextUtils.isEmpty(user.imgIdxName))
                    oldUser.headerImgUrl = user.imgIdxName;

                update(oldUser);
                BaseApplication.mCurrentUser = oldUser;
            } else {
                user.isLogin = 1;
                user.allDicStr();
                user.sId = sId;
                user.headerImgUrl = user.imgIdxName;

                insert(user);
                user.parseAllDicMap();
                BaseApplication.mCurrentUser = user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUserInfo(User user) {
        try {
            // mCurrentUser must be non-null, otherwise the NullPointerException is caught and
            // nothing is stored. role1 is copied only when present with a key other than -1, so an
            // unset role keeps the current one.
            user.allDicStr();
            BaseApplication.mCurrentUser.voice = user.voice;
            BaseApplication.mCurrentUser.nick = user.nick;
            BaseApplication.mCurrentUser.email = user.email;
            if (user.role1 != null && user.role1.key != -1)
                BaseApplication.mCurrentUser.role1 = user.role1;
            BaseApplication.mCurrentUser.birthday = user.birthday;
            BaseApplication.mCurrentUser.isVip = user.isVip;
            BaseApplication.mCurrentUser.role1Str = user.role1Str;

            BaseApplication.mCurrentUser.headerImgUrl = user.headerImgUrl;

            insertOrUpdate(BaseApplication.mCurrentUser);
            user.parseAllDicMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logoutAction(String userNo) {
        try {
            User oldUser = (User) dao.queryForId(userNo);

            if (oldUser != null) {
                oldUser.isLogin = 0;
                oldUser.allDicStr();
                update(oldUser);
            }
            // mCurrentUser is cleared even when no row matched userNo, but not when queryForId
            // throws.
            BaseApplication.mCurrentUser = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    //该用户是否登录
    public boolean isLogin() {
        User user = null;
        try {
            // The first row with isLogin = 1 becomes mCurrentUser. Any exception is swallowed, and
            // the method then returns false.
            List<User> userList = dao.queryForEq("isLogin", 1);
            if (userList != null && userList.size() > 0) {
                user = userList.get(0);
                user.parseAllDicMap();
                BaseApplication.mCurrentUser = user;
            }
        } catch (Exception e) {

        }
        return user != null;
    }
}
