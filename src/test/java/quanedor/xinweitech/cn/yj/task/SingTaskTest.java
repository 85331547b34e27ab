/*
 * Drives the sight-singing task end to end. A fresh user joins class 1 and opens the calendar,
 * starts the single-note task, picks a voice and sings the first written pitch of question 1073.
 * The score shown on screen is checked against the answer stored under the user's key for category
 * 6. The test then polls the server until the uploaded recording is served with the same length as
 * the local file. Each wait goes through until, which advances the looper a frame per round, so
 * the asynchronous steps resolve in order.
 */
package quanedor.xinweitech.cn.yj.task;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.practice.PracticeTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingTaskTest extends TaskCase {

    /** A new member of the sight-singing camp (tcId 1) sings today's single-note task; the take is scored, saved and uploaded. */
    @Test
    public void sungTaskIsScoredSavedAndItsRecordingUploaded() throws Exception {
        newUser();
        joinClass(1);
        bindDownloadService();
        // The singing step records audio, so the permission is granted to the application before
        // any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the note it plays first
        TaskDateFragment d = openCalendar("21 天视唱打卡营");
        // The test reads this question's notes from the local database, so begin is only tapped
        // once the bundled package has put question 1073 there.
        until("bundled note package", () -> QuestionManager.getInstance().queryById(1073) != null);
        item(d.mItemLayout, "单音/单音视唱").findViewById(R.id.task_date_item_begin).performClick();
        final TaskQuestionActivity a = start(TaskQuestionActivity.class, started(TaskQuestionActivity.class));
        until("question page", () -> a.findViewById(R.id.singsing_speak) != null);

        Question q = (Question) QuestionManager.getInstance().queryById(1073);
        // Called before q.notes is read for the pitch sung below.
        q.parseAllDicMap();
        a.findViewById(R.id.singsing_speak).performClick(); // a new user picks a voice first: the offered female one
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_voice_action).performClick();
        until("voice saved", () -> BaseApplication.getInstance().getUser().voice != null);
        PracticeTest.sing(q.notes.get(0).getFqncy_nr()); // a female voice sings the written pitch
        a.findViewById(R.id.singsing_speak).performClick();
        final TextView total = (TextView) a.findViewById(R.id.totalscore);
        until("score", () -> total.getVisibility() == View.VISIBLE);
        // The label is a fixed prefix followed by the number; stripping the prefix leaves a plain
        // integer such as "85" to parse.
        int score = Integer.parseInt(total.getText().toString().replace("总得分:", ""));
        assertTrue("score " + score, score >= 60);

        // Submissions are keyed by user number and task category joined by a bar, here
        // "<userNo>|6".
        final String key = BaseApplication.getInstance().getUserNo() + "|6";
        final JsonObject[] answer = new JsonObject[1];
        until("answer saved", () -> {
            JsonObject sub = record("submissions", "_key", key);
            // The assignment inside the condition keeps the found answer for the asserts below;
            // while question 1073 has no entry yet, polling goes on.
            return sub != null && (answer[0] = sub.getAsJsonObject("answers").getAsJsonObject("1073")) != null;
        });
        assertEquals(score, answer[0].get("score").getAsInt());
        assertEquals(1, answer[0].get("isRight").getAsInt());
        // The stored audio name is resolved against the server base taken from the yj.server
        // system property.
        final URL stored = new URL(System.getProperty("yj.server") + "files/" + answer[0].get("audio").getAsString());
        final long size = new File(answer[0].get("filePath").getAsString()).length();
        // The upload runs in the background, so the file URL is polled until it answers 200 before
        // its served length is compared with the local recording's size.
        until("recording uploaded", () -> ((HttpURLConnection) stored.openConnection()).getResponseCode() == 200);
        assertEquals(size, ((HttpURLConnection) stored.openConnection()).getContentLengthLong());
    }
}
