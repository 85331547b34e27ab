/*
 * Loads the aubio and pitch native libraries when the class initializes and declares three native
 * methods.
 */
package quanedor.xinweitech.cn.yj.fft;

import android.os.Build;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

/**
 * Java 到Jni 的映射类
 */
public class Java2Jni {
    static {
        try {
            System.loadLibrary("aubio");
            System.loadLibrary("pitch");

        } catch (Exception | UnsatisfiedLinkError e) {
            // A load failure only shows a toast, so later native calls would throw.
            BaseApplication.showToast(Build.VERSION.RELEASE + "版本不兼容");
        }
    }

    public long ptr = 0;

    public long input = 0;

    public long pitch = 0;

    public native void initPitch(int sampleRate, int buffSize);

    public native float getPitch(float[] buffer);

    public native void cleanupPitch();
}
