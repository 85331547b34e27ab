package quanedor.xinweitech.cn.yj.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.VoiceSendingView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/*
 * 全屏直播：横屏播放直播流，叠加显示课程讨论群的消息。
 * Full-screen live: the stream in landscape, with the course group's messages over it.
 */
@EActivity(R.layout.live_full)
public class LiveFullActivity extends BaseActivity {

    @ViewById(R.id.live_full_root) RelativeLayout mRootLayout;
    @ViewById(R.id.live_full_video_view) TXCloudVideoView mVideoView;
    @ViewById(R.id.live_full_play_loading) ImageView mPlayLoading;
    @ViewById(R.id.list) ListView listView;
    @ViewById(R.id.input_panel) ChatInput input;
    @ViewById(R.id.voice_sending) VoiceSendingView voiceSendingView;

    String mPlayUrl;
    String mGroupId;
    TXLivePlayer mLivePlayer;
    ArrayAdapter<String> mMessageAdapter;

    /**
     * Each text element of a matching message becomes its own row of sender, colon and text, so a
     * message with two text elements adds two rows.
     */
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage message : list) {
                TIMConversation conversation = message.getConversation();
                if (conversation != null && conversation.getType() == TIMConversationType.Group
                    && TextUtils.equals(conversation.getPeer(), mGroupId)) {
                    for (int i = 0; i < message.getElementCount(); i++) {
                        TIMElem elem = message.getElement(i);
                        if (elem instanceof TIMTextElem) {
                            mMessageAdapter.add(message.getSender() + ": " + ((TIMTextElem) elem).getText());
                        }
                    }
                }
            }
            return false;
        }
    };

    /** encryptedPlayUrl: the live's playUrl.pmPlayUrl as the server sends it (AES). */
    public static void show(Activity activity, String encryptedPlayUrl, String groupId) {
        // Starts the generated LiveFullActivity_ subclass, which does the binding for the
        // annotations in this class.
        Intent intent = new Intent(activity, LiveFullActivity_.class);
        intent.putExtra("play_url", encryptedPlayUrl);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Orientation and window flags are set before super.onCreate, so the first layout is
        // already landscape and full screen and keeps the screen on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override public void initArgs() {
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("group_id");
            try {
                // If decryption throws, mPlayUrl stays null and afterView shows the
                // invalid-address toast instead of playing.
                mPlayUrl = AESEncryptor.aesDecrypt(getIntent().getStringExtra("play_url"), CONSTANT.AES_KEY);
            } catch (Exception e) {
                LogUtil.d("live full play url: " + e);
            }
        }
    }

    @Override protected void initView() {
    }

    @Override protected void initListener() {
    }

    @Override protected void initData() {
    }

    /**
     * A second call returns at once because the player already exists, so the listener and the
     * player are never set up twice.
     */
    @AfterViews public void afterView() {
        if (mLivePlayer != null) {
            return;
        }
        mRootId = mRootLayout.getId();
        mMessageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mMessageAdapter);
        // Without a group id no listener is registered, and the list stays empty.
        if (!TextUtils.isEmpty(mGroupId)) {
            TIMManager.getInstance().addMessageListener(mMessageListener);
        }
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override public void onPlayEvent(int event, Bundle param) {
                if (event == 2004 || event == 2003) { // play begin / first frame
                    showLoading(false);
                } else if (event == 2007) { // loading
                    showLoading(true);
                } else if (event == -2301 || event == 2006) { // disconnected or play ended
                    showLoading(false);
                    BaseApplication.showToast(param.getString("EVT_MSG"));
                }
            }

            @Override public void onNetStatus(Bundle status) {
            }
        });
        if (TextUtils.isEmpty(mPlayUrl) || !mPlayUrl.startsWith("rtmp://") && !mPlayUrl.contains(".flv")) {
            BaseApplication.showToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
            return;
        }
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        mLivePlayer.setConfig(config);
        // Play type 0 is chosen for rtmp addresses and 1 for the rest, which after the check above
        // are the .flv ones.
        mLivePlayer.startPlay(mPlayUrl, mPlayUrl.startsWith("rtmp://") ? 0 : 1);
        showLoading(true);
    }

    private void showLoading(boolean show) {
        mPlayLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        // The cast requires the loading image's drawable to be an AnimationDrawable.
        AnimationDrawable animation = (AnimationDrawable) mPlayLoading.getDrawable();
        if (show) {
            animation.start();
        } else {
            animation.stop();
        }
    }

    @Click(R.id.live_full_back)
    public void actionClick(View view) {
        finish();
    }

    /**
     * The video view comes from the layout, so it is released even when play never started.
     */
    @Override public void onDestroy() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        mVideoView.onDestroy();
        super.onDestroy();
    }

    @Override public void clear() {
    }
}
