/*
 * Builds a horizontal control bar in code: a play button, the elapsed time, a stretching seek bar,
 * the total time and a text page switch. It keeps no playback state beyond the last duration. The
 * owner pushes state in with setPlayState, setPageType and setProgress, and receives taps and
 * finished seeks through the one MediaControlImpl given to setMediaControl. Until that is set,
 * taps do nothing.
 */
package quanedor.xinweitech.cn.yj.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import quanedor.xinweitech.cn.yj.R;

/**
 * The control bar of SuperVideoPlayer: play/pause, played time, a seek bar, the length and the
 * full-screen switch. It only shows state and reports taps; the player does the work.
 */
public class MediaController extends LinearLayout {

    /** SHRINK: the player sits in the page; EXPAND: it fills the (landscape) screen. */
    public enum PageType {
        EXPAND, SHRINK
    }

    /**
     * Callbacks to the owner: onPlayTurn for the play button, onPageTurn for the page switch, and
     * onSeek with the seek bar position in milliseconds once the user lets go.
     */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onSeek(int positionMs);
    }

    private final ImageView mPlayButton;
    private final TextView mTimeText;
    private final SeekBar mSeekBar;
    private final TextView mTotalText;
    private final TextView mPageButton;
    private MediaControlImpl mControl;
    private int mDuration;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(R.drawable.player_paly);
        addView(mPlayButton, new LayoutParams(dp(32), dp(32)));
        mTimeText = label(context);
        addView(mTimeText);
        mSeekBar = new SeekBar(context);
        // Zero width with weight 1 lets the seek bar take all the space left after the fixed-size
        // button and labels.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalText = label(context);
        addView(mTotalText);
        mPageButton = label(context);
        mPageButton.setPadding(pad, 0, 0, 0);
        addView(mPageButton);
        // Starts in the in-page layout, with 00:00 for both times until the player reports real
        // values.
        setPageType(PageType.SHRINK);
        setProgress(0, 0);

        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mControl != null) {
                    mControl.onPlayTurn();
                }
            }
        });
        mPageButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mControl != null) {
                    mControl.onPageTurn();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the elapsed label here, because programmatic changes come
                // from setProgress, which sets the label itself.
                if (fromUser) {
                    mTimeText.setText(formatTime(progress));
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek is reported once, on release, not on every drag step.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (mControl != null) {
                    mControl.onSeek(seekBar.getProgress());
                }
            }
        });
    }

    public void setMediaControl(MediaControlImpl control) {
        mControl = control;
    }

    public void setPlayState(boolean isPlaying) {
        mPlayButton.setImageResource(isPlaying ? R.drawable.player_pause : R.drawable.player_paly);
    }

    public void setPageType(PageType pageType) {
        mPageButton.setText(pageType == PageType.EXPAND ? "\u9000\u51fa\u5168\u5c4f" : "\u5168\u5c4f");
    }

    /** Position and length in milliseconds. */
    public void setProgress(int position, int duration) {
        mDuration = duration;
        // A negative duration, such as -1 while the length is unknown, is clamped to 0 so the
        // bar's max stays valid.
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setProgress(position);
        mTimeText.setText(formatTime(position));
        mTotalText.setText(formatTime(duration));
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Turns milliseconds into mm:ss, dropping the fraction of a second, and negatives show as
     * 00:00. For example, 125,400 ms gives 125 s, so 02:05.
     */
    static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private TextView label(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setPadding(dp(4), 0, dp(4), 0);
        return textView;
    }

    /**
     * Converts dp to pixels with rounding: 8 dp at density 2.75 gives 22.0 + 0.5, truncated to 22.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
