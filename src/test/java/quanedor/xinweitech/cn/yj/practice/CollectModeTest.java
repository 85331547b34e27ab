/*
 * Drives the practice screens through the UI to collect questions, then reopens them from My
 * collection and checks that the same material comes back with its collect mark set. The ear tests
 * collect on a detail screen and leave it. They then clear played and reopen the question through
 * openCollected, which walks the profile tab, the collection tabs, the ear tab, a category tab and
 * a sub-category. The theory tests seed the collection directly in the map held by
 * stubserver.Store through theoryCollectionOf, and undo it in a finally block. They then check how
 * the collected list pages on a refresh and at its end. Every test calls login first and uses the
 * shared helpers of PracticeTest.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libfluidsynth.jni.MidiPlayer;

import org.junit.Test;

import java.io.File;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.ui.activity.CollectEarActivity;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectModeTest extends PracticeTest {

    @Test
    public void aCollectedEarQuestionIsPractisedAgainFromTheCollection() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "高低比较", TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        // The comparison question plays two notes, so the wait needs at least two heard files
        // before they can be compared through midiOf.
        waitUntil("the question plays", () -> heard(audios).size() >= 2);
        // Only the first two files are kept, so sounds played later on the page do not enter the
        // comparison with the replay.
        List<String> collected = heard(audios).subList(0, 2);
        View collect = currentPage(screen, R.id.choice_question_pager).findViewById(R.id.question_collect);
        collect.performClick();
        waitUntil("collected", collect::isSelected);
        leave(screen);

        // played is emptied before reopening, so the replay from the collection is observed from a
        // clean start.
        played.clear();
        CollectEarActivity again = openCollected(index, 1, "高低比较");
        waitUntil("the collected question plays", () -> heard(audios).size() >= 2);
        // The collected copy must replay the same two files in the same order.
        assertEquals(collected, heard(audios).subList(0, 2));
        int first = midiOf(collected.get(0)), second = midiOf(collected.get(1));
        // The right label follows from the two MIDI numbers: for example, 64 then 60 picks 第一个音高,
        // 60 then 64 picks 第二个音高, and equal numbers pick 一样高.
        TextView choice = find(currentPage(again, R.id.choice_question_pager).findViewById(R.id.choice_question_item_layout),
                first > second ? "第一个音高" : first < second ? "第二个音高" : "一样高");
        choice.performClick();
        // The right-answer background shows that the collected question kept both its notes and
        // its answer.
        assertEquals(R.drawable.question_right_bg, shadowOf(choice.getBackground()).getCreatedFromResId());
        // The mark is read on the collection screen's own page, so it must already be selected
        // when a question is opened from there.
        assertTrue(currentPage(again, R.id.choice_question_pager).findViewById(R.id.question_collect).isSelected());
    }

    /** A note of the app's own single-note package, collected on the keyboard page. */
    @Test
    public void aCollectedKeyboardNoteIsPlayedAgainFromTheCollection() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "音名听辨", TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        // Each check advances the clock by 200 ms so playback can progress between polls; one file
        // is enough for a single note.
        waitUntil("the note plays", () -> { advance(200); return heard(audios).size() >= 1; });
        String note = heard(audios).get(0);
        // This screen uses sightsing_pager and ib_collect, unlike the choice screen's
        // question_collect.
        View collect = currentPage(screen, R.id.sightsing_pager).findViewById(R.id.ib_collect);
        collect.performClick();
        waitUntil("collected", () -> { advance(100); return collect.isSelected(); });
        leave(screen);

        played.clear();
        // qcsId 1 selects the first category tab of the collected ear questions.
        CollectEarActivity again = openCollected(index, 1, "音名听辨");
        waitUntil("the collected note plays", () -> { advance(200); return heard(audios).size() >= 1; });
        assertEquals(note, heard(audios).get(0));
        View uncollect = currentPage(again, R.id.sightsing_pager).findViewById(R.id.ib_collect);
        uncollect.performClick(); // and taken out of the collection again
        // Polling until the mark clears confirms that the removal completed while still on the
        // collection screen.
        waitUntil("uncollected", () -> { advance(100); return !uncollect.isSelected(); });
    }

    @Test
    public void aCollectedRhythmDictationOpensFromTheCollection() {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        // The package of qcsId 5 is downloaded before the list is tapped, because the rhythm
        // sub-category is opened from it.
        download(ear, "节奏听写", 5);
        click(ear.getView(), "节奏听写");
        click(ear.getView(), "节奏听写入门");
        TabRhythmDetailActivity screen = started(index, TabRhythmDetailActivity.class);
        waitUntil("question", () -> currentPage(screen, R.id.sightsing_pager) != null);
        // A first-time guide may cover the page, so passGuide taps through whichever guide buttons
        // are present.
        passGuide(screen);
        View collect = currentPage(screen, R.id.sightsing_pager).findViewById(R.id.question_collect);
        collect.performClick();
        waitUntil("collected", () -> { advance(100); return collect.isSelected(); });
        leave(screen);

        SharedPreferencesUtil.setEarGuide(index, true); // a new user (a new phone): the first-time guide is still to come
        // Tab 5 is used because it matches the qcsId the package was downloaded with.
        CollectEarActivity again = openCollected(index, 5, "节奏听写入门");
        // The pager's existence is checked before currentPage is asked, so the wait ends only once
        // both the pager and a page are there.
        waitUntil("the collected question", () -> { advance(100); return again.findViewById(R.id.sightsing_pager) != null && currentPage(again, R.id.sightsing_pager) != null; });
        passGuide(again);
        // Passing the guide on the collection screen must clear the flag that was set above.
        assertFalse(SharedPreferencesUtil.getEarGuide(index));
        View page = currentPage(again, R.id.sightsing_pager);
        assertTrue(page.findViewById(R.id.question_collect).isSelected());
        page.findViewById(R.id.playing_layout).performClick(); // count-in, then the question's rhythm
        // The wait ends only when both hold at once: the first dot of ll_circledot is invisible
        // and the MIDI player reports status 1.
        waitUntil("the question plays", () -> { advance(100); return ((ViewGroup) page.findViewById(R.id.ll_circledot)).getChildAt(0).getVisibility() == View.INVISIBLE && MidiPlayer.jni.getstatus() == 1; });
    }

    /** Taps through the first-time guide with its own buttons. */
    private static void passGuide(Activity screen) {
        // The four buttons are tried in this order and a missing one is skipped. The clock
        // advances after every step so the next guide view can appear.
        for (int step : new int[]{R.id.practice_guide_next, R.id.practice_guide3_next, R.id.practice_guide4_next, R.id.practice_guide_end}) {
            if (screen.findViewById(step) != null) screen.findViewById(step).performClick();
            advance(100);
        }
    }

    /** Opens My collection from the profile tab. */
    private static CollectTabActivity collectTabs(IndexActivity_ index) {
        index.findViewById(R.id.index_tab_profile_layout).performClick();
        // The 500 ms advance lets the profile tab's content appear before collection_layout is
        // looked up.
        advance(500);
        index.findViewById(R.id.collection_layout).performClick();
        return started(index, CollectTabActivity.class);
    }

    /** Opens My collection from the profile tab and, on its ear-training tab, a category's tab and there the collected questions of a sub-category. */
    private static CollectEarActivity openCollected(IndexActivity_ index, int qcsId, String subCategory) {
        CollectTabActivity tabs = collectTabs(index);
        tabs.findViewById(R.id.collect_tab_ear_layout).performClick();
        advance(300);
        // The fragment is found by the tag FragmentPagerAdapter gives its pages, here position 2
        // of collect_tab_viewpager, which is the ear-training tab.
        View ear = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.collect_tab_viewpager + ":2").getView();
        ((TabLayout) ear.findViewById(R.id.tab_favorite)).getTabAt(qcsId - 1).select(); // the category's tab: 1 single note .. 5 rhythm
        // The wait ends only when the sub-category's text is shown in the chosen category tab.
        waitUntil("collected categories", () -> { advance(100); return find(ear, subCategory) != null; });
        click(ear, subCategory);
        return started(tabs, CollectEarActivity.class);
    }

    /** The user pulls the collected theory questions to refresh and, while that loads, scrolls to the end: the refreshed first page shows once. */
    @Test
    public void aLoadMoreDuringARefreshOfCollectedTheoryKeepsTheFirstPageOnce() throws Exception {
        login();
        // Twenty-five questions are more than a first page of ten, so a load-more at the end has
        // something to fetch.
        Runnable restore = theoryCollectionOf(25);
        try {
            android.support.v4.app.Fragment theory = openCollectedTheory();
            android.support.v7.widget.RecyclerView list = viewOf(theory.getView(), android.support.v7.widget.RecyclerView.class);
            waitUntil("first page", () -> list.getAdapter().getItemCount() == 11); // ten questions and the footer
            pullToRefresh(viewOf(theory.getView(), android.support.v4.widget.SwipeRefreshLayout.class));
            // Scrolling far past the end right after the pull starts a load-more while the refresh
            // is still loading.
            list.scrollBy(0, 100000);
            // mIsLoading turning false marks that the fragment's loading has finished.
            waitUntil("refreshed", () -> !((quanedor.xinweitech.cn.yj.base.BaseFragment) theory).mIsLoading);
            assertEquals("the first page once, and the footer", 11, list.getAdapter().getItemCount());
        } finally {
            // restore runs even when an assertion fails, so the seeded copies do not reach later
            // tests.
            restore.run();
        }
    }

    /** With eleven collected theory questions, reaching the list end after the first ten loads the eleventh. */
    @Test
    public void theEleventhCollectedTheoryQuestionLoadsAtTheListEnd() throws Exception {
        login();
        // With exactly 11, the first page holds ten and the second holds only one, so the count
        // rises by one.
        Runnable restore = theoryCollectionOf(11);
        try {
            android.support.v4.app.Fragment theory = openCollectedTheory();
            android.support.v7.widget.RecyclerView list = viewOf(theory.getView(), android.support.v7.widget.RecyclerView.class);
            waitUntil("first page", () -> list.getAdapter().getItemCount() == 11); // ten questions and the footer
            list.scrollBy(0, 100000);
            waitUntil("loaded", () -> !((quanedor.xinweitech.cn.yj.base.BaseFragment) theory).mIsLoading);
            assertEquals("eleven questions and the footer", 12, list.getAdapter().getItemCount());
        } finally {
            restore.run();
        }
    }

    /** Gives the logged-in user n collected theory questions at the backend stand-in (copies of a seeded one); the step returned takes the copies away. */
    private static Runnable theoryCollectionOf(int n) throws Exception {
        // The field is static, so f.get(null) below returns the shared map itself, and the puts
        // and removals that follow act on it directly.
        java.lang.reflect.Field f = Class.forName("stubserver.Store").getDeclaredField("rel");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> rel = (java.util.Map<String, String>) f.get(null);
        // Each key of the logged-in user's collected theory questions starts with this prefix and
        // ends with the question id.
        String head = "collect|" + quanedor.xinweitech.cn.yj.base.BaseApplication.getInstance().getUserNo() + "|theoryQuestions|";
        List<com.google.gson.JsonObject> questions = table("theoryQuestions"), added = new java.util.ArrayList<>();
        List<String> keys = new java.util.ArrayList<>();
        int have = 0;
        // Questions already collected count toward n, so only the shortfall is added. If have is
        // already n or more, nothing is added and restore does nothing.
        for (String k : rel.keySet()) if (k.startsWith(head)) have++;
        for (int i = have; i < n; i++) {
            // Each copy is a deepCopy of the first seeded question, so changing its yqId leaves
            // the original alone; the table must not be empty. With have 1 and n 11, i runs from 1
            // to 10 and adds ids 990001 to 990010.
            com.google.gson.JsonObject q = questions.get(0).deepCopy();
            q.addProperty("yqId", 990000 + i);
            added.add(q);
            keys.add(head + (990000 + i));
        }
        // The copies join the question table and their keys join rel, so each new key points at a
        // question that exists.
        questions.addAll(added);
        for (String k : keys) rel.put(k, "2020-01-01 00:00:00");
        // restore removes only the objects and keys this call added, so entries that were there
        // before stay in place.
        return () -> {
            questions.removeAll(added);
            rel.keySet().removeAll(keys);
        };
    }

    /** Opens My collection from the profile tab; its first tab lists the collected theory questions. */
    private static android.support.v4.app.Fragment openCollectedTheory() {
        // openPractice(0) supplies the index screen from which the profile tab is opened.
        CollectTabActivity tabs = collectTabs(openPractice(0));
        advance(300);
        // Position 0 of the collection pager holds the theory list.
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.collect_tab_viewpager + ":0");
    }
}
