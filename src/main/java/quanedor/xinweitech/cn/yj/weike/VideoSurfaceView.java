/*
 * A SurfaceView that plays a fixed local 3gp file by itself. Each time the surface is created, a
 * new player is built, attached to this view's holder and prepared synchronously. onPrepared
 * starts playback. The player is released either when playback completes or when the surface is
 * destroyed. videoPlayer is null whenever no player is live, and each callback checks it before
 * use.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class VideoSurfaceView extends SurfaceView
    implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener{

    private MediaPlayer videoPlayer = null;


    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 初始化播放器设置
     * 
     * @throws IllegalStateException
     * @throws IOException
     * @throws IllegalArgumentException
     */
    private void initVideoPlayer()
    throws IllegalArgumentException, IllegalStateException, IOException {
        // A fresh player is built on each surface creation. reset() leaves it in the idle state
        // that setDataSource requires.
        videoPlayer = new MediaPlayer();
        videoPlayer.reset();
        videoPlayer.setDataSource("/sdcard/def.3gp");
        videoPlayer.setDisplay(getHolder());
        videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The left channel plays at 0.8 and the right at full volume.
        videoPlayer.setVolume(0.8f, 1.0f);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        // prepare() blocks the calling thread, here the UI thread inside surfaceCreated, until the
        // file is ready. That is why the video size logged next is already known.
        videoPlayer.prepare();
        LogUtil.d(this.getClass().getSimpleName() + "Width=" + videoPlayer.getVideoWidth() + ", height=" +
                videoPlayer.getVideoHeight());

    }

    public void onCompletion(MediaPlayer mp) {
        // Setting the field to null afterwards keeps surfaceDestroyed from releasing the same
        // player a second time.
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    public void onPrepared(MediaPlayer mp) {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Failures are only printed. If setDataSource throws, videoPlayer stays non-null but
        // unprepared, and surfaceDestroyed still releases it.
        try {
            initVideoPlayer();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player's display surface is gone, so the player is released rather than kept.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

}
