/*
 * Each test registers a fresh user, so changes to the profile never touch seeded accounts. myInfo
 * opens the info screen and waits until the server's copy of the user is shown, and each job then
 * edits one field through its own screen or dialog. A change is checked twice: on the open info
 * screen, and again either on a new info screen or on the app's stored user, so both the local
 * update and the server write are proven. The avatar job feeds pick and crop results back through
 * Robolectric's activity shadow with JPEG files written by the test.
 */
package quanedor.xinweitech.cn.yj.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.custom.WheelView;
import quanedor.xinweitech.cn.yj.ui.activity.RoleSettingActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UpdateEmailActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UpdateNickActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UpdateVoiceActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UserInfoActivity;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: view my info and change avatar, nickname, email, singing voice, birthday and role (on a fresh user). */
public class MyInfoTest extends AccountCase {

    /**
     * Reads a TextView's text as a String; it fails with a ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My info screen of a fresh user, once the server's copy is shown. */
    private UserInfoActivity myInfo() {
        // The mobile number doubles as a signal: the screen shows it only once the server's copy
        // of the user has loaded.
        final String mobile = register("abc123");
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil("my info", () -> mobile.equals(text(info, R.id.tv_mobile_value)));
        return info;
    }

    @Test
    public void viewMyInfoFromTheProfileTab() {
        String mobile = register("abc123");
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Moves the clock on 300 ms so the index screen's delayed start work runs before the tab
        // is tapped.
        advance(300);
        tap(index, R.id.index_tab_profile_layout);
        waitUntil("profile tab", () -> index.findViewById(R.id.profile_avatar) != null);
        tap(index, R.id.profile_avatar);
        UserInfoActivity info = open(UserInfoActivity.class);
        waitUntil("my info", () -> mobile.equals(text(info, R.id.tv_mobile_value)));
        // A new user's nickname is the prefix followed by the last four digits; for example,
        // 13912345678 gives "用户5678".
        assertEquals("用户" + mobile.substring(7), text(info, R.id.tv_nick));
        assertEquals(str(R.string.role_1), text(info, R.id.tv_role));
    }

    @Test
    public void changeAvatar() throws Exception {
        UserInfoActivity info = myInfo();
        // With the camera permission granted, the avatar tap opens the chooser dialog instead of
        // asking for a permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(info, R.id.rlmulti_head);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.choosePhoto).performClick();
        ShadowActivity shadow = shadowOf(info);
        // Choosing a photo starts a pick for a result; the test answers it with a file it writes
        // itself.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        jpeg(photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A JPEG is written to small.jpg in external storage before the crop result is delivered.
        jpeg(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitToast("上传成功");
        // The stored user's avatar URL must change to an uploaded file path.
        waitUntil("new avatar", () -> BaseApplication.getInstance().getUser().headerImgUrl.contains("/files/uploads/"));
    }

    @Test
    public void deniedCameraKeepsThePhotoChooserClosed() {
        UserInfoActivity info = myInfo();
        // The camera permission is not granted yet (the host grants every permission of the app's
        // own package, so the app's request is taken off its list), and the app asks for it.
        PackageInfo app = shadowOf(info.getPackageManager()).getInternalMutablePackageInfo(info.getPackageName());
        // Nulls out CAMERA in the package's requested permissions, so the host no longer treats it
        // as granted and the app must ask.
        for (int i = 0; i < app.requestedPermissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(app.requestedPermissions[i])) app.requestedPermissions[i] = null;
        }
        tap(info, R.id.rlmulti_head);
        ShadowActivity.PermissionsRequest ask = shadowOf(info).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // Answers the app's camera request with a denial.
        info.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog is showing, or when the one showing is not the photo chooser.
        assertFalse("photo chooser opened", shown != null && shown.isShowing() && shown.findViewById(R.id.takePhoto) != null);
    }

    private static void jpeg(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a 60 by 60 pixel bitmap as a JPEG at quality 90, closing the stream even if
            // compression throws.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void changeNickname() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_nick);
        UpdateNickActivity screen = open(UpdateNickActivity.class);
        assertEquals(text(info, R.id.tv_nick), text(screen, R.id.email_ext));
        // An empty nickname is refused by the app itself, so the toast is read at once without
        // waiting.
        type(screen, R.id.email_ext, "");
        tap(screen, R.id.title_save);
        assertEquals("昵称不能为空", toast());
        type(screen, R.id.email_ext, "小提琴手");
        tap(screen, R.id.title_save);
        waitUntil("nick shown", () -> "小提琴手".equals(text(info, R.id.tv_nick)));
        // Moves the clock on 600 ms, so the nickname screen's delayed finish has run before it is
        // checked.
        advance(600);
        assertTrue(screen.isFinishing());
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil("nick from the server", () -> "小提琴手".equals(text(again, R.id.tv_nick)));
    }

    @Test
    public void changeEmail() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_email);
        UpdateEmailActivity screen = open(UpdateEmailActivity.class);
        type(screen, R.id.email_ext, "not-an-email");
        tap(screen, R.id.title_save);
        // The email format check answers with a toast that is waited for rather than read at once.
        waitToast("邮箱格式不正确");
        type(screen, R.id.email_ext, "me@example.org");
        tap(screen, R.id.title_save);
        waitUntil("email shown", () -> "me@example.org".equals(text(info, R.id.tv_email_value)));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil("email from the server", () -> "me@example.org".equals(text(again, R.id.tv_email_value)));
    }

    @Test
    public void changeSingingVoice() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_voice);
        UpdateVoiceActivity screen = open(UpdateVoiceActivity.class);
        tap(screen, R.id.voice_kids_layout);
        waitUntil("voice shown", () -> str(R.string.voice_kids).equals(text(info, R.id.tv_voice)));
        // The server's copy must hold voice key 2 with its matching text.
        waitUntil("voice from the server", () -> BaseApplication.getInstance().getUser().voice.key == 2
                && "童声".equals(BaseApplication.getInstance().getUser().voice.text));
        advance(600);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeBirthday() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_birthday);
        // The wheels take zero-based indexes: year index 110 gives 2010, month index 2 gives March
        // and day index 14 gives the 15th, hence 2010-03-15.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.date_select_dialog_year)).setCurrentItem(110);
        ((WheelView) picker.findViewById(R.id.date_select_dialog_month)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.date_select_dialog_day)).setCurrentItem(14);
        picker.findViewById(R.id.date_select_dialog_confirm).performClick();
        waitUntil("birthday shown", () -> "2010-03-15".equals(text(info, R.id.tv_birthday)));
        waitUntil("birthday from the server", () -> "2010-03-15".equals(BaseApplication.getInstance().getUser().birthday));
    }

    @Test
    public void birthdayDayStaysWithinTheChosenMonth() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_birthday);
        // The day wheel is set to index 30, the 31st, before the month moves to April; April has
        // 30 days, so the shown date must become 2010-04-30.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.date_select_dialog_year)).setCurrentItem(110);
        ((WheelView) picker.findViewById(R.id.date_select_dialog_day)).setCurrentItem(30);
        ((WheelView) picker.findViewById(R.id.date_select_dialog_month)).setCurrentItem(3);
        picker.findViewById(R.id.date_select_dialog_confirm).performClick();
        waitUntil("birthday shown", () -> "2010-04-30".equals(text(info, R.id.tv_birthday)));
    }

    @Test
    public void chooseRole() {
        UserInfoActivity info = myInfo();
        tap(info, R.id.rl_role);
        RoleSettingActivity screen = open(RoleSettingActivity.class);
        tap(screen, R.id.role_04);
        tap(screen, R.id.role_begin_action);
        waitUntil("role shown", () -> str(R.string.role_4).equals(text(info, R.id.tv_role)));
        // The chosen role must be saved both in shared preferences and on the stored user.
        assertEquals(4, SharedPreferencesUtil.getRole(RuntimeEnvironment.getApplication()));
        assertEquals(4, BaseApplication.getInstance().getUser().role1.key);
        // Moves the clock on 300 ms, so the role screen's delayed finish has run before it is
        // checked.
        advance(300);
        assertTrue(screen.isFinishing());
    }
}
