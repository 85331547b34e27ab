/*
 * Answers ear-training choice questions through the UI and checks that the right choice is marked
 * and, for downloaded packages, that the answer is stored in the user record. The right answer is
 * worked out from what was actually heard: audio files are compared through midiOf, and for modes
 * the note-on bytes of the question's MIDI file are read. open downloads a category's package and
 * opens a sub-category, and answer taps a choice and waits for the stored result. The removeItem
 * tests check that the pager renumbers and turns correctly after its first page is removed.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.libfluidsynth.jni.MidiPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.iview.ChoiceQuestionAdapter;
import quanedor.xinweitech.cn.yj.iview.EarPagerAdapter;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EarChoiceTest extends PracticeTest {

    @Test
    public void pickingWhichOfTwoNotesIsHigherIsMarked() {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        waitUntil("categories", () -> find(ear.getView(), "高低比较") != null);
        click(ear.getView(), "高低比较");
        // The detail screen is built from the intent the index screen started, rather than through
        // openCategory.
        TabEarDetailActivity screen = Robolectric.buildActivity(TabEarDetailActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // The 50 ms advance per check lets the screen lay out its question before playing_layout
        // is looked up.
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.playing_layout) != null; });

        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        waitUntil("the question plays its two notes", () -> { advance(100); return heard(audios).size() >= 2; });
        List<String> notes = heard(audios);
        int first = midiOf(notes.get(0)), second = midiOf(notes.get(1));
        // For example, MIDI numbers 60 then 67 give first < second and pick 第二个音高.
        TextView choice = find(screen.findViewById(R.id.choice_question_item_layout), first > second ? "第一个音高" : first < second ? "第二个音高" : "一样高");
        choice.performClick();
        assertEquals(R.drawable.question_right_bg, shadowOf(choice.getBackground()).getCreatedFromResId());
    }

    /** Collecting a question and tapping collect again takes it out of the collection. */
    @Test
    public void aSecondCollectTapTakesTheQuestionOut() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "高低比较", TabEarDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.choice_question_pager) != null && currentPage(screen, R.id.choice_question_pager) != null; });
        View collect = currentPage(screen, R.id.choice_question_pager).findViewById(R.id.question_collect);
        collect.performClick();
        // String.valueOf turns a missing toast into the text null, so the check stays false
        // instead of throwing until a toast appears. startsWith allows extra text after the
        // resource string.
        waitUntil("collected", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(BaseApplication.getResString(R.string.collect_success)));
        collect.performClick();
        // The second tap on the same view must produce the cancel toast, which shows that the tap
        // toggles.
        waitUntil("taken out", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(BaseApplication.getResString(R.string.collect_cancel_success)));
    }

    /** Intervals, triads and seventh chords (qcsId 2-4): each package downloads, its question plays its notes, the name of what is heard is marked right and stored, and the notes also sound together. */
    @Test
    public void intervalsAndChordsAreNamedFromTheirPackages() {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        Map<String, String> names = new HashMap<>(); // semitones between the heard notes -> the choice naming them
        // Keys are the semitone steps between successive heard notes, separated by spaces; only
        // these six step patterns are mapped.
        names.put("4", "大三度");
        names.put("7", "纯五度");
        names.put("4 3", "大三和弦");
        names.put("3 4", "小三和弦");
        names.put("4 3 4", "大七和弦");
        names.put("3 4 3", "小七和弦");
        String[] categories = {"音程听辨", "三和弦听辨", "七和弦听辨"};
        // k = 0, 1, 2 opens qcsId 2, 3 and 4, whose questions play 2, 3 and 4 notes.
        for (int k = 0; k < categories.length; k++) {
            TabEarDetailActivity screen = open(index, ear, categories[k], k + 2, categories[k] + "入门");
            // n is copied into a local that is never reassigned, so the lambda can capture it
            // while k changes.
            int n = k + 2;
            waitUntil("the notes play", () -> { advance(100); return heard(audios).size() >= n; });
            List<String> notes = heard(audios).subList(0, n);
            StringBuilder steps = new StringBuilder();
            // Steps are differences of successive MIDI numbers. For example, 60, 64, 67 give 4 and
            // 3, joined as "4 3", which maps to 大三和弦.
            for (int i = 1; i < notes.size(); i++) steps.append(i > 1 ? " " : "").append(midiOf(notes.get(i)) - midiOf(notes.get(i - 1)));
            Question q = answer(screen, names.get(steps.toString()));

            // played is emptied so the wait below sees only the sounds that follow the two taps.
            played.clear();
            View page = currentPage(screen, R.id.choice_question_pager);
            page.findViewById(R.id.playing_type).performClick(); // reversed notes
            page.findViewById(R.id.playing_type).performClick(); // the question's clip
            // The clip is looked for in the audios folder of the question's downloaded attachment,
            // found by its attachId.
            File clips = new File(((Attach) AttachManager.getInstance().queryById(q.attachId)).fileDir, "audios");
            waitUntil("the notes together", () -> { advance(100); return heard(clips).contains(q.audioMp3); });
            // Leaving the screen returns to the category list for the next pass of the loop.
            leave(screen);
        }
    }

    /** Modes (qcsId 10): the package's MIDI plays, and the mode its third degree tells is marked right and stored. */
    @Test
    public void modesAreNamedFromTheirPackage() throws Exception {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        TabEarDetailActivity screen = open(index, ear, "调式听辨", 10, "大小调听辨");
        // A set jni with status 1 is taken as the question's MIDI playing.
        waitUntil("the question plays", () -> { advance(100); return MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1; });
        // The question is looked up in the screen's static list at the pager's current index.
        Question q = TabEarDetailActivity.tempearQuestionList.get(pageIndex(screen, R.id.choice_question_pager)).questions.get(0);
        byte[] midi = Files.readAllBytes(new File(((Attach) AttachManager.getInstance().queryById(q.attachId)).fileDir, q.attach.audios.get(0)).toPath());
        List<Integer> keys = new ArrayList<>();
        // 0x90 is the MIDI note-on status byte for channel 0, and the byte after it is the key.
        // The loop stops one short of the end so i + 1 stays in range.
        for (int i = 0; i + 1 < midi.length; i++) if ((midi[i] & 0xff) == 0x90) keys.add(midi[i + 1] & 0xff);
        // The first and third note-on keys decide the mode: 60 and 64 differ by 4 and pick 大调式,
        // while 60 and 63 differ by 3 and pick 小调式.
        answer(screen, keys.get(2) - keys.get(0) == 4 ? "大调式" : "小调式");
    }

    /** On the second page, the first is taken out of the pager (removeItem): the page shown moves to the first place, shows it and turns from it. */
    @Test
    public void aPageAfterARemovedOneTurnsFromItsNewPlace() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "高低比较", TabEarDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.choice_question_pager) != null && currentPage(screen, R.id.choice_question_pager) != null; });
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.choice_question_pager);
        // n is the page count before the removal, so afterwards the shown page must read 1 of n -
        // 1.
        int n = pager.getAdapter().getItemCount();
        currentPage(screen, R.id.choice_question_pager).findViewById(R.id.question_next).performClick();
        assertEquals(1, shown(pager));
        ((ChoiceQuestionAdapter) pager.getAdapter()).removeItem(0);
        // Removing the page before the one shown moves the shown page to position 0.
        assertEquals(0, shown(pager));
        View page = pager.getLayoutManager().findViewByPosition(0);
        assertEquals("1 / " + (n - 1), ((TextView) page.findViewById(R.id.question_page_num)).getText() + " / " + ((TextView) page.findViewById(R.id.question_total_num)).getText());
        // Next on the moved page must turn to position 1, counted from the page's new place.
        page.findViewById(R.id.question_next).performClick();
        assertEquals(1, shown(pager));
    }

    /** The keyboard pages (音名听辨), on the second page: after the first is taken out of the pager (removeItem), next on the page shown turns to the page after it. */
    @Test
    public void aKeyboardPageAfterARemovedOneTurnsFromItsNewPlace() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "音名听辨", TabEarDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.sightsing_pager) != null && currentPage(screen, R.id.sightsing_pager) != null; });
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.sightsing_pager);
        // This screen's pages use sightsing_pager and ib_next instead of the choice pager's ids.
        currentPage(screen, R.id.sightsing_pager).findViewById(R.id.ib_next).performClick();
        assertEquals(1, shown(pager));
        ((EarPagerAdapter) pager.getAdapter()).removeItem(0);
        assertEquals(0, shown(pager));
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.ib_next).performClick();
        assertEquals(1, shown(pager));
    }

    /** Downloads the category's package and opens the sub-category. */
    private static TabEarDetailActivity open(IndexActivity_ index, TabSingEarFragment ear, String category, int qcsId, String sub) {
        // The package is downloaded by qcsId before its category is revealed and opened.
        download(ear, category, qcsId);
        reveal(ear, category);
        click(ear.getView(), category);
        // played is cleared between the category tap and the sub-category tap, so sounds heard
        // afterwards belong to the opened question.
        played.clear();
        reveal(ear, sub);
        click(ear.getView(), sub);
        TabEarDetailActivity screen = started(index, TabEarDetailActivity.class);
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.choice_question_pager) != null && currentPage(screen, R.id.choice_question_pager) != null; });
        return screen;
    }

    /** Taps the choice on the current page; it shows right and the stand-in keeps the answer as right. Returns the page's (first) question. */
    private static Question answer(TabEarDetailActivity screen, String choice) {
        // The question is read before the tap, at the pager's current index.
        EarQuestion eq = TabEarDetailActivity.tempearQuestionList.get(pageIndex(screen, R.id.choice_question_pager));
        TextView view = find(currentPage(screen, R.id.choice_question_pager).findViewById(R.id.choice_question_item_layout), choice);
        view.performClick();
        assertEquals(R.drawable.question_right_bg, shadowOf(view.getBackground()).getCreatedFromResId());
        waitUntil("answer stored", () -> {
            // The stored answer sits in the user record under _scle1_ followed by the question id.
            // The wait ends when that entry exists with isRight 1.
            JsonObject a = record("users", "userNo", BaseApplication.getInstance().getUserNo()).getAsJsonObject("_scle1_" + eq.qId);
            return a != null && a.get("isRight").getAsInt() == 1;
        });
        // Only the page's first question is returned, and callers use its attachment and clip.
        return eq.questions.get(0);
    }
}
