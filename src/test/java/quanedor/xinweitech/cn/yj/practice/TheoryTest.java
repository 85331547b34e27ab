/*
 * Tests the theory side of practice page 0. It covers the category list and its member gating, the
 * web quiz with its script bridge and link handling, and past papers opened as PDFs. It also
 * covers the server-graded question bank and the native lesson quiz reached from the course tab.
 * Fragments are looked up by tag after a clock step, and progress is read from RoundProgressBar's
 * private mProgress field. Some tests put extra questions at the front of the theoryQuestions
 * table and take them out again in a finally block.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.course.CourseTheoryDetailActivity;
import quanedor.xinweitech.cn.yj.custom.RoundProgressBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TheoryTest extends PracticeTest {

    static TabTheoryFragment theoryPage(IndexActivity_ index) {
        PracticeTabFragment tab = practiceTab(index);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the pager's page 0.
        TabTheoryFragment theory = (TabTheoryFragment) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + tab.mViewPager.getId() + ":0");
        // The wait ensures callers get a list with its categories loaded.
        waitUntil("theory categories", () -> find(theory.getView(), "音与音高") != null);
        return theory;
    }

    static Fragment shown(IndexActivity_ index, String tag) {
        // The 300 ms step lets a pending fragment transaction commit; the lookup gives null when
        // no fragment has the tag.
        advance(300);
        return index.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The share a progress ring draws (the widget keeps it to itself). */
    static int ring(View progress) throws Exception {
        // The field is private, so it is opened by reflection and read as an int.
        java.lang.reflect.Field drawn = RoundProgressBar.class.getDeclaredField("mProgress");
        drawn.setAccessible(true);
        return drawn.getInt(progress);
    }

    @Test
    public void theoryTabListsCategoriesAndGatesMemberOnes() {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        // Group titles and level titles appear together among the list's texts.
        assertTrue(texts(theory.getView()).containsAll(java.util.Arrays.asList("基础乐理", "音程", "考级题库", "一级练习")));

        // The members' category opens the privilege fragment and no quiz.
        click(theory.getView(), "和弦"); // a members' category: the seeded user is no member
        assertNotNull(shown(index, "vip_privilege"));
        assertNull(shown(index, TheoryQuestionWebViewFragment.TAG));
        reveal(theory, "历年真题");
        assertNotNull(find(theory.getView(), "历年真题"));
    }

    /** A members' level of the paid question bank offers a one-off unlock; the order stays unpaid and the level locked. */
    @Test
    public void aPaidCategorysMembersLevelOffersTheUnlock() {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        reveal(theory, "三级练习");
        click(theory.getView(), "三级练习");
        // The unlock runs with price 19.9 for package 2 and stays unpaid.
        buyStaysUnpaid("19.9", 2);
        click(theory.getView(), "三级练习");
        assertNotNull(dialogView().findViewById(R.id.dialog_lock_action_pay));
        // Only the lock dialog shows; the question fragment stays closed.
        assertNull(shown(index, NewQuestionFragment.TAG));
    }

    @Test
    public void webQuizAnswersCountTowardsTheCategory() throws Exception {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        click(theory.getView(), "音与音高");
        TheoryQuestionWebViewFragment quiz = (TheoryQuestionWebViewFragment) shown(index, TheoryQuestionWebViewFragment.TAG);
        WebView web = quiz.mWebView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The quiz URL carries an entity parameter and the logged-in user's number.
        assertTrue(url, url.contains("theory/quiz.html?entity=") && url.contains(BaseApplication.getInstance().getUserNo()));

        pageCalls(quiz.getView(), "answerSave", "1001", true); // the page's script reports a right answer, then leaves
        // The page's back call closes the quiz fragment.
        pageCalls(quiz.getView(), "back");
        assertNull(shown(index, TheoryQuestionWebViewFragment.TAG));
        pullDown(theory.mPullToRefreshListView);
        // One right answer of three shows as 33 on the ring, a third of 100 without its fraction.
        waitUntil("one of three answered right", () -> ring(inRow(theory.getView(), "音与音高", R.id.theory_category_item_sub_progress)) == 33);
    }

    @Test
    public void pastPapersOpenAsPdf() {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        reveal(theory, "历年真题");
        click(theory.getView(), "历年真题");
        ZhenTiListFragment papers = (ZhenTiListFragment) shown(index, ZhenTiListFragment.TAG);
        waitUntil("papers", () -> find(papers.getView(), "2023 年乐理考级一级真题") != null);
        // A members' paper opens no viewer for this user.
        click(papers.getView(), "2022 年乐理考级三级真题"); // members only
        assertNull(shown(index, "pdf_viewer"));
        click(papers.getView(), "2023 年乐理考级一级真题");
        assertNotNull(shown(index, "pdf_viewer"));
        // The paper is cached under the app's cache dir, named by its title with .pdf.
        File pdf = new File(index.getCacheDir(), "2023 年乐理考级一级真题.pdf");
        waitUntil("pdf fetched", pdf::exists);
    }

    @Test
    public void questionBankAnswerIsGradedByTheServer() {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        click(theory.getView(), "一级练习");
        waitUntil("question", () -> { advance(100); return index.findViewById(R.id.choice_question_pager) != null && currentPage(index, R.id.choice_question_pager) != null; });
        View page = currentPage(index, R.id.choice_question_pager);
        ViewGroup options = (ViewGroup) page.findViewById(R.id.new_question_item_layout);
        // Each option's text is loaded into a WebView, so its loaded data identifies the option.
        for (int i = 0; i < options.getChildCount(); i++) { // the user reads the options and picks the major third
            WebView stem = (WebView) options.getChildAt(i).findViewById(R.id.question_choice_item_content);
            if (shadowOf(stem).getLastLoadDataWithBaseURL().data.trim().equals("C - E")) options.getChildAt(i).performClick();
        }
        page.findViewById(R.id.new_question_item_commit).performClick();
        TextView result = (TextView) page.findViewById(R.id.new_question_item_result);
        // The result text is empty until the server's grade arrives.
        waitUntil("graded", () -> result.getText().length() > 0);
        assertEquals("回答正确", result.getText().toString());
        // A graded answer also reveals the analysis block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_question_item_analyse_layout).getVisibility());
    }

    @Test
    public void nativeTheoryQuizOfALessonMarksTheAnswer() {
        login();
        IndexActivity_ index = openPractice(0);
        CourseTheoryDetailActivity lesson = lessonQuiz(index);
        waitUntil("question", () -> find(lesson.getWindow().getDecorView(), "决定音高的是？") != null);
        TextView right = find(lesson.getWindow().getDecorView(), "振动的频率");
        TextView wrong = find(lesson.getWindow().getDecorView(), "振动的幅度");
        wrong.performClick();
        // The option's background is read back by resource id, so wrong and right taps are told
        // apart.
        assertEquals(R.drawable.question_wrong_bg, shadowOf(wrong.getBackground()).getCreatedFromResId());
        right.performClick();
        assertEquals(R.drawable.question_right_bg, shadowOf(right.getBackground()).getCreatedFromResId());
        advance(500);
        // the lesson question counts for the practice tab's category it belongs to (音与音高)
        leave(lesson);
        // Back on the practice tab, the pull-down reload shows the lesson answer in its category's
        // ring as 33.
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        TabTheoryFragment theory = theoryPage(index);
        pullDown(theory.mPullToRefreshListView);
        waitUntil("counted", () -> ring(inRow(theory.getView(), "音与音高", R.id.theory_category_item_sub_progress)) == 33);
    }

    /** A link in the quiz page to another site opens outside the app, away from the page's bridge; one on the quiz's own site stays in the page. */
    @Test
    public void quizLinksToOtherSitesOpenOutsideTheApp() {
        login();
        IndexActivity_ index = openPractice(0);
        TabTheoryFragment theory = theoryPage(index);
        click(theory.getView(), "音与音高");
        TheoryQuestionWebViewFragment quiz = (TheoryQuestionWebViewFragment) shown(index, TheoryQuestionWebViewFragment.TAG);
        WebView web = quiz.mWebView;
        String quizUrl = shadowOf(web).getLastLoadedUrl();
        String other = "https://www.example.com/offer.html";
        // The client's callback is called directly, as a followed link would call it. The page
        // must keep its URL, and an ACTION_VIEW intent carries the link out of the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other); // the user follows a link on the page
        assertEquals(quizUrl, shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(other, opened.getDataString());

        // Same scheme and host as the quiz, with a different path and no query.
        String own = Uri.parse(quizUrl).buildUpon().path("/theory/answers.html").clearQuery().build().toString();
        // A link on the quiz's own site loads inside the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    /** Puts questions (JSON) first in the stand-in's question table; the step returned takes them away. */
    private static Runnable questionsFirst(String... questions) {
        List<com.google.gson.JsonObject> table = table("theoryQuestions"), added = new ArrayList<>();
        for (String q : questions) added.add(new com.google.gson.Gson().fromJson(q, com.google.gson.JsonObject.class));
        // Inserting at index 0 puts them ahead of the existing rows, so the lesson's quiz shows
        // them first.
        table.addAll(0, added);
        // The Runnable removes exactly the added objects, and the table gets back its former rows.
        return () -> table.removeAll(added);
    }

    /** Opens the native quiz of the lesson 音的性质 (lessonId 1) from the course tab, as its questions icon does. */
    private static CourseTheoryDetailActivity lessonQuiz(IndexActivity_ index) {
        index.findViewById(R.id.index_tab_course_layout).performClick();
        advance(300);
        // The course tab's fragment is found by its tag after the tab click.
        View course = index.getSupportFragmentManager().findFragmentByTag("course_tab").getView();
        click(course, "乐理");
        waitUntil("lessons", () -> find(course, "音的性质") != null);
        click(course, "音的性质");
        CourseTheoryDetailActivity lesson = started(index, CourseTheoryDetailActivity.class);
        View questions = lesson.findViewById(R.id.home_detail_question);
        // The questions icon shows only once the lesson has loaded.
        waitUntil("questions icon", () -> questions.getVisibility() == View.VISIBLE);
        questions.performClick();
        waitUntil("question", () -> { advance(100); return lesson.findViewById(R.id.choice_question_pager) != null && currentPage(lesson, R.id.choice_question_pager) != null; });
        return lesson;
    }

    /** After a question whose options are pictures (type 1, three to a row), the next question's text options are two to a row again. */
    @Test
    public void textOptionsAfterAPictureQuestionAreTwoToARow() {
        login();
        IndexActivity_ index = openPractice(0);
        // The inserted question comes first, with picture options (type 1) and correct [0], so the
        // lesson's own first question becomes page 1.
        Runnable restore = questionsFirst("{yqId: 1901, yqcId: 11, lessonId: 1, quNo: '0', detail: {level: 1, image: '', title: '哪个是高音谱号？', correct: [0],"
                + " answer: {type: 1, data: ['{base}files/img/icon1.png', '{base}files/img/icon2.png', '{base}files/img/icon3.png']}}}");
        try {
            CourseTheoryDetailActivity lesson = lessonQuiz(index);
            RecyclerView pager = (RecyclerView) lesson.findViewById(R.id.choice_question_pager);
            currentPage(lesson, R.id.choice_question_pager).findViewById(R.id.question_next).performClick();
            assertEquals(1, shown(pager));
            View page = currentPage(lesson, R.id.choice_question_pager);
            View first = find(page, "振动的频率"), second = find(page, "振动的幅度"), third = find(page, "发音体的材料");
            // Two to a row means the second option shares the first's top, and the third starts at
            // or below the first's bottom.
            assertEquals("the second option beside the first", first.getTop(), second.getTop());
            assertTrue("the third option under the first: " + third.getTop() + " < " + first.getBottom(), third.getTop() >= first.getBottom());
        } finally {
            restore.run();
        }
    }

    /** A question that comes without its list of right options: a tapped option is marked wrong. */
    @Test
    public void anOptionOfAQuestionWithoutRightOnesIsMarkedWrong() {
        login();
        IndexActivity_ index = openPractice(0);
        // This question has no "correct" field at all.
        Runnable restore = questionsFirst("{yqId: 1902, yqcId: 11, lessonId: 1, quNo: '0', detail: {level: 1, image: '', title: '哪个是乐音？', answer: {type: 0, data: ['钢琴声', '鼓声']}}}");
        try {
            CourseTheoryDetailActivity lesson = lessonQuiz(index);
            TextView option = find(currentPage(lesson, R.id.choice_question_pager), "钢琴声");
            option.performClick();
            assertEquals(R.drawable.question_wrong_bg, shadowOf(option.getBackground()).getCreatedFromResId());
        } finally {
            restore.run();
        }
    }

    /** On the second question, the first is taken out of the pager (removeItem): the page shown moves to the first place and shows its new number, total and title. */
    @Test
    public void aQuestionAfterARemovedOneShowsItsNewNumber() {
        login();
        CourseTheoryDetailActivity lesson = lessonQuiz(openPractice(0));
        RecyclerView pager = (RecyclerView) lesson.findViewById(R.id.choice_question_pager);
        currentPage(lesson, R.id.choice_question_pager).findViewById(R.id.question_next).performClick();
        assertEquals(1, shown(pager));
        ((TheoryQuestionAdapter) pager.getAdapter()).removeItem(0);
        assertEquals(0, shown(pager));
        View page = pager.getLayoutManager().findViewByPosition(0);
        // Number, total and title are joined into one string, so the expected value checks all
        // three after the removal.
        assertEquals("1 / 1 1、决定音量的是？", ((TextView) page.findViewById(R.id.question_page_num)).getText() + " / " + ((TextView) page.findViewById(R.id.question_total_num)).getText()
                + " " + ((TextView) page.findViewById(R.id.theory_question_item_title)).getText());
    }
}
