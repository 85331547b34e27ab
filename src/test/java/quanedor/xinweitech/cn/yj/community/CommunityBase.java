package quanedor.xinweitech.cn.yj.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.camera.CameraActivity;
import quanedor.xinweitech.cn.yj.camera.CropperFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;

import okhttp3.Headers;

/** Shared steps of the community tests: the community tab, its list pages, rows and gestures. */
public abstract class CommunityBase extends AppTest {

    /** Starts the app's index, taps the community tab and waits for the first group's posts. */
    static IndexActivity_ openCommunity() {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        advance(500);
        index.findViewById(R.id.index_tab_community_layout).performClick();
        until("posts of the first group", () -> page(index, "G1") != null && page(index, "G1").mCommunitys.size() > 0);
        return index;
    }

    /** Waits as waitUntil does while the app's clock runs on, so its delayed work happens too. */
    static void until(String what, java.util.concurrent.Callable<Boolean> condition) {
        waitUntil(what, () -> {
            advance(50);
            return condition.call();
        });
    }

    /** The text of the last toast, as the user reads it. */
    static String toast() {
        String t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.trim();
    }

    /** The list page of a group inside the community tab. */
    static CommunityListFragment page(IndexActivity_ index, String groupId) {
        Fragment tab = index.getSupportFragmentManager().findFragmentByTag(CommunityTabFragment.TAG);
        if (tab == null || tab.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityListFragment && groupId.equals(((CommunityListFragment) f).mGroupId)) {
                return (CommunityListFragment) f;
            }
        }
        return null;
    }

    /** The row whose texts contain the given text, scrolled into view. */
    static View row(ListView list, String text) {
        View found = onScreen(list, text);
        for (int p = 0; found == null && p < list.getCount(); p += Math.max(1, list.getChildCount() - 1)) {
            list.setSelection(p);
            advance(20);
            found = onScreen(list, text);
        }
        return found;
    }

    static View onScreen(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    static View row(CommunityListFragment page, String text) {
        return row(page.mPullToRefreshListView.getRefreshableView(), text);
    }

    /** The first view with the id that the user can see. */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Pulls the list down past its header and lets go, as a user refreshes. */
    static void pull(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Scrolls a list to its last row above the footer. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        advance(100);
    }

    /** Taps a post row in the first group's list and starts the detail screen it asks for. */
    static CommunityDetailActivity openPost(IndexActivity_ index, String text) {
        View r = row(page(index, "G1"), text);
        r.performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(index).getNextStartedActivity();
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        until("post detail", () -> detail.getTopFragment() != null && detail.getTopFragment().getView() != null);
        return detail;
    }

    /** A user's photo: a JPEG file in the public Pictures folder. */
    static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(20, 20, 100, 80);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Goes through the picture screen the app started: picks the file in the system picker and crops it. */
    static void pickAndCrop(Intent cameraIntent, File picture) {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent picker = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        until("cropper", () -> camera.getSupportFragmentManager().findFragmentByTag(CropperFragment.TAG) != null
                && camera.findViewById(R.id.cropper_button_crop) != null);
        camera.findViewById(R.id.cropper_button_crop).performClick();
        until("picture chosen", camera::isFinishing);
    }

    /** A microphone that hears a steady tone, delivering a buffer every few milliseconds. */
    static void micOn() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
    }

    @After
    public void micOff() {
        ShadowAudioRecord.clearSource();
    }

    /** A finger on a view near the bottom of the screen (down or up). */
    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, BaseApplication.mScreenHeight - 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Saves a user's photos through MediaStore, as a camera or chat app does: pairs of (file, folder such as "DCIM/Camera"). */
    static void album(Object... fileAndFolder) throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < fileAndFolder.length; i += 2) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, i + "-" + ((File) fileAndFolder[i]).getName());
            v.put(MediaStore.Images.Media.RELATIVE_PATH, (String) fileAndFolder[i + 1]);
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(fileAndFolder[i + 1].hashCode()));
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            try (android.database.Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File target = new File(c.getString(0));
                target.getParentFile().mkdirs();
                java.nio.file.Files.copy(((File) fileAndFolder[i]).toPath(), target.toPath());
            }
        }
    }

    /** The page of the emoji picker on screen. */
    static android.widget.GridView emojiGrid(View root) {
        if (root instanceof android.widget.GridView && ((android.widget.GridView) root).getChildCount() > 0 && root.isShown()) {
            return (android.widget.GridView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.GridView g = emojiGrid(((android.view.ViewGroup) root).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Publishes a text post as the logged-in user through the app's client (a fixture, not a job). */
    static void newPost(String groupId, String content) {
        final List<Boolean> done = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        groups.add(groupId);
        HttpManager.getInstance().createCommunity(BaseApplication.getInstance().getUserNo(), groups, content, 0, null, new String[0],
                new HttpResponseCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(int code, Headers h, String body, BaseResponse r) {
                        done.add(r.getErr() == 0);
                    }

                    @Override
                    public void onFailure(int code, Headers h, String body, BaseResponse r) {
                        done.add(false);
                    }

                    @Override
                    public BaseResponse parseResponse(int code, String body, Headers h, boolean cache) {
                        return new com.google.gson.Gson().fromJson(body, BaseResponse.class);
                    }
                });
        until("post " + content, () -> done.contains(true));
    }
}
