/*
 * Drives the sight-singing detail screen on practice tab 1 with the recorder fed by sing(...),
 * either a fixed pitch or a function of time. The scoring tests read the number from the
 * totalscore text and check the isRight flag stored through QuestionManager. The other tests cover
 * the RecyclerView pager: next on the last page, next after removeItem, and a late status reply
 * after turning pages. The level's side filter and its range tiles are tested too. Most tests end
 * with leave(screen), so the next screen opens from the list page.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.iview.SightSingAdapter;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SightSingTest extends PracticeTest {

    /**
     * Sings the first single-note question in tune and then a whole tone sharp. After each take it
     * checks that the score, the stored isRight flag and the staff icon follow the take.
     */
    @Test
    public void singingScoresWhatTheRecordingHolds() {
        login();
        // Granting RECORD_AUDIO beforehand lets the take start with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        waitUntil("categories", () -> find(sing.getView(), "单音入门") != null);
        click(sing.getView(), "单音入门");
        // Under Robolectric the level's click only records the intent, so the detail activity is
        // built from that intent and set up here.
        Intent started = shadowOf(index).getNextStartedActivity();
        TabSingDetailActivity screen = Robolectric.buildActivity(TabSingDetailActivity.class, started).setup().get();
        // Each advance runs scheduled work; the speak button exists once the first question is
        // bound.
        waitUntil("first question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });

        // This is taken as the question the screen shows first, so that its first note's frequency
        // can be sung.
        Question q = QuestionManager.getInstance().filterNew(1, -1, null, null, null).get(0);
        q.parseAllDicMap();
        // Halving drops the pitch one octave, so 440 Hz becomes 220 Hz.
        sing(q.notes.get(0).getFqncy_nr() / 2); // the seeded user sings with a man's voice, an octave below
        // A single click is enough here; the score shows without a second click, unlike the rhythm
        // and melody takes, which are stopped by hand.
        screen.findViewById(R.id.singsing_speak).performClick();
        TextView total = (TextView) screen.findViewById(R.id.totalscore);
        waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });

        // The text is "总得分:" followed by the number, so removing the label leaves an integer.
        int score = Integer.parseInt(total.getText().toString().replace("总得分:", ""));
        assertTrue("score " + score, score >= 60);
        assertEquals(1, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
        assertTrue(showsImage(screen.findViewById(R.id.line_layout), R.drawable.icon_right));

        // Multiplying by 2^(2/12), about 1.1225, raises the note two semitones, so 220 Hz becomes
        // about 246.9 Hz.
        sing(q.notes.get(0).getFqncy_nr() / 2 * Math.pow(2, 2 / 12.0)); // a whole tone too high
        screen.findViewById(R.id.singsing_speak).performClick();
        // The score view hides when the new take starts and shows again when it ends; waiting for
        // both keeps the first take's score from being read.
        waitUntil("second take", () -> { advance(10); return total.getVisibility() != View.VISIBLE; });
        waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });
        // Two semitones off scores 0, shows the too-high icon and stores isRight 0 again.
        assertEquals("总得分:0", total.getText().toString());
        assertTrue(showsImage(screen.findViewById(R.id.line_layout), R.drawable.icon_shigh));
        assertEquals(0, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
    }

    /** Intervals, triads and seventh chords (qcsId 2-4): each package downloads, its first question plays its notes, then the notes together, and a take sung note by note scores. */
    @Test
    public void intervalsAndChordsAreSungFromTheirPackages() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        // Category k is package k + 2 (音程 2, 三和弦 3, 七和弦 4), and the same k + 2 is its note count
        // checked below.
        String[] categories = {"音程", "三和弦", "七和弦"};
        for (int k = 0; k < categories.length; k++) {
            download(sing, categories[k], k + 2);
            // reveal scrolls the row into view before it is clicked.
            reveal(sing, categories[k]);
            click(sing.getView(), categories[k]);
            played.clear();
            reveal(sing, categories[k] + "入门");
            click(sing.getView(), categories[k] + "入门");
            TabSingDetailActivity screen = started(index, TabSingDetailActivity.class);
            waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
            // tempquestionList is the screen's static list; index 0 is the page shown first.
            Question q = TabSingDetailActivity.tempquestionList.get(0);
            int n = q.notes.size();
            assertEquals(k + 2, n); // an interval's two notes, a triad's three, a seventh chord's four
            List<String> clips = new ArrayList<>();
            // Each note is expected as its one-second clip, so a note file x.mp3 plays as
            // x_1s.mp3.
            for (int i = 0; i < n; i++) clips.add(q.notes.get(i).aud_nm.replace(".mp3", "_1s.mp3"));
            waitUntil("the notes play", () -> { advance(100); return heard(audios).size() >= n; });
            // The notes play one by one, in note order, from the single-note audio directory.
            assertEquals(clips, heard(audios).subList(0, n));
            // The chord is then played as the question's audioMp3 from the package's own audio
            // directory.
            File chord = new File(((Attach) AttachManager.getInstance().queryById(q.attachId)).fileDir, "audios");
            waitUntil("the notes together", () -> { advance(100); return heard(chord).contains(q.audioMp3); });

            View page = currentPage(screen, R.id.sightsing_pager);
            ProgressBar bar = (ProgressBar) page.findViewById(R.id.note_progress);
            // The progress bar runs 0..100 over the take, so progress * n / 100 picks the note for
            // that share. With n = 3, progress 40 gives 120 / 100 = 1, the second note. The min
            // keeps progress 100 on the last note instead of index 3.
            sing(t -> q.notes.get(Math.min(n - 1, bar.getProgress() * n / 100)).getFqncy_nr() / 2); // each note in its share of the take, a man's voice
            page.findViewById(R.id.singsing_speak).performClick();
            TextView total = (TextView) page.findViewById(R.id.totalscore);
            waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });
            int score = Integer.parseInt(total.getText().toString().replace("总得分:", ""));
            assertTrue(categories[k] + " score " + score, score >= 60);
            assertEquals(1, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
            // Leaving returns to the list page for the next category.
            leave(screen);
        }
    }

    /** 视唱 levels (extend.mode 1) of single notes and intervals: the notes stand on the staff, the reference tone plays, then the take is recorded, scored and stored. */
    @Test
    public void sightSingingShowsTheNotesAndPlaysTheReferenceToneFirst() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        // Only the interval package is downloaded, and the single-note levels open without one.
        download(sing, "音程", 2);
        for (String category : new String[]{"单音", "音程"}) {
            // The single-note 视唱 level is reached directly, while the interval levels need their
            // category opened first.
            if (category.equals("音程")) {
                reveal(sing, category);
                click(sing.getView(), category);
            }
            reveal(sing, category + "视唱");
            click(sing.getView(), category + "视唱");
            TabSingDetailActivity screen = started(index, TabSingDetailActivity.class);
            waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
            View page = currentPage(screen, R.id.sightsing_pager);
            Question q = TabSingDetailActivity.tempquestionList.get(0);
            int n = q.notes.size();
            ViewGroup staff = (ViewGroup) page.findViewById(R.id.line_layout);
            // The staff's note views have ids 1..n, one for each note of the question.
            for (int i = 1; i <= n; i++) assertEquals(View.VISIBLE, staff.findViewById(i).getVisibility()); // the notes to sing stand on the staff

            // played is emptied just before the take, so the count below covers only this
            // question.
            played.clear();
            ProgressBar bar = (ProgressBar) page.findViewById(R.id.note_progress);
            sing(t -> q.notes.get(Math.min(n - 1, bar.getProgress() * n / 100)).getFqncy_nr() / 2);
            page.findViewById(R.id.singsing_speak).performClick();
            TextView total = (TextView) page.findViewById(R.id.totalscore);
            waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });
            assertEquals(1, played.size()); // the reference tone (A4 from the app's assets), not the notes
            // No note clips come from the single-note directory here, unlike the "入门" levels
            // above.
            assertTrue(heard(audios).isEmpty());
            int score = Integer.parseInt(total.getText().toString().replace("总得分:", ""));
            assertTrue(category + " score " + score, score >= 60);
            assertEquals(1, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
            leave(screen);
        }
    }

    /** Next on the last page does nothing: a take started there still shows the last page's number. */
    @Test
    public void nextOnTheLastPageKeepsItsNumber() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingDetailActivity screen = openCategory(index, 1, "单音入门", TabSingDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.sightsing_pager);
        int n = pager.getAdapter().getItemCount();
        // scrollToPosition lays out later, so the wait checks both the pager's index and that the
        // last page is bound.
        pager.scrollToPosition(n - 1);
        waitUntil("last page", () -> { advance(100); return pageIndex(screen, R.id.sightsing_pager) == n - 1 && currentPage(screen, R.id.sightsing_pager) != null; });
        View page = currentPage(screen, R.id.sightsing_pager);
        // With no page after the last, next must leave the pager where it is.
        page.findViewById(R.id.ib_next).performClick();
        advance(500);
        sing(440);
        page.findViewById(R.id.singsing_speak).performClick();
        // The page number is 1-based, so the last of n pages reads n.
        assertEquals(String.valueOf(n), ((TextView) page.findViewById(R.id.tv_page_num)).getText().toString());
        leave(screen);
    }

    /** On the second page, the first is taken out of the pager (removeItem): next on the page shown turns to the page after it. */
    @Test
    public void aPageAfterARemovedOneTurnsFromItsNewPlace() {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingDetailActivity screen = openCategory(index, 1, "单音入门", TabSingDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.sightsing_pager);
        // Next turns to position 1, and shown(pager) gives the position of the page in view.
        currentPage(screen, R.id.sightsing_pager).findViewById(R.id.ib_next).performClick();
        assertEquals(1, shown(pager));
        ((SightSingAdapter) pager.getAdapter()).removeItem(0);
        // With item 0 removed, the former second page sits at position 0.
        assertEquals(0, shown(pager));
        // Next on it must turn to its new following position 1, not to position 2 from its old
        // place.
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.ib_next).performClick();
        assertEquals(1, shown(pager));
        leave(screen);
    }

    /** The user turns back to the first page and at once on again: the first question's answer, coming in late, stays with it and is not shown on the second page. */
    @Test
    public void aLateStatusStaysWithItsQuestion() throws Exception {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingDetailActivity screen = openCategory(index, 1, "单音入门", TabSingDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
        Question first = TabSingDetailActivity.tempquestionList.get(0), second = TabSingDetailActivity.tempquestionList.get(1);
        String key = "_scle0_" + first.msqId; // the user sang the first question before
        // The user's record gets an answer for the first question under that key, with isRight 1
        // and a score of 90. The first page's status request then returns it.
        record("users", "mobile", MOBILE).add(key, JsonParser.parseString("{\"isRight\":1,\"audio\":\"" + System.getProperty("yj.server") + "files/audio/clip1.wav\",\"composeScore\":{\"score\":90}}"));
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.sightsing_pager);
        currentPage(screen, R.id.sightsing_pager).findViewById(R.id.ib_next).performClick();
        assertEquals(1, shown(pager));
        // All pending requests finish, so the second page's own status is loaded first.
        requestsDone();
        // Going back and at once forward sends the first page's status request while the second
        // page is shown again.
        pager.scrollToPosition(0);
        pager.scrollToPosition(1);
        // Draining now delivers the first question's reply after the pager is back on page 1.
        requestsDone();
        advance(100);
        // The key is removed so later tests find the record as before.
        record("users", "mobile", MOBILE).remove(key);
        assertEquals(1, shown(pager));
        assertNotEquals("the second question is marked answered", "1", second.isAnswer);
        assertEquals("the first question's answer", "1", first.isAnswer);
        // The first question's score of 90 must not be written into the second page's score text.
        assertEquals("the first question's score on the second page", "", ((TextView) currentPage(screen, R.id.sightsing_pager).findViewById(R.id.totalscore)).getText().toString());
        leave(screen);
    }

    /** A range tile of a level's side filter: marked or not. */
    static boolean rangeTile(View filter, String value) {
        // Each range tile is a view group tagged with its value, and its first child holds the
        // selected state.
        return ((ViewGroup) filter.findViewWithTag(value)).getChildAt(0).isSelected();
    }

    /** The side filter of a level: a confirmed range stays chosen when the filter is opened again and closed without confirming; clearing the range there marks the shown "all" tile. */
    @Test
    public void theFilterKeepsTheConfirmedRangeWhenClosedWithoutConfirming() {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingDetailActivity screen = openCategory(index, 1, "单音入门", TabSingDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });
        screen.findViewById(R.id.question_detail_title_filter).performClick();
        View filter = dialogView();
        // Tile "4" is chosen, and confirming applies it and closes the dialog.
        filter.findViewWithTag("4").performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        advance(300);

        screen.findViewById(R.id.question_detail_title_filter).performClick();
        View again = dialogView();
        assertTrue(rangeTile(again, "4"));
        again.findViewWithTag("4").performClick(); // the user clears the range ...
        // With the only range unmarked, the "-1" tile is marked instead.
        assertTrue("the shown \"all\" tile is marked", rangeTile(again, "-1"));
        // Cancelling discards the unconfirmed change, so the third opening must show "4" again.
        ShadowDialog.getLatestDialog().cancel(); // ... but closes the filter without confirming
        advance(100);
        screen.findViewById(R.id.question_detail_title_filter).performClick();
        View third = dialogView();
        assertTrue("the confirmed range is still chosen", rangeTile(third, "4") && !rangeTile(third, "-1"));
        ShadowDialog.getLatestDialog().cancel();
        leave(screen);
    }
}
