/*
 * Plays MIDI through a WebView page whose scripts expose loadSoundfont, loadDataUri, play, pause,
 * stop, changeTempo and getSongTime, and mirrors playback on native views. init loads the page and
 * registers a bridge. When the page finishes it requests the soundfont, and the bridge's
 * soundFontFinished sets fontLoadFinish, which loadDataUri requires before it sends base64 MIDI as
 * a data URI, sets tempo and calls play. getTotalTime then starts playHandler, which steps the
 * progress bar from 0 to 100, while animTask cycles the play icon every 500 ms on mHandler. In tip
 * mode a bundled tip clip plays first, and the bridge's isEnd then starts the stored answer data.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.LoadSoundFinishEvent;
import quanedor.xinweitech.cn.yj.event.MidiPlayFinishEvent;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.Base64;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class MidiUtil {

    /**
     * Runs the view updates and the work reposted from bridge callbacks, so it has to belong to
     * the UI thread's looper.
     */
    Handler mHandler;
    WebView mWebView;
    ProgressBar mProgressBar;
    String mFileDir;
    Question mCurrentQuestion;
    /**
     * Base64 answer data from the last loadDataUri call, kept so isEnd can play it once the tip
     * clip ends.
     */
    String mMidiStr;
    /**
     * Base64 of the bundled tip asset, read by getStarandMidStr whenever tip mode is switched on.
     */
    String mTipStr;
    /**
     * True only while the tip clip, not the answer, is loaded; isEnd and getTotalTime branch on
     * it.
     */
    boolean mTipPlaying;
    TextView mPlayTipTxt;
    ImageView mPlayAnim;
    public boolean mIsStartPlayMidi = false;
    /**
     * Frame counter for animTask; its value modulo 3 picks the icon frame.
     */
    int updateCount;
    int mQcsId;
    SpeedCallback speedCallback;
    /**
     * Tempo kept within 20..160 by the speed seek bar, and sent by changeTempo before every play.
     */
    int mCurrentSpeed = 60;
    public boolean mIsPause;
    public boolean mPlayTip;
    /**
     * Set only by the page through soundFontFinished; while false, loadDataUri refuses to play.
     */
    public boolean fontLoadFinish;
    SeekBar seekBar=null;


    public MidiUtil() {
    }

    public MidiUtil(Handler handler, WebView webView, int qscId) {
        mHandler = handler;
        mWebView = webView;
        mQcsId = qscId;
        init();
    }

    public interface SpeedCallback {
        void getSpeedValue(int curspeed);
    }

    public void setspeedCallback(SpeedCallback speedCallback) {
        this.speedCallback = speedCallback;
    }

    public void setQuestion(Question question, String dir) {
        mCurrentQuestion = question;
        mFileDir = dir;
    }

    /**
     * The icon is chosen from the current mPlayTip, so isPlayTip should be called first for the
     * right idle image.
     */
    public void setView(ProgressBar progressBar, ImageView animtor, TextView tipTxt) {
        mProgressBar = progressBar;
        mPlayAnim = animtor;
        mPlayTipTxt = tipTxt;
        if (mPlayTip) {
            mTipStr = getStarandMidStr();
            mPlayAnim.setImageResource(R.drawable.play_a4_btn);
        } else {
            mPlayAnim.setImageResource(R.drawable.hint_play00);
        }
    }

    public int getmCurrentSpeed() {
        return mCurrentSpeed;
    }

    /**
     * Re-reads and re-encodes the tip asset each time tip mode is enabled.
     */
    public void isPlayTip(boolean isPlay) {
        mPlayTip = isPlay;
        if (mPlayTip) {
            mTipStr = getStarandMidStr();
        }
    }

    /**
     * Speed is 60 on entry in every case, since the field already defaults to 60.
     */
    public void init() {
        if (mQcsId == 11) {
            mCurrentSpeed = 60;
        }
        CommonUtil.initWebView(mWebView, true);
        mWebView.loadUrl(CONSTANT.MIDI_PLAY_HOST);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The soundfont is requested on each page load until the bridge reports success.
                if (!fontLoadFinish) {
                    loadSoundfont();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.d(" console js call " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Exposes AndroidtoJs to page scripts as window.android.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "android");
    }

    /**
     * Called by page scripts on a WebView background thread, which is why state changes that
     * follow playback are posted to mHandler.
     */
    class AndroidtoJs {

        @JavascriptInterface
        public void soundFontFinished(boolean isFinish) {
            LogUtil.d("js call soundFontFinished::" + isFinish);
            // Stores whatever the page reports and posts LoadSoundFinishEvent even when the value
            // is false.
            fontLoadFinish = isFinish;
            EventBus.getDefault().post(new LoadSoundFinishEvent());
        }

        @JavascriptInterface
        public void midiFinished(boolean isFinish) {
            LogUtil.d("js call midiFinished::" + isFinish);
        }

        @JavascriptInterface
        public void isPalying(int time) {
        }

        /**
         * When a tip clip ends, the stored answer is loaded with isTipPlaying false, so it plays
         * next and does not loop back into the tip; otherwise the play and pause flags are
         * cleared.
         */
        @JavascriptInterface
        public void isEnd(boolean isEnd) {
            if (isEnd) {
                if (mTipPlaying) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataUri(mMidiStr, false);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsStartPlayMidi = false;
                            mIsPause = false;
                        }
                    });
                }
            }
        }
    }


    /**
     * 加载声音字体
     */
    public void loadSoundfont() {
        mWebView.evaluateJavascript("javascript:window.loadSoundfont()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtil.d("call js loadSoundfont::" + value);
            }
        });
    }


    /**
     * Tip data is used only when both mPlayTip and isTipPlaying are true. For example, with tip
     * mode on, loadDataUri(answer, true) plays mTipStr with mTipPlaying set; isEnd then calls
     * loadDataUri(answer, false), which plays the answer.
     */
    public void loadDataUri(String answerStr, boolean isTipPlaying) {
        if (!fontLoadFinish) {
            LogUtil.e("js fontLoadFinish error ::" + fontLoadFinish);
            BaseApplication.showToast(R.string.load_sound_font_failed);
            return;
        }
        mMidiStr = answerStr;
        mTipPlaying = mPlayTip && isTipPlaying;
        String uri = null;
        if (mPlayTip && isTipPlaying) {
            if (mPlayTipTxt != null) {
                mPlayTipTxt.setVisibility(View.VISIBLE);
            }
            uri = "data:audio/midi;base64," + mTipStr;
        } else {
            if (mPlayTipTxt != null) {
                mPlayTipTxt.setVisibility(View.GONE);
            }
            uri = "data:audio/midi;base64," + answerStr;
        }
        // The data URI is spliced into a single-quoted script literal.
        mWebView.evaluateJavascript("javascript:window.loadDataUri('" + uri + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Tempo is applied before play so playback starts at mCurrentSpeed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeTempo(mCurrentSpeed);
                        midiPlay();
                    }
                }, 0);
            }
        });
    }

    /**
     * 播放图谱
     */
    public void midiPlay() {
        // The bar is reset only for a fresh start; after midiPause it keeps its position, and the
        // ticker resumes from there.
        if (!mIsPause && mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        CommonUtil.umengEvent("answer");
        mIsStartPlayMidi = true;
        mIsPause = false;
        // Removing before posting keeps a single animation loop running.
        mHandler.removeCallbacks(animTask);
        mHandler.post(animTask);
        mWebView.evaluateJavascript("javascript:window.play()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Song length is read 100 ms after play starts, and that reading starts the
                // progress ticker.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTotalTime();
                    }
                }, 100);
            }
        });

    }

    /**
     * 停止播放
     */
    public void midiStop() {
        // The flag is cleared before the null check, so it resets even when no views are attached.
        mIsStartPlayMidi = false;
        if (mPlayAnim == null || mWebView==null) {
            return;
        }
        if (mPlayTip) {
            mPlayAnim.setImageResource(R.drawable.play_a4_btn);
        } else {
            mPlayAnim.setImageResource(R.drawable.hint_play00);
        }
        mProgressBar.setProgress(0);
        // Stops both the progress ticker and the icon animation before stopping the page.
        playHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(animTask);
        mIsPause = false;
        mWebView.evaluateJavascript("javascript:window.stop()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                LogUtil.d("call js midiStop::" + value);

            }
        });
    }

    /**
     * 暂停播放
     */
    public void midiPause() {
        // Sets mIsPause so the next midiPlay keeps the current progress.
        mIsStartPlayMidi = false;
        if (mPlayTip) {
            mPlayAnim.setImageResource(R.drawable.play_a4_ico01);
        } else {
            mPlayAnim.setImageResource(R.drawable.hint_play01);
        }

        mHandler.removeCallbacks(animTask);
        playHandler.removeCallbacksAndMessages(null);
        mIsPause = true;
        mWebView.evaluateJavascript("javascript:window.pause()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtil.d("call js midiPause::" + value);
            }
        });
    }

    /**
     * 更改播放速度
     *
     * @param speed
     */
    public void changeTempo(int speed) {
        // When mQcsId is 11 the value sent is four times the speed; for example, 60 goes out as
        // 240.
        if (mQcsId == 11) {
            speed = speed * 4;
        }
        mWebView.evaluateJavascript("javascript:window.changeTempo('" + speed + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 获取播放总时间
     */
    public void getTotalTime() {
        mWebView.evaluateJavascript("javascript:window.getSongTime()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Skipped while the tip clip plays, so the bar only tracks the answer.
                if (!mPlayTip || !mTipPlaying) {
                    if (!TextUtils.isEmpty(value) && value!=null && !value.equals("null")) {
                        // Converts seconds to the delay per 1% step. For example, "12.5" gives
                        // 12500 / 100 = 125 ms, so 100 steps span the whole song.
                        int time = (int) (Double.parseDouble(value) * 1000) / 100;
                        Message msg = new Message();
                        msg.arg1 = time;
                        msg.what = PROGRESS_CHANGED;
                        // Clears any earlier ticker chain before starting a new one.
                        playHandler.removeCallbacksAndMessages(null);
                        playHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    final int PLAY_FINISH = 101;
    final int PROGRESS_CHANGED = 100;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates MidiUtil. Each PROGRESS_CHANGED message adds 1 and reschedules itself arg1 ms later.
     * At 100 it sends PLAY_FINISH instead, so a full run takes 100 steps plus one extra tick.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int time = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mProgressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mProgressBar.setProgress(mProgressBar.getProgress() + 1);
                        Message message = new Message();
                        message.arg1 = time;
                        message.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + time);
                        sendMessageDelayed(message, time);
                    }
                    break;
                case PLAY_FINISH:
                    if (mPlayTip) {
                        mPlayAnim.setImageResource(R.drawable.play_a4_btn);
                    } else {
                        mPlayAnim.setImageResource(R.drawable.hint_play00);
                    }
                    mHandler.removeCallbacks(animTask);
                    // The full bar stays visible for 200 ms before it resets.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setProgress(0);
                        }
                    }, 200);
                    mIsStartPlayMidi = false;
                    EventBus.getDefault().post(new MidiPlayFinishEvent());
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 获取播放总占拍
     */
    public void getTotalTicks() {
        // Only logs the page's result; nothing else reads it.
        mWebView.evaluateJavascript("javascript:window.getTotalTicks()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtil.d("call js getTotalTicks::" + value);
            }
        });
    }

    /**
     * Returns "" (with a toast) when the question has no audio. Otherwise it returns dir plus the
     * first audio path; if that file is missing, it returns the path with "/" replaced by "\"
     * without checking it exists, e.g. "a/b.mid" becomes dir + "/a\b.mid".
     */
    public String getPalyUrl(String dir, Question question) {
        String palyPath = "";
        if (question == null || question.attach == null || question.attach.audios == null || question.attach.audios.size() == 0) {
            BaseApplication.showToast("无效的音频");
            return palyPath;
        }
        String audios = question.attach.audios.get(0);
        String amrUrl = dir + "/" + audios;
        File file = new File(amrUrl);
        if (file.exists()) {
            return amrUrl;
        } else {
            amrUrl = dir + "/" + audios.replace("/", "\\");
            return amrUrl;
        }
    }

    /**
     * Same path rule as getPalyUrl, but returns null instead of "" when there is no audio.
     */
    public String getAssetFile(String dir, Question question) {
        String audiofile = null;
        if (question == null || question.attach == null || question.attach.audios == null || question.attach.audios.size() == 0) {
            BaseApplication.showToast("无效的音频");
            return audiofile;
        }
        String audios = question.attach.audios.get(0);
        String amrPath = dir + "/" + audios;
        File file = new File(amrPath);
        if (file.exists()) {
            audiofile = amrPath;
        } else {
            audiofile = dir + "/" + audios.replace("/", "\\");
        }
        return audiofile;
    }

    /**
     * Encodes the whole tip.mid asset, using available() as its length. On IOException it returns
     * the asset name itself, not base64.
     */
    public String getStarandMidStr() {
        String url = "tip.mid";
        String returnUrl = url;
        try {
            InputStream is = BaseApplication.mContext.getAssets().open(url);
            returnUrl = Base64.encodeBase64File(is, is.available());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnUrl;
    }

    /**
     * Reposts itself every 500 ms until removed from mHandler. The first run makes updateCount 1,
     * so frames go ico02, ico03, ico01 and then repeat.
     */
    Runnable animTask = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            switch (updateCount % 3) {
                case 0:
                    if (mPlayTip) {
                        mPlayAnim.setImageResource(R.drawable.play_a4_ico01);
                    } else {
                        mPlayAnim.setImageResource(R.drawable.hint_play01);
                    }

                    break;
                case 1:
                    if (mPlayTip) {
                        mPlayAnim.setImageResource(R.drawable.play_a4_ico02);
                    } else {
                        mPlayAnim.setImageResource(R.drawable.hint_play02);
                    }

                    break;
                case 2:
                    if (mPlayTip) {
                        mPlayAnim.setImageResource(R.drawable.play_a4_ico03);
                    } else {
                        mPlayAnim.setImageResource(R.drawable.hint_play03);
                    }

                    break;
            }
            mHandler.postDelayed(animTask, 500);
        }
    };


    /**
     * Maps speed 20..160 onto seek bar 0..100 with (speed - 20) / 1.4. The round trip can shift
     * the value: 60 shows as 28, and 28 maps back to 20 + 39.2 = 59.
     */
    public void showSpeedSelect(LayoutInflater inflater, RelativeLayout rootView, final TextView txt) {
        View contentView = inflater.inflate(R.layout.speed_select, null);
        seekBar = (SeekBar) contentView.findViewById(R.id.speed_seekbar);
        PopupWindow speedwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(100));
        // The transparent background, together with focus and outside touch, lets a tap outside
        // dismiss the window.
        speedwindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        speedwindow.setFocusable(true);
        speedwindow.setOutsideTouchable(true);
        speedwindow.update();
        int speed = (int) ((mCurrentSpeed - 20) / 1.4f);
        if (speed < 0) {
            speed = 0;
        } else if (speed > 100) {
            speed = 100;
        }
        seekBar.setProgress(speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 20 and 100 gives 160; the label and speedCallback update on
                // every move.
                mCurrentSpeed = (int) (20 + progress * 1.4);
                if (mCurrentSpeed < 20) {
                    mCurrentSpeed = 20;
                } else if (mCurrentSpeed > 160) {
                    mCurrentSpeed = 160;
                }
                txt.setText(String.valueOf(mCurrentSpeed));
                if (speedCallback != null) {
                    speedCallback.getSpeedValue(mCurrentSpeed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Tempo reaches the page only when the thumb is released, and only after the soundfont
            // has loaded.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fontLoadFinish) {
                    changeTempo(mCurrentSpeed);
                }
            }
        });
        // Drops down below rootView, shifted up by 10 dp.
        speedwindow.showAsDropDown(rootView, 0, CommonUtil.dip2px(-10));
    }
}
