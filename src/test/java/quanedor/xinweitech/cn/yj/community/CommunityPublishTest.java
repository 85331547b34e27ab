/*
 * Tests publishing a post, with pictures picked from the album or through the camera screen.
 * openPublish checks that the started intent carries group G1, then builds
 * CommunityPublishActivity from that intent by hand. Robolectric only records started activities,
 * so the camera screens are built the same way. Tests reach CommunityPublishFragment by tag and
 * AlbumFragment through albumScreen, then check fields such as uploadImageList and the picture
 * layout. The first test ends by finding the published post in the G1 list with
 * CommunityListTest.post.
 */
package quanedor.xinweitech.cn.yj.community;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.camera.CommunityPublishActivity;
import quanedor.xinweitech.cn.yj.model.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post, with pictures from the album or the camera screen. */
public class CommunityPublishTest extends CommunityBase {

    /** Taps publish on the community tab and starts the publish screen it asks for. */
    static CommunityPublishActivity openPublish(IndexActivity_ index) {
        index.findViewById(R.id.community_tab_publish).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals("G1", intent.getStringExtra("group_id"));
        CommunityPublishActivity p = Robolectric.buildActivity(CommunityPublishActivity.class, intent).setup().get();
        // The fragment's view must exist before callers look up views or fields on it.
        until("publish screen", () -> p.getTopFragment() != null && p.getTopFragment().getView() != null);
        return p;
    }

    static CommunityPublishFragment publish(CommunityPublishActivity p) {
        return (CommunityPublishFragment) p.getSupportFragmentManager().findFragmentByTag(CommunityPublishFragment.TAG);
    }

    static AlbumFragment albumScreen(CommunityPublishActivity p) {
        p.findViewById(R.id.community_publish_album).performClick();
        // Waits until the album fragment is added and its grid has laid out at least one item, so
        // tests can click children right away.
        until("album", () -> p.getSupportFragmentManager().findFragmentByTag(AlbumFragment.TAG) != null
                && ((AlbumFragment) p.getSupportFragmentManager().findFragmentByTag(AlbumFragment.TAG)).mGridView.getChildCount() > 0);
        return (AlbumFragment) p.getSupportFragmentManager().findFragmentByTag(AlbumFragment.TAG);
    }

    @Test
    public void publishAPostWithTextEmojiPhotosVoiceAndLocation() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IndexActivity_ index = openCommunity();
        CommunityPublishActivity p = openPublish(index);
        CommunityPublishFragment f = publish(p);
        AMapLocation fix = new AMapLocation("network");
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        // Feeds a fixed location to the application. Tapping the location button then shows the
        // province and city joined by a space.
        BaseApplication.getInstance().onLocationChanged(fix);
        p.findViewById(R.id.community_publish_location).performClick();
        assertEquals("浙江省 杭州市", f.mLocation.getText().toString());

        String text = "publish" + System.nanoTime();
        f.mContentExt.setText(text);
        // The cursor goes to the end so the emoji is appended after the text.
        f.mContentExt.setSelection(text.length());
        p.findViewById(R.id.community_publish_emoji).performClick();
        until("emoji picker", () -> emojiGrid(f.mEmojiLayout) != null);
        emojiGrid(f.mEmojiLayout).performItemClick(emojiGrid(f.mEmojiLayout).getChildAt(0), 0, 0);
        // The content is captured after the emoji, because that full string is what the published
        // post is matched on.
        String content = f.mContentExt.getText().toString();
        assertTrue(content.length() > text.length());

        album(photo("a.jpg"), "DCIM/Camera", photo("b.jpg"), "DCIM/Camera");
        AlbumFragment album = albumScreen(p);
        album.mGridView.getChildAt(0).performClick();
        album.mGridView.getChildAt(1).performClick();
        p.findViewById(R.id.album_finish).performClick();
        // Once both pictures have arrived, the picture layout must hold four children.
        until("pictures on the publish screen", () -> f.uploadImageList.size() == 2 && f.mImgLayout.getChildCount() == 4);

        micOn();
        p.findViewById(R.id.community_publish_audio).performClick();
        advance(300);
        touch(p.findViewById(R.id.community_publish_record_img), MotionEvent.ACTION_DOWN);
        waitUntil("recording", () -> f.recordFile != null);
        // The 3.5 s hold is what lets the later check require audioSecond of at least 3.
        advance(3500);
        touch(p.findViewById(R.id.community_publish_record_img), MotionEvent.ACTION_UP);
        until("clip recorded", () -> f.audioLayout.isShown());

        p.findViewById(R.id.community_publish_action).performClick();
        // The publish screen finishing is the sign that the post was sent.
        until("published", p::isFinishing);
        CommunityListFragment page = page(index, "G1");
        until("post in the list", () -> CommunityListTest.post(page, content) != null);
        Community post = CommunityListTest.post(page, content);
        assertEquals("杭州市", post.cityName);
        // The length label shows the counted seconds followed by two apostrophes.
        assertEquals(f.audioSecond + "''", f.audioLength.getText().toString());
        assertTrue(f.audioSecond >= 3);
        assertEquals(f.audioSecond, post.audio.lenTime);
        assertEquals(2, post.idxes.size());
    }

    @Test
    public void pickPhotosFromTheAlbum() throws Exception {
        login();
        File one = photo("one.jpg"), two = photo("two.jpg");
        // Ten photos go into two folders: eight in DCIM/Camera and two in Pictures/WeiXin.
        album(one, "DCIM/Camera", two, "DCIM/Camera", one, "Pictures/WeiXin", two, "Pictures/WeiXin", one, "DCIM/Camera",
                two, "DCIM/Camera", one, "DCIM/Camera", two, "DCIM/Camera", one, "DCIM/Camera", two, "DCIM/Camera");
        CommunityPublishActivity p = openPublish(openCommunity());
        AlbumFragment album = albumScreen(p);
        assertEquals(10, album.mGridView.getCount());
        String done = BaseApplication.getResString(R.string.album_select_finish);
        // The finish button shows selected out of maximum, starting at 0 of 9.
        assertEquals(String.format(done, 0, 9), album.mFinishAction.getText().toString());
        for (int i = 0; i < 10; i++) {
            album.mGridView.setSelection(i);
            advance(20);
            // Each item is scrolled into view before it is tapped, because getChildAt only indexes
            // visible children. Subtracting the first visible position turns the adapter index
            // into a child index.
            album.mGridView.getChildAt(i - album.mGridView.getFirstVisiblePosition()).performClick();
        }
        advance(10);
        // The tenth tap is refused with a toast, and the counter stays at 9 of 9.
        assertEquals("最多选9张", toast());
        assertEquals(String.format(done, 9, 9), album.mFinishAction.getText().toString());
        // Clearing the selection first means the bucket switch below starts from 0 selected.
        album.clearSelect();

        p.findViewById(R.id.album_select).performClick();
        ListView buckets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.album_pop_list);
        advance(20);
        // The bucket list has three entries. Picking the one labelled "Pictures" narrows the grid
        // to the two WeiXin photos.
        assertEquals(3, buckets.getCount());
        row(buckets, "Pictures").performClick();
        assertEquals(2, album.mGridView.getCount());
        assertEquals("Pictures", album.mSelectTxt.getText().toString());
        album.mGridView.getChildAt(1).performClick();
        assertEquals(String.format(done, 1, 9), album.mFinishAction.getText().toString());
        p.findViewById(R.id.album_finish).performClick();
        CommunityPublishFragment f = publish(p);
        // Finishing brings the publish fragment back to the top with the one selected picture.
        until("picture on the publish screen", () -> f.uploadImageList.size() == 1 && p.getTopFragment() == f);
    }

    @Test
    public void theCameraIsFreeWhileTheCameraScreenIsInTheBackground() {
        login();
        CommunityPublishActivity p = openPublish(openCommunity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        p.findViewById(R.id.community_publish_camera).performClick();
        org.robolectric.android.controller.ActivityController<quanedor.xinweitech.cn.yj.camera.CameraActivity> screen =
                Robolectric.buildActivity(quanedor.xinweitech.cn.yj.camera.CameraActivity.class, shadowOf(p).getNextStartedActivity()).setup();
        until("camera", () -> screen.get().findViewById(R.id.camera_button_take) != null);
        Object fragment = screen.get().getSupportFragmentManager().findFragmentByTag(quanedor.xinweitech.cn.yj.camera.CameraFragment.TAG);
        // The fragment's private camera field is read by reflection, before and after the
        // lifecycle change.
        android.hardware.Camera open = ReflectionHelpers.getField(fragment, "mCamera");
        // Pausing and stopping the screen must release the camera. Restarting must hold a camera
        // that has not been released.
        screen.pause().stop();
        assertTrue(shadowOf(open).isReleased());
        screen.restart().start().resume();
        android.hardware.Camera again = ReflectionHelpers.getField(fragment, "mCamera");
        assertFalse(shadowOf(again).isReleased());
    }

    @Test
    public void takeOrPickAPhotoAndCropIt() throws Exception {
        login();
        CommunityPublishActivity p = openPublish(openCommunity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        p.findViewById(R.id.community_publish_camera).performClick();
        Intent cameraIntent = shadowOf(p).getNextStartedActivity();
        quanedor.xinweitech.cn.yj.camera.CameraActivity camera =
                Robolectric.buildActivity(quanedor.xinweitech.cn.yj.camera.CameraActivity.class, cameraIntent).setup().get();
        until("camera", () -> camera.findViewById(R.id.camera_button_album) != null);
        camera.findViewById(R.id.camera_button_album).performClick();
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returns the picker result to the camera activity as a file Uri, which opens the cropper.
        shadowOf(camera).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo("shot.jpg"))));
        until("cropper", () -> camera.findViewById(R.id.cropper_button_crop) != null);
        camera.findViewById(R.id.cropper_button_rotate).performClick();
        camera.findViewById(R.id.cropper_button_crop).performClick();
        // Cropping finishes the camera screen. The cropped file then reaches uploadImageList, and
        // that file must not be empty.
        assertTrue(camera.isFinishing());
        CommunityPublishFragment f = publish(p);
        until("picture on the publish screen", () -> f.uploadImageList.size() == 1);
        assertTrue(new File(f.uploadImageList.get(0)).length() > 0);
    }
}
