/*
 * Shows a user's collected ear-training questions. It reads the category ids, title and minimum
 * score from the launching intent, fetches the collection from the server and rebuilds local
 * Question objects from the returned ids through QuestionManager. It then hands them to a practice
 * fragment placed in fragmentLayout. qcsId 5 and 6 take the getCollectRhyList path, which keeps
 * only single items and picks a rhythm or melody fragment. Every other qcsId goes through
 * getCollectList, which also assembles composite EarQuestions, in order, with buildIds,
 * filterQuestion and buildAnswer.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.db.IntervalDao;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CollectListResponse;
import quanedor.xinweitech.cn.yj.http.response.CollectRhyListResponse;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Extend;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.practice.ChoiceQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.DictationQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarMelodyFragment;
import quanedor.xinweitech.cn.yj.practice.EarPagerFragment;
import quanedor.xinweitech.cn.yj.practice.EarQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarRhythmFragment;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class CollectEarActivity extends BaseActivity {

    private static final String TAG = "CollectEarActivity";

    /**
     * Overwritten in initView from the intent, where a missing extra yields 0, not this default of
     * 1.
     */
    int mQcsId = 1;
    int mQccId;

    /**
     * Passed only to the rhythm and melody fragments on the getCollectRhyList path.
     */
    int mMinScore = 60;
    String mTitle;

    @BindView(R.id.favorite_toolBar)
    CustomToolBar favoriteToolBar;

    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;

    @BindView(R.id.root)
    LinearLayout mRootLayout;

    @BindView(R.id.collect_progress)
    RelativeLayout mProgressLayout;
    private List<Fragment> fragments;

    /**
     * Filled by getCollectList only; getCollectRhyList keeps its result in a local variable, so
     * this field is not updated on that path.
     */
    List<CollectListResponse.Data.Item> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();
        // Top padding equals the status bar height so content starts below the status bar, whose
        // color and light mode are set at the end of this method.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        favoriteToolBar.setLeftButtonIcon(R.drawable.back_black);
        if (getIntent() != null) {
            mQcsId = getIntent().getIntExtra("qcsId", 0);
            mQccId = getIntent().getIntExtra("qccId", 0);
            mMinScore = getIntent().getIntExtra("score", 60);
            mTitle = getIntent().getStringExtra("title");
        }
        favoriteToolBar.setTitle(BaseApplication.getResString(R.string.collect) + " - " + mTitle);
        // -1 means take the category from the first element of the static questionList, so that
        // list must be set and non-empty before launching with -1.
        if (mQcsId == -1) {
            mQcsId = questionList.get(0).qcsId;
        }

        // Both branches call the same HttpManager method; they differ in the response class parsed
        // and in how the items become fragments.
        if (mQcsId != 5 && mQcsId != 6)
            getCollectList();
        else
            getCollectRhyList();


        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    public void getCollectList() {
        // Every callback path, success or failure, hides this progress view again.
        mProgressLayout.setVisibility(View.VISIBLE);

        HttpResponseCallBack<CollectListResponse> collectListCallBack = new HttpResponseCallBack<CollectListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, CollectListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    list = response.data.list;
                    int len = list.size();
                    List<Question> audioQuestions = new ArrayList<>();
                    List<EarQuestion> earQuestions = new ArrayList<>();
                    Extend extend = null;
                    for (int i = 0; i < len; i++) {
                        // For bussType 0, bussId is a single msqId; for any other bussType, bussId
                        // is a composite whose underscore-separated segments from the third onward
                        // are msqIds.
                        if (list.get(i).bussType == 0) {
                            audioQuestions.add((Question) QuestionManager.getInstance().queryByFieldFirst("msqId", list.get(i).bussId));
                        } else {
                            List<Question> questionList = new ArrayList<>();
                            List<String> ids = buildIds(list.get(i).bussId);
                            for (int j = 0; j < ids.size(); j++) {
                                Question question = (Question) QuestionManager.getInstance().queryByFieldFirst("msqId", ids.get(j));

                                // Each sub-question is parsed before being passed to
                                // buildEarQuestion, whose answer logic reads fields of these
                                // questions.
                                question.parseAllDicMap();
                                questionList.add(question);
                            }
                            EarQuestion earQuestion = buildEarQuestion(list.get(i).bussId, list.get(i).detail, questionList);

                            earQuestions.add(earQuestion);
                            // Only the last composite item's detail is kept; its type selects the
                            // one fragment used for all composite questions, and its JSON is
                            // passed on.
                            extend = list.get(i).detail;
                        }
                    }
                    // Single and composite questions can both be present, in which case two
                    // fragments are added to the same container.
                    if (audioQuestions.size() > 0)
                        EarPagerFragment.add(fragmentLayout.getId(), mQcsId, 0, 0, 0, audioQuestions, CollectEarActivity.this);
                    if (earQuestions.size() > 0) {
                        String extendStr = new Gson().toJson(extend);
                        // type 1 opens a choice fragment, 2 a dictation fragment and 3 an
                        // EarQuestionFragment; any other type adds nothing for the composite
                        // questions.
                        switch (extend.type) {
                            case 1:
                                ChoiceQuestionFragment.addCollect(fragmentLayout.getId(), mQcsId, mQccId, earQuestions, extendStr, CollectEarActivity.this);

                                break;
                            case 2:
                                DictationQuestionFragment.addCollect(fragmentLayout.getId(), mQcsId, mQccId, earQuestions, extendStr, CollectEarActivity.this);
                                break;
                            case 3:
                                if(extend.level==3) {
                                    EarQuestionFragment.addCollect(fragmentLayout.getId(), mQcsId, mQccId, earQuestions, extendStr, CollectEarActivity.this);
                                }else{
                                    EarQuestionFragment.addCollect(fragmentLayout.getId(), mQcsId, mQccId, earQuestions, extendStr, CollectEarActivity.this);
                                }
                                break;

                        }
                    }

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, CollectListResponse response) {
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public CollectListResponse parseResponse(int httpStatus, String rawResponse, Headers headers, boolean fromCache) {
                return new Gson().fromJson(rawResponse, CollectListResponse.class);
            }
        };
        HttpManager.getInstance().singEarCollectList(BaseApplication.getInstance().getUserNo(), mQcsId, mQccId, 1, 0, 1000, collectListCallBack);

    }

    public void getCollectRhyList() {
        mProgressLayout.setVisibility(View.VISIBLE);

        HttpResponseCallBack<CollectRhyListResponse> rhythmListCallBack = new HttpResponseCallBack<CollectRhyListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, CollectRhyListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Local list, so the activity field list is left untouched on this path.
                    List<CollectRhyListResponse.Data.Item> list;
                    list = response.data.list;
                    int len = list.size();
                    List<Question> audioQuestions = new ArrayList<>();
                    // Only bussType 0 entries are turned into questions; all other entries are
                    // skipped.
                    for (int i = 0; i < len; i++) {
                        if (list.get(i).bussType == 0) {
                            audioQuestions.add((Question) QuestionManager.getInstance().queryByFieldFirst("msqId", list.get(i).bussId));
                        }
                    }
                    if (audioQuestions.size() > 0) {
                        // 5 opens the rhythm fragment and 6 the melody fragment; both receive
                        // mMinScore.
                        if (mQcsId == 5) {
                            EarRhythmFragment.add(fragmentLayout.getId(), mQcsId, mQccId, mMinScore, 0, 0,audioQuestions, CollectEarActivity.this);
                        } else if (mQcsId == 6) {
                            EarMelodyFragment.add(fragmentLayout.getId(), mQcsId, mQccId, mMinScore, 0, 0,audioQuestions, CollectEarActivity.this);
                        }
                    }else {
                        // Reached when the collection contains no bussType 0 entries, including an
                        // empty list.
                        BaseApplication.showToast("无收藏题目");
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, CollectRhyListResponse response) {
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public CollectRhyListResponse parseResponse(int httpStatus, String rawResponse, Headers headers, boolean fromCache) {
                return new Gson().fromJson(rawResponse, CollectRhyListResponse.class);
            }
        };
        HttpManager.getInstance().singEarCollectList(BaseApplication.getInstance().getUserNo(), mQcsId, mQccId, 1, 0, 1000, rhythmListCallBack);

    }

    /**
     * Splits on "_" and drops the first two segments, e.g. "a_b_101_102" gives ["101","102"]; an
     * id with two or fewer segments gives an empty list.
     */
    public List<String> buildIds(String str) {
        String[] idList = str.split("_");
        int len = idList.length;
        List<String> list = new ArrayList<>();
        for (int i = 2; i < len; i++) {
            list.add(idList[i]);
        }
        return list;
    }

    public EarQuestion buildEarQuestion(String qId, Extend extend, List<Question> questions) {
        // Must run before buildAnswer, because it may overwrite question.answer, which buildAnswer
        // reads when answering from the question at index count-1.
        filterQuestion(extend, questions);
        EarQuestion earQuestion = new EarQuestion();
        earQuestion.qId = qId;
        earQuestion.choices = extend.choices;
        earQuestion.answers = extend.answers;
        earQuestion.questions = questions;
        earQuestion.subCategoryId = mQccId;
        earQuestion.qcsId = mQcsId;
        earQuestion.answer=buildAnswer(earQuestion.qcsId,extend,questions);
        LogUtil.d("build question answer::"+earQuestion.answer);
        return earQuestion;
    }

    /**
     * Only extend.type 1 produces an answer; every other type, and any unlisted qcsId or set_type,
     * returns the empty string.
     */
    public String buildAnswer(int qcsId,Extend extend,List<Question> questionList){
        String answer="";

        if(extend.type==1){
            if(qcsId==1){
                // Compares the midi_nr of the first note of the first two questions, so at least
                // two questions with notes are needed.
                NoiseBean noiseBean1 = questionList.get(0).notes.get(0);
                NoiseBean noiseBean2 = questionList.get(1).notes.get(0);

                answer=NoteUtil.compareNote(noiseBean1.midi_nr, noiseBean2.midi_nr);
            }else if(qcsId==2){
                if(extend.set_type==1) {

                    answer=NoteUtil.compareYC(questionList.get(0),questionList.get(1));
                }else if(extend.set_type==2){
                    // count is 1-based: count 2 selects questionList.get(1), whose answer
                    // filterQuestion has just set.
                    answer=questionList.get(extend.count-1).answer;
                }
                else if (extend.set_type==4){
                    // With fewer than two questions this branch leaves the answer empty and skips
                    // changeQuestion.
                    if(questionList.size()>1){
                        String noteStr=questionList.get(0).notes.get(0).symbol;
                        String secondNoteStr=questionList.get(1).notes.get(0).symbol;
                        answer=""+NoteUtil.getNoteScale(noteStr,secondNoteStr);
                        // Side effect: changeQuestion replaces the audioMp3 of the second
                        // question.
                        changeQuestion(noteStr,questionList.get(1));
                    }
                }

            }else if(qcsId==3){
                answer=questionList.get(extend.count-1).answer;
            }else if(qcsId==4){
                answer=questionList.get(extend.count-1).answer;
            }
        }
        return answer;
    }

    /**
     * 当时转调题目时，第2个的音频需要转换
     * @param note
     * @param question
     */
    public void changeQuestion(String note,Question question){
        // dchId is parsed as a long and looked up as an interval row; its two single-tone ids
        // become the starting pair that the loop adjusts.
        IntervalBean intervalBean = IntervalDao.getInstance(BaseApplication.mContext).selectById(Long.parseLong(question.dchId));
        int noteSize = question.notes.size();
        int midi_id1 = Integer.parseInt(intervalBean.getSngl_tn_id_1());
        int midi_id2 = Integer.parseInt(intervalBean.getSngl_tn_id_2());
        // Each note with mark_id "M" may shift an id by one depending on the reference note: G
        // with F, or D with F or C, adds 1; F with B, or B with B or E, subtracts 1. Index 0
        // adjusts midi_id1 and every later index adjusts midi_id2. For example, reference "D" with
        // notes F then C (both "M") raises both ids by 1.
        for (int i = 0; i < noteSize; i++) {
            NoiseBean noiceBean = question.notes.get(i);

                if ("G".equals(note)&&noiceBean.mark_id.equals("M")&&noiceBean.symbol.equals("F")) {
                    if(i==0){
                        midi_id1+=1;
                    }else{
                        midi_id2+=1;
                    }
                }else  if ("D".equals(note)&&noiceBean.mark_id.equals("M")&&
                        (noiceBean.symbol.equals("F")||noiceBean.symbol.equals("C"))) {
                    if(i==0){
                        midi_id1+=1;
                    }else{
                        midi_id2+=1;
                    }
                }else  if ("F".equals(note)&&noiceBean.mark_id.equals("M")&&noiceBean.symbol.equals("B")) {
                    if(i==0){
                        midi_id1-=1;
                    }else{
                        midi_id2-=1;
                    }
                }else  if ("B".equals(note)&&noiceBean.mark_id.equals("M")&&
                        (noiceBean.symbol.equals("B")||noiceBean.symbol.equals("E"))) {
                    if(i==0){
                        midi_id1-=1;
                    }else{
                        midi_id2-=1;
                    }
                }

        }
         // The adjusted pair selects a different interval row, whose inte_midi_id becomes the
         // question's audio.
         intervalBean=IntervalDao.getInstance(BaseApplication.mContext).selectBySngl_Id(midi_id1+"",midi_id2+"");
        question.audioMp3=intervalBean.getInte_midi_id();
    }

    /**
     * Sets question.answer in place for the categories handled below; unlisted combinations leave
     * the answers unchanged.
     */
    public void filterQuestion(Extend extend, List<Question> questionList) {
        int len = questionList.size();
        if (mQcsId == 1) {
            if (extend.level == 1) {

            }
        } else if (mQcsId == 2) {
            if (extend.set_type == 2) {

                for (int i = 0; i < len; i++) {
                    Question question = questionList.get(i);
                    question.parseAllDicMap();
                    IntervalBean intervalBean = IntervalDao.getInstance(BaseApplication.mContext).selectById(Long.parseLong(question.dchId));
                    // The answer is the absolute difference of the interval's two midi ids. A
                    // difference of 6 gets a "1" or "2" suffix from compareYCNote: ids 60 and 66
                    // give "61" or "62", while ids 60 and 64 give "4".
                    int res = Math.abs(intervalBean.getMidi_id_1() - intervalBean.getMidi_id_2());
                    if (res == 6) {
                        question.answer = res + (NoteUtil.compareYCNote(question.notes.get(0).midi_nr, question.notes.get(1).midi_nr) ? "1" : "2");
                    } else {
                        question.answer = String.valueOf(res);
                    }
                }
            }
        } else if (mQcsId == 3) {
            if (extend.set_type == 3) {
                {
                    for (int i = 0; i < len; i++) {
                        Question question = questionList.get(i);
                        question.parseAllDicMap();
                        // hxxz is a String, so this concatenates: hxxz "3" with hxzw 5 gives "35".
                        question.answer = question.hxxz + question.hxzw;
                    }
                }
            }
        } else if (mQcsId == 4) {
            if (extend.type == 1) {
                for (int i = 0; i < len; i++) {
                    Question question = questionList.get(i);
                    question.parseAllDicMap();
                    // With exactly two choices, any positive hxzw is collapsed to the suffix "10":
                    // hxxz "2" with hxzw 3 gives "210", while hxzw 0 gives "20".
                    if (extend.choices.size() == 2) {
                        if (question.hxzw > 0) {
                            question.answer = question.hxxz + "10";
                        } else {
                            question.answer = question.hxxz + question.hxzw;
                        }
                    } else {
                        question.answer = question.hxxz + question.hxzw;
                    }
                }
            } else if (extend.level == 2) {

            } else if (extend.level == 3) {

            }
        }
    }

    /**
     * 单击事件监听器
     */
    @Override
    protected void initListener() {
        // The toolbar's back button closes this activity without any other cleanup.
        favoriteToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The extra keys written here must match the ones initView reads. title is shown after the
     * collect label in the toolbar, and score becomes mMinScore.
     */
    public static void actionStart(Context context, int qcsId, int qccId, String title, int score) {
        Intent intent = new Intent(context, CollectEarActivity.class);
        intent.putExtra("qcsId", qcsId);
        intent.putExtra("qccId", qccId);
        intent.putExtra("title", title);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }

    /**
     * Static, so it is shared by all instances; initView reads its first element only when qcsId
     * is -1.
     */
    static List<Question> questionList;
}
