/*
 * Plays one fixed video file from external storage on a SurfaceView and closes the activity when
 * playback ends. onCreate builds the player, registers this activity for all its events and sets
 * the data source; if that fails, the activity finishes at once. Once the surface exists,
 * surfaceCreated attaches it and starts asynchronous preparation, but only the first time.
 * onPrepared then shrinks the surface to fit the display, keeping the aspect ratio, and starts
 * playback. onDestroy releases the player.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.IOException;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

@SuppressWarnings("deprecation") public class VideoActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private SurfaceView surfaceView;
	private MediaPlayer player;
	private SurfaceHolder holder;
	private int vWidth;
	private int vHeight;
	private Display currDisplay;
	/**
	 * Set only after setDataSource succeeds; onCreate reads it to decide whether to continue.
	 */
	private boolean sourceSet;
	/**
	 * Ensures prepareAsync runs once. A surface created again after being destroyed only needs
	 * setDisplay, and preparing an already prepared player throws IllegalStateException.
	 */
	private boolean prepareCalled;

	@Override public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.video_surface);

		surfaceView = (SurfaceView) this.findViewById(R.id.video_surface_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces were required for video on old Android versions. Newer versions
		// ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		LogUtil.d("Begin:::surfaceDestroyed called");
		String path = Environment.getExternalStorageDirectory().getPath();
		path = path + "/20140908_130001.mp4";
		try {
			player.setDataSource(path);
			sourceSet = true;
			LogUtil.d("Next:::surfaceDestroyed called");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Without a source the player can never be prepared, so the activity closes. The return
		// also skips the display lookup.
		if (!sourceSet) {
			finish();
			return;
		}

		// The display size read here is what onPrepared scales the video against.
		currDisplay = this.getWindowManager().getDefaultDisplay();
	}

	@Override protected void onDestroy() {
		player.release();
		super.onDestroy();
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtil.d("Surface Change:::surfaceChanged called");
	}

	@Override public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.d("Surface surfaceCreated:::surfaceCreated");
		// Every new surface has a new holder, so the display is attached again on each creation.
		player.setDisplay(holder);
		if (!prepareCalled) {
			prepareCalled = true;
			player.prepareAsync();
		}
		LogUtil.d("Surface surfaceCreated:::surfaceCreated success");

	}

	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("Surface Destory:::", "surfaceDestroyed called");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v("Video Size Change", "onVideoSizeChanged called");
	}

	@Override public void onSeekComplete(MediaPlayer mp) {
		Log.v("Seek Completion", "onSeekComplete called");
	}

	@Override public void onPrepared(MediaPlayer mp) {
		vWidth = mp.getVideoWidth();
		vHeight = mp.getVideoHeight();
		// Scale the video down to fit the display if it is larger
		if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()) {
			float wRatio = (float) vWidth / (float) currDisplay.getWidth();
			float hRatio = (float) vHeight / (float) currDisplay.getHeight();
			// The larger ratio picks the side that overflows most, so both sides end up within the
			// display. For example, a 1920x1080 video on a 1280x800 display gives ratios 1.5 and
			// 1.35, so it is divided by 1.5 and becomes 1280x720.
			float ratio = Math.max(wRatio, hRatio);
			vWidth = (int) Math.ceil((float) vWidth / ratio);
			vHeight = (int) Math.ceil((float) vHeight / ratio);
			// These params assume the surface's parent is a LinearLayout. A video that already
			// fits keeps its layout unchanged and is never scaled up.
			surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight));
		}
		mp.start();

	}

	@Override public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v("Play Error:::", "onError called");
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
				break;

			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
				break;
			default:
				break;
		}
		// Returning false marks the error as unhandled, which makes MediaPlayer call onCompletion,
		// and that finishes the activity.
		return false;
	}

	@Override public void onCompletion(MediaPlayer mp) {
		Log.v("Play Over:::", "onComletion called");
		this.finish();

	}

	@Override public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
		// Returning false reports every info event as unhandled.
		return false;
	}
}
