/*
 * A touch sets the volume through mVolume alone, and onDraw reads that same field to decide how
 * many segments are lit. The view reads the stream volume only once, in the constructor, so a
 * volume change made elsewhere is not shown until a new SoundView is built.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical volume bar for the player's volume popup: one segment per step of the music stream,
 * lit from the bottom up to the current volume. Touching or dragging picks the volume at the
 * finger's height and reports it; the listener sets the stream.
 */
public class SoundView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaxVolume;
    private int mVolume;
    private OnVolumeChangedListener mListener;

    public interface OnVolumeChangedListener {
        void setYourVolume(int index);
    }

    public SoundView(Context context) {
        super(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The floor of 1 keeps the division in onDraw and the multiplication in onTouchEvent
        // meaningful, so there is always at least one segment.
        mMaxVolume = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setOnVolumeChangeListener(OnVolumeChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = Math.max(1, getHeight());
                // The finger's height from the bottom becomes a fraction of the full range. For
                // example, with a height of 300, a max of 15 and y = 100, the result is round(15 *
                // 200 / 300) = 10. During a drag, y can leave the view, which gives values below 0
                // or above the max.
                int volume = Math.round(mMaxVolume * (height - event.getY()) / height);
                volume = Math.max(0, Math.min(mMaxVolume, volume));
                // The listener fires only when the rounded step changes, so small moves inside one
                // step do not call it again.
                if (volume != mVolume) {
                    mVolume = volume;
                    invalidate();
                    if (mListener != null) {
                        mListener.setYourVolume(volume);
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the ACTION_MOVE
                // events that follow.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#99000000"));
        // For example, a height of 300 with 15 steps gives 20 px segments with a 5 px blank gap at
        // the top of each, inset by a quarter of the width on both sides.
        float step = (float) getHeight() / mMaxVolume;
        float gap = step / 4;
        float side = getWidth() / 4f;
        for (int i = 0; i < mMaxVolume; i++) {
            mPaint.setColor(i < mVolume ? Color.WHITE : Color.DKGRAY);
            // Segment i is counted from the bottom, so segments 0 through mVolume-1 are lit.
            float bottom = getHeight() - i * step;
            canvas.drawRect(side, bottom - step + gap, getWidth() - side, bottom, mPaint);
        }
    }
}
