// Stand-in for the fluidsynth MIDI player wrapper (com.libfluidsynth.jni.MidiPlayer); not the
// native library. It makes no sound: it reads the standard MIDI file's length in ticks and its
// tempo, and advances the play position with the clock, so that callers polling the status and
// ticks see the file play, pause and end in the time the music takes. Status: 0 stopped or
// finished, 1 playing, 2 paused. A file that cannot be read has 0 ticks and does not play.
package com.libfluidsynth.jni;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MidiPlayer {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    /** The player in use; created by the first play and released by cleanup. */
    public static MidiPlayer jni;

    private int status = STATUS_STOPPED;
    private int totalTicks;
    private double ticksPerMs;
    /** The position when playing last started or resumed (or the fixed position when not playing). */
    private double startTick;
    private long startTime;

    /** Plays the file at bpm quarter notes per minute, whatever tempo the file sets. */
    public static void play(String path, int bpm) {
        start(path, bpm);
    }

    /** Plays the file at its own tempo. */
    public static void playbydefultbpm(String path) {
        start(path, 0);
    }

    public static void pause() {
        if (jni != null && jni.getstatus() == STATUS_PLAYING) {
            jni.startTick = jni.getcurrenttick();
            jni.status = STATUS_PAUSED;
        }
    }

    public static void stop() {
        if (jni != null) {
            jni.startTick = jni.getcurrenttick();
            jni.status = STATUS_STOPPED;
        }
    }

    private static void start(String path, int bpm) {
        if (jni == null) {
            jni = new MidiPlayer();
        }
        jni.load(path, bpm);
    }

    private void load(String path, int bpm) {
        status = STATUS_STOPPED;
        startTick = 0;
        totalTicks = 0;
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            SmfReader smf = new SmfReader(data);
            totalTicks = smf.totalTicks;
            if (smf.division < 0) {
                // SMPTE timing: frames per second times ticks per frame.
                ticksPerMs = -(byte) (smf.division >> 8) * (smf.division & 0xff) / 1000.0;
            } else if (bpm > 0) {
                ticksPerMs = bpm * smf.division / 60000.0;
            } else {
                ticksPerMs = smf.division * 1000.0 / smf.tempo;
            }
        } catch (IOException | RuntimeException e) {
            Log.w("MidiPlayer", "cannot read " + path + ": " + e);
            return;
        }
        if (totalTicks > 0 && ticksPerMs > 0) {
            status = STATUS_PLAYING;
            startTime = SystemClock.uptimeMillis();
        }
    }

    public int getstatus() {
        getcurrenttick();
        return status;
    }

    public int gettotalticks() {
        return totalTicks;
    }

    public int getcurrenttick() {
        if (status == STATUS_PLAYING) {
            double tick = startTick + (SystemClock.uptimeMillis() - startTime) * ticksPerMs;
            if (tick >= totalTicks) {
                startTick = totalTicks;
                status = STATUS_STOPPED;
            } else {
                return (int) tick;
            }
        }
        return (int) startTick;
    }

    /** Resumes a paused file from where it was paused. */
    public void play() {
        if (status == STATUS_PAUSED) {
            status = STATUS_PLAYING;
            startTime = SystemClock.uptimeMillis();
        }
    }

    public void cleanup() {
        status = STATUS_STOPPED;
        if (jni == this) {
            jni = null;
        }
    }

    /** Reads the header's time division, the first tempo and the end tick of the longest track. */
    static class SmfReader {
        final byte[] b;
        int p;
        /** Ticks per quarter note, or negative for SMPTE timing. */
        int division;
        /** Microseconds per quarter note; 500000 (120 bpm) unless the file sets one. */
        int tempo = 500000;
        int totalTicks;

        SmfReader(byte[] data) throws IOException {
            b = data;
            if (!tag("MThd")) {
                throw new IOException("not a MIDI file");
            }
            int headerLength = u32();
            division = (short) ((b[12] & 0xff) << 8 | (b[13] & 0xff));
            p = 8 + headerLength;
            boolean tempoSet = false;
            while (p + 8 <= b.length) {
                boolean track = tag("MTrk");
                int length = u32();
                int end = Math.min(b.length, p + length);
                int tick = 0, running = 0;
                while (track && p < end) {
                    tick += vlq();
                    int st = b[p] & 0xff;
                    if (st >= 0x80) {
                        p++;
                    } else {
                        st = running;
                    }
                    if (st == 0xff) {
                        int type = b[p++] & 0xff;
                        int len = vlq();
                        if (type == 0x51 && !tempoSet && len == 3) {
                            tempo = (b[p] & 0xff) << 16 | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff);
                            tempoSet = true;
                        }
                        p += len;
                        if (type == 0x2f) {
                            break;
                        }
                    } else if (st == 0xf0 || st == 0xf7) {
                        p += vlq();
                    } else {
                        running = st;
                        p += (st & 0xf0) == 0xc0 || (st & 0xf0) == 0xd0 ? 1 : 2;
                    }
                }
                totalTicks = Math.max(totalTicks, tick);
                p = end;
            }
        }

        private boolean tag(String name) {
            boolean match = new String(b, p, 4, java.nio.charset.StandardCharsets.US_ASCII).equals(name);
            p += 4;
            return match;
        }

        private int u32() {
            int v = (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
            p += 4;
            return v;
        }

        private int vlq() {
            int v = 0, c;
            do {
                c = b[p++] & 0xff;
                v = v << 7 | (c & 0x7f);
            } while ((c & 0x80) != 0);
            return v;
        }
    }
}
