package quanedor.xinweitech.cn.yj.practice;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sight-singing of a rhythm or melody score: the take is uploaded to the storage and scored by the server. */
public class SightSingScoreTest extends PracticeTest {

    @Test
    public void singingAMelodyIsScoredByTheServer() throws Exception {
        assertTrue(score("旋律", 6, "C 大调旋律") >= 60);
    }

    @Test
    public void singingARhythmIsScoredByTheServer() throws Exception {
        assertEquals(100, score("节奏", 5, "四分与八分音符")); // clapped in time
    }

    @Test
    public void singingAWholeBeatMelodyIsScoredByTheServer() throws Exception {
        assertTrue(score("旋律(整拍)", 11, "整拍旋律入门") >= 60);
    }

    /** The user refuses the microphone in the system prompt: no take starts. */
    @Test
    public void refusingTheMicrophoneStartsNoTake() throws Exception {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        download(sing, "节奏", 5);
        click(sing.getView(), "节奏");
        click(sing.getView(), "四分与八分音符");
        TabRhythmDetailActivity screen = started(index, TabRhythmDetailActivity.class);
        waitUntil("question", () -> { advance(50); return currentPage(screen, R.id.sightsing_pager) != null; });
        View speak = currentPage(screen, R.id.sightsing_pager).findViewById(R.id.singsing_speak);
        PackageInfo app = shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName());
        // not granted yet, so the system asks (Robolectric's package manager grants whatever the app lists)
        app.requestedPermissions[Arrays.asList(app.requestedPermissions).indexOf(Manifest.permission.RECORD_AUDIO)] = "";

        speak.performClick();
        advance(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        advance(2000);
        assertFalse("recording", speak.isSelected());
    }

    /** Opens the sub-category's first score, sings it in time after the 4-beat count-in (60 bpm) and returns the score shown. */
    private static int score(String category, int qcsId, String sub) throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        download(sing, category, qcsId);
        click(sing.getView(), category);
        click(sing.getView(), sub);
        TabRhythmDetailActivity screen = started(index, TabRhythmDetailActivity.class);
        waitUntil("question", () -> { advance(50); return currentPage(screen, R.id.sightsing_pager) != null; });
        View page = currentPage(screen, R.id.sightsing_pager);

        long end = singScore(TabRhythmDetailActivity.mQuestionList.get(0), 44100, qcsId == 11 ? 4 : 1);
        page.findViewById(R.id.singsing_speak).performClick();
        waitUntil("sung to the end", () -> sung >= end);
        page.findViewById(R.id.singsing_speak).performClick();
        TextView total = (TextView) page.findViewById(R.id.totalscore);
        waitUntil("score", () -> total.getText().length() > 0);
        return Integer.parseInt(total.getText().toString().replaceAll("\\D", ""));
    }

    static volatile long sung;

    /**
     * The microphone hears the question's notes (an octave lower, as the seeded man's voice sings)
     * after four silent beats of beat samples, its notes played faster (whole-beat melodies: a whole
     * note takes one beat), a rhythm (qcsId 5) clapped: a tenth of a beat at each note's start; returns
     * the sample count at the end.
     */
    static long singScore(Question q, int beat, int faster) throws Exception {
        q.parseAllDicMap();
        Attach attach = (Attach) AttachManager.getInstance().queryById(q.attachId);
        String xml = new String(Files.readAllBytes(new File(attach.fileDir, q.attach.xmls.get(0)).toPath()), "UTF-8");
        final List<long[]> notes = new ArrayList<>(); // {end sample, midi}
        long at = 4L * beat;
        Matcher m = Pattern.compile("<note>(.*?)</note>").matcher(xml);
        while (m.find()) {
            String n = m.group(1);
            at += Integer.parseInt(n.replaceAll(".*<duration>(\\d+)</duration>.*", "$1")) * beat / 4 / faster;
            int midi = n.contains("<rest/>") ? 0 : 12 * (Integer.parseInt(n.replaceAll(".*<octave>(\\d)</octave>.*", "$1")) + 1)
                    + "C D EF G A B".indexOf(n.replaceAll(".*<step>(\\w)</step>.*", "$1")) + (n.contains("<alter>") ? Integer.parseInt(n.replaceAll(".*<alter>(-?\\d)</alter>.*", "$1")) : 0);
            notes.add(new long[]{at, midi});
        }
        final long start = 4L * beat, end = at;
        final boolean clap = q.qcsId == 5;
        sung = 0;
        sing(t -> {
            sung = t;
            long midi = 0, from = start;
            for (int k = notes.size() - 1; k >= 0 && t >= start; k--) if (t < notes.get(k)[0]) { midi = notes.get(k)[1]; from = k == 0 ? start : notes.get(k - 1)[0]; }
            return midi == 0 || clap && t - from >= beat / 10 ? 0 : 440 * Math.pow(2, (midi - 81) / 12.0);
        });
        return end;
    }
}
