// Stand-in for the Tencent live player (com.tencent.rtmp.TXLivePlayer); not the real SDK. It keeps
// the URL and settings it is given but has no stream client or decoder: a started play reports
// "loading" and then "disconnected" (the events a player sends when the stream cannot be reached),
// with the reason in EVT_MSG.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config;
    private String playUrl;
    private int playType;
    private boolean hardwareDecode;
    private int renderMode;
    private int renderRotation;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public int startPlay(String url, int type) {
        playUrl = url;
        playType = type;
        paused = false;
        report(PLAY_EVT_PLAY_LOADING, "loading " + url);
        report(PLAY_ERR_NET_DISCONNECT, "no stream client: cannot connect to " + url);
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Nothing is being recorded, so there is nothing to stop. */
    public int stopRecord() {
        return -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playUrl = null;
        return 0;
    }

    private void report(final int event, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", msg);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
