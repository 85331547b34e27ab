/*
 * Runs one exam session: it turns the exam data passed in the launching Intent into an ordered
 * list of ExamTaskQuestion and shows that list in a pager, one question per page. In answering
 * mode (mreport 0), a timer counts elapsed seconds. Answers arrive as EventBus events, are saved
 * to the server, and then the pager moves on or the answer-card dialog opens. In review mode
 * (mreport 1), stored answers are copied into the questions and the saved elapsed time is shown.
 * The answer card is a WebView that receives session parameters through JavaScript and calls back
 * to submit the paper or jump to a page. initView reads the fields that initArgs fills, so
 * initArgs must run first.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;
import quanedor.xinweitech.cn.yj.db.IntervalDao;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.event.WebViewEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.ExamEarDpScoreParams;
import quanedor.xinweitech.cn.yj.http.request.ExamScoreAnswerParams;
import quanedor.xinweitech.cn.yj.http.response.ExamInfoResponse;
import quanedor.xinweitech.cn.yj.http.response.ExamSubmitResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.ExamQuestion;
import quanedor.xinweitech.cn.yj.model.ExameExtends;
import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Extend;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;
import quanedor.xinweitech.cn.yj.utils.TokenUtil;

import okhttp3.Headers;

import org.json.JSONObject;

public class Exam2Activity extends BaseActivity {
    /**
     * Mode flag from the Intent: 0 means answering (timer runs and answer events are saved), 1
     * means review (stored answers are loaded). Because it is static, the value is shared by every
     * instance and outlives this one.
     */
    private static int mreport;
    /**
     * Allowed exam time in minutes. It is shown in the header, compared against the elapsed
     * seconds in time, and passed to the answer-card page.
     */
    private static int mtotalTime;
    @BindView(R.id.practice_tab_viwepager)
    NoScrollViewPager mViwepager;
    @BindView(R.id.question_previous)
    public ImageButton previousAction;
    @BindView(R.id.question_next)
    public ImageButton nextAction;
    @BindView(R.id.question_total_num)
    public TextView totalTxt;
    @BindView(R.id.question_page_num)
    public TextView pageTxt;
    @BindView(R.id.title_back)
    ImageView titleBack;
    private Gson mGson = new Gson();
    @BindView(R.id.error_discover)
    ImageButton errorDiscover;
    /**
     * Created in initView over the same mQuestionList and extMap instances, so filling those
     * before creating it is what gives the pager its content.
     */
    ExamPagerAdapter adapter;
    @BindView(R.id.standard_music)
    ImageButton standardMusic;
    /**
     * Questions in pager order. Page position n shows element n, which is why currnPageNum and the
     * pager position can index it directly.
     */
    List<ExamTaskQuestion> mQuestionList = new ArrayList<>();
    /**
     * Rule extensions keyed by qccId converted to a String. fillQuestionList and both
     * buildEarQuestion overloads look up choices, answers and scoring settings here.
     */
    Map<String, Extend> extMap = new HashMap<>();
    /**
     * Maps qccId to qcsId. It is filled from the rules before the question loop runs, so each
     * question can pick up its qcsId.
     */
    Map<Integer, Integer> qcsIdMap = new HashMap<>();
    private String mQuestion;
    /**
     * Elapsed seconds in answering mode. It is bumped once per timer tick on the UI thread and
     * sent to the server as the time used on submit.
     */
    private int time = 0;
    /**
     * Current page index. It starts at mindex and is updated by onPageSelected. Navigation
     * buttons, the standard-music button, the save callbacks and the answer-card parameters all
     * read it.
     */
    private int currnPageNum = 0;
    private int mepId;
    /**
     * Turns true on the first answer event in answering mode. From then on, back and the title
     * arrow ask whether to submit instead of just finishing.
     */
    private boolean answerflag = false;
    /**
     * Page to open first, from the Intent "index" extra. Default is 0.
     */
    private int mindex = 0;
    /**
     * Seconds already used, from the Intent. Shown only in review mode, where the timer is not
     * started.
     */
    private int museTime = 0;

    @Override
    public void initArgs() {
        // The layout must be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in the current content view.
        setContentView(R.layout.exam2_question);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Each int extra falls back to 0 when absent. A missing "report" therefore means
            // answering mode, and a missing "index" means the first page.
            mepId = getIntent().getIntExtra("epId", 0);
            examInfo = (ExamInfoResponse) getIntent().getSerializableExtra("question");
            mindex = getIntent().getIntExtra("index", 0);
            mreport = getIntent().getIntExtra("report", 0);
            mtotalTime = getIntent().getIntExtra("totalTime", 0);
            museTime = getIntent().getIntExtra("useTime", 0);

        }
    }

    ExamInfoResponse examInfo;


    /**
     * Writes the extras under the same keys initArgs reads back. question must be Serializable,
     * since initArgs restores it with getSerializableExtra and a cast.
     */
    public static void show(Activity activity, ExamInfoResponse question, int epid, int totalTime, int report, int index, int useTime) {
        Intent intent = new Intent(activity, Exam2Activity.class);
        intent.putExtra("question", question);
        intent.putExtra("epId", epid);
        intent.putExtra("index", index);
        intent.putExtra("report", report);
        intent.putExtra("totalTime", totalTime);
        intent.putExtra("useTime", useTime);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onEventMainThread receive answer events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every event posted to the default bus, including this activity's own
     * ExamMusicEvent, StandMusicEvent and ScoreResponse posts. Types other than the three answer
     * parameter classes match no branch and are ignored. answerflag is set before the save
     * request, so the submit prompt appears even if that save later fails.
     */
    public void onEventMainThread(Object  eventBase) {
        if (eventBase instanceof ExamAnswerParams) {
            if (mreport == 0) {
                answerflag = true;
                answerSave((ExamAnswerParams) eventBase);
            }


        }else if (eventBase instanceof ExamScoreAnswerParams){
            if (mreport == 0) {
                answerflag = true;
                scoreanswerSave((ExamScoreAnswerParams) eventBase);
            }

        }
        else if(eventBase instanceof ExamEarDpScoreParams){
            if(mreport == 0) {
                answerflag = true;
                dporeanswerSave((ExamEarDpScoreParams) eventBase);
            }
        }

    }

    @Override
    protected void initView() {
        currnPageNum = mindex;
        standardtime.setText("总时间   "+mtotalTime+"分钟");
        if (mreport == 0) {
            // The task starts at once and repeats every 1000 ms on the Timer's own thread. It hops
            // to the UI thread because it updates views and the shared time counter.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time = time + 1;
                            // The comparison is strict: with mtotalTime 30, the clock turns red at
                            // 1801 seconds, not at 1800.
                            if(time >mtotalTime*60){
                                ttime.setTextColor(getResources().getColor(R.color.redColor));
                            }
                            // Formats time as two-digit minutes and seconds. For example, 75 gives
                            // 1 and 15, shown as "01:15", and 605 gives "10:05". From 100 minutes
                            // on, the minutes show three digits.
                            ttime.setText((time / 60 > 9 ? time / 60 : ("0" + time / 60))+":"+(time % 60 > 9 ? time % 60 : ("0" + time % 60)));
                        }
                    });
                }
            }, 0, 1000);
        }else {
            // Uses the same mm:ss format as the running clock, but shows the fixed museTime once,
            // because no timer runs in review mode.
            ttime.setText((museTime / 60 > 9 ? museTime / 60 : ("0" + museTime / 60))+":"+(museTime % 60 > 9 ? museTime % 60 : ("0" + museTime % 60)) );

        }
        StatusBarUtil.transparencyBar(this);
        // Both collections are cleared before refilling so a second initView call does not append
        // duplicate questions.
        mQuestionList.clear();
        extMap.clear();
        fillQuestionList(examInfo, mQuestionList, extMap);
        totalTxt.setText("" + mQuestionList.size());
        pageTxt.setText("" + (mindex + 1));
        // The adapter receives the list and map already filled by fillQuestionList.
        adapter = new ExamPagerAdapter(getSupportFragmentManager(), mQuestionList, extMap);
        mViwepager.setAdapter(adapter);
        // Jumping to mindex before adding the listener means onPageSelected does not fire for the
        // starting page.
        mViwepager.setCurrentItem(mindex);
        mViwepager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean canplay = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageSelected does not fire for the page set before the listener is added, so
                // the starting question's sound is posted once from here. This only happens when a
                // scroll reports the start index. It assumes the list is not empty.
                if (position == mindex && canplay) {
                    EventBus.getDefault().post(new ExamMusicEvent(mQuestionList.get(mindex).quId));

                    canplay = false;
                }
                // Runs on every scroll callback, so the arrow icons and their click listeners are
                // refreshed for the current currnPageNum while the user moves between pages.
                setPageTurn();
                // SubType holds the entry's source. Source 2 marks questions built from
                // tkQuestions, and those hide the standard-music button.
                if (mQuestionList.get(position).SubType == 2) {
                    standardMusic.setVisibility(View.GONE);
                } else {
                    standardMusic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // currnPageNum must be updated here, because the arrows, the standard-music button
                // and the save callbacks all act on it.
                currnPageNum = position;
                pageTxt.setText("" + (position + 1));
                // Posts the new page's quId so subscribers can start that question's sound.
                EventBus.getDefault().post(new ExamMusicEvent(mQuestionList.get(position).quId));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        standardMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the quId of the page currently shown, as tracked by currnPageNum.
                EventBus.getDefault().post(new StandMusicEvent(mQuestionList.get(currnPageNum).quId));
            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Mirrors onKeyDown: once an answer has been sent, leaving goes through the submit
               // prompt.
               if(answerflag){
                   showcommitDialog();             }
               else{
                   finish();
               }
            }
        });
        errorDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardDialog();
            }
        });
    }

    /**
     * Shows disabled arrow icons at the two ends of the list and re-installs both click listeners.
     * The listeners check the bounds again before moving. For example, with 5 questions, page 0
     * disables "previous" and page 4 disables "next". With a single question, both are disabled.
     */
    private void setPageTurn() {
        if (currnPageNum == 0) {

            previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
        } else {
            previousAction.setImageResource(R.drawable.bottom_previous_selector);
        }
        if (currnPageNum == mQuestionList.size() - 1) {
            nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
        } else {
            nextAction.setImageResource(R.drawable.bottom_next_selector);
        }


        previousAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check keeps the pager from being sent below page 0, even though the
                // listener stays attached on the first page.
                if (currnPageNum > 0) {
                    mViwepager.setCurrentItem(currnPageNum - 1, true);
                }

            }
        });
        nextAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps "next" from passing the last index, mQuestionList.size() - 1.
                if (currnPageNum < mQuestionList.size() - 1) {
                    mViwepager.setCurrentItem(currnPageNum + 1, true);
                }

            }
        });
    }


    /*
      填充 需要做的question list
     */
    private void fillQuestionList(ExamInfoResponse examInfo, List<ExamTaskQuestion> questionList, Map<String, Extend> extMap) {

        // Rules are processed before any question because the question branches read extMap and
        // qcsIdMap. Each rule's minScore is copied into its extend. A later rule with the same
        // qccId overwrites an earlier one.
        if (examInfo.data.rules != null) {
            for (int i = 0; i < examInfo.data.rules.size(); i++) {
                ExameExtends rule = examInfo.data.rules.get(i);
                rule.extend.minScore = rule.minScore;
                extMap.put(rule.qccId + "", rule.extend);
                qcsIdMap.put(rule.qccId, rule.qcsId);
            }
        }

        // Each exam entry is handled by the first matching case. Source 2 builds from tkQuestions.
        // Scene 0 builds from a local question. rdm 0 builds from a local question plus rule
        // extension data. Anything else builds a composite ear question from a compound quId.
        // Local questions not found are skipped, so the list can be shorter than data.list.
        for (int i = 0; i < examInfo.data.list.size(); i++) {
            ExamQuestion questionRun = examInfo.data.list.get(i);
            if (examInfo.data.list.get(i).source == 2) {
                ExamTaskQuestion wrongQuestion = new ExamTaskQuestion();
                wrongQuestion.epId = questionRun.epId;
                wrongQuestion.epcId = questionRun.epcId;
                wrongQuestion.epcqId = questionRun.epcqId;
                wrongQuestion.SubType = questionRun.source;
                wrongQuestion.quId = questionRun.quId;
                wrongQuestion.quType = questionRun.quType;
                wrongQuestion.qccId = questionRun.qccId;
                wrongQuestion.kcmType = questionRun.kcmType;
                wrongQuestion.code = questionRun.code;
                wrongQuestion.type = questionRun.scene;
                wrongQuestion.report = mreport;
                // tkQuLocation is an index into data.tkQuestions, so it must lie within that list.
                wrongQuestion.tkQuestion = examInfo.data.tkQuestions.get(questionRun.tkQuLocation);
                if (questionRun.tkAnswer != null) {
                    if (mreport == 1) {
                        // A stored answer is attached only in review mode. In answering mode the
                        // question starts without one.
                        wrongQuestion.tkQuestion.tkAnswer = questionRun.tkAnswer;
                    }
                }
                questionList.add(wrongQuestion);
            } else if(questionRun.scene == 0){
                // Looks the question up by quId in the local question store. A null result drops
                // this entry from the exam.
                Question q = (Question) QuestionManager.getInstance().queryById(questionRun.quId);
                if (q != null) {
                    // Fills the question's dictionary-based fields before it is wrapped and shown.
                    q.parseAllDicMap();
                    ExamTaskQuestion question = new ExamTaskQuestion(q.order, q.msqId + "");
                    question.epId = questionRun.epId;
                    question.epcId = questionRun.epcId;
                    question.epcqId = questionRun.epcqId;
                    question.order = q.order;
                    question.quType = questionRun.quType;
                    question.SubType = questionRun.source;
                    question.quId = q.msqId + "";
                    question.question = q;
                    question.qccId = questionRun.qccId;
                    question.speType = questionRun.speType;
                    // qcsId comes from the rule registered for this entry's qccId.
                    question.qcsId = qcsIdMap.get(questionRun.qccId);
                    question.report = mreport;
                    // In review mode, the server's stored answer and the isAnswer flag, converted
                    // to a String, are copied onto the question object for display.
                    if (question.report == 1) {
                        question.question.myanswer = new TaskQuestion.Answer();
                        question.question.myanswer = questionRun.loAnswer;
                        question.question.isAnswer = questionRun.isAnswer+"";
                    }
                    questionList.add(question);
                }

            }
            else if (questionRun.rdm == 0) {
                Question q = (Question) QuestionManager.getInstance().queryById(questionRun.quId);
                if (q != null) {
                    q.parseAllDicMap();
                    ExamTaskQuestion question = new ExamTaskQuestion(q.order, q.msqId + "");
                    question.epId = questionRun.epId;
                    question.epcId = questionRun.epcId;
                    question.epcqId = questionRun.epcqId;
                    question.order = q.order;
                    question.quType = questionRun.quType;
                    question.SubType = questionRun.source;
                    question.quId = q.msqId + "";
                    question.question = q;
                    // This branch requires a rule for the entry's qccId in extMap. Choices and
                    // answers are read directly from that rule's extend.
                    question.answers = extMap.get("" + questionRun.qccId).answers;
                    question.choices = extMap.get("" + questionRun.qccId).choices;
                    question.qccId = questionRun.qccId;
                    question.qcsId = qcsIdMap.get(questionRun.qccId);
                    question.report = mreport;
                    // quType 1 wraps the single local question in an EarQuestion, and the stored
                    // answer then goes on that EarQuestion rather than on question.question.
                    if (questionRun.quType == 1) {
                        question.earQuestion = buildEarQuestion(q, question, extMap.get("" + questionRun.qccId));
                        if (mreport == 1) {
                            question.earQuestion.myanswer = new TaskQuestion.Answer();
                            question.earQuestion.myanswer = questionRun.loAnswer;
                            question.earQuestion.isAnswer = questionRun.isAnswer+"";
                        }
                    } else {
                        if (mreport == 1) {
                            question.question.myanswer = new TaskQuestion.Answer();
                            question.question.myanswer = questionRun.loAnswer;
                            question.question.isAnswer = questionRun.isAnswer+"";
                        }
                    }
                    questionList.add(question);
                }

            }
            else {
                // Remaining entries carry a compound quId that names several questions.
                // buildEarQuestion(Map, String) splits it into its parts.
                ExamTaskQuestion question = new ExamTaskQuestion();
                question.epId = questionRun.epId;
                question.epcId = questionRun.epcId;
                question.epcqId = questionRun.epcqId;
                question.quId = questionRun.quId;
                question.quType = questionRun.quType;
                question.SubType = questionRun.source;
                question.report = mreport;
                // The compound quId is split here to build the ear question, so the entry's own
                // qccId and qcsId are assigned afterwards.
                question.earQuestion = buildEarQuestion(extMap, questionRun.quId);
                if (mreport == 1) {
                    question.earQuestion.myanswer = new TaskQuestion.Answer();
                    question.earQuestion.myanswer = questionRun.loAnswer;
                    question.earQuestion.isAnswer = questionRun.isAnswer+"";
                }
                question.qccId = questionRun.qccId;
                question.qcsId = qcsIdMap.get(questionRun.qccId);
                questionList.add(question);
            }

        }


    }

    /**
     * Parses a compound id of the form qcsId_qccId_id_id... For example, "2_15_101_102" gives
     * qcsid 2, qccid 15, and looks up questions 101 and 102. Every part goes through
     * Integer.parseInt, so any non-numeric part throws NumberFormatException. Ids with no local
     * question are skipped.
     */
    public EarQuestion buildEarQuestion(Map extMap, String quids) {
        EarQuestion earQuestion = new EarQuestion();
        String qids[] = quids.split("_");
        int count = qids.length;
        List<Question> multiQuestions = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        int qccid = 0;
        int qcsid = 0;
        for (int i = 0; i < count; i++) {
            int id = Integer.parseInt(qids[i]);
            if (i == 0) {
                qcsid = id;
            } else if (i == 1) {
                qccid = id;
            } else if (i > 1) {
                ids.add(qids[i]);
                String quid = qids[i];
                Question question = (Question) QuestionManager.getInstance().queryById(quid);
                if (question != null) {
                    question.parseAllDicMap();
                    multiQuestions.add(question);
                }

            }
        }
        earQuestion.qId = quids;
        // The rule for qccid must be present in extMap, because choices, answers and the answer
        // calculation all read it.
        earQuestion.choices = ((Extend) extMap.get(qccid + "")).choices;
        earQuestion.answers = ((Extend) extMap.get(qccid + "")).answers;
        earQuestion.questions = multiQuestions;
        earQuestion.subCategoryId = qccid;
        earQuestion.qcsId = qcsid;
        // The expected answer is computed from the resolved questions, so skipped ids change which
        // question sits at each position.
        earQuestion.answer = buildAnswer(qcsid, multiQuestions, (Extend) extMap.get(qccid + ""));
        return earQuestion;
    }

    /**
     * Returns the empty string when there are no questions, when extend.type is not 1, or when the
     * qcsId or set_type has no case below. Otherwise the answer comes from the first notes of the
     * first two questions, or from the stored answer of the question at position count - 1. count
     * is 1-based: count 2 reads index 1.
     */
    public String buildAnswer(int qcsId, List<Question> otherQuestions, Extend extend) {
        String answer = "";

        if (otherQuestions.size() == 0) {
            return answer;
        }
        if (extend.type == 1) {
            if (qcsId == 1) {
                // Reads the first note of each of the first two questions, so qcsId 1 needs at
                // least two resolved questions, each with at least one note.
                answer = NoteUtil.compareNote(otherQuestions.get(0).notes.get(0).midi_nr, otherQuestions.get(1).notes.get(0).midi_nr);
            } else if (qcsId == 2) {
                if (extend.set_type == 1) {
                    answer = NoteUtil.compareYC(otherQuestions.get(0), otherQuestions.get(1));
                } else if (extend.set_type == 2) {
                    // Uses the stored answer of the count-th question, as with qcsId 3, 4 and 10
                    // below. count must be between 1 and the list size.
                    answer = otherQuestions.get(extend.count - 1).answer;
                } else if (extend.set_type == 4) {
                    /*音程*/
                    if (otherQuestions.size() > 1)
                        answer = NoteUtil.getNoteScale(otherQuestions.get(0).notes.get(0).symbol, otherQuestions.get(1).notes.get(0).symbol) + "";
                }
            } else if (qcsId == 3) {
                answer = otherQuestions.get(extend.count - 1).answer;
            } else if (qcsId == 4) {
                answer = otherQuestions.get(extend.count - 1).answer;
            } else if (qcsId == 10) {
                answer = otherQuestions.get(extend.count - 1).answer;
            }
        }
        return answer;
    }

    /**
     * Builds an EarQuestion around one local question. The expected answer depends on the
     * question's own qcsId, not on the rule's qcsId.
     */
    public EarQuestion buildEarQuestion(Question main, ExamTaskQuestion question, Extend extend) {
        EarQuestion newEarQuestion = new EarQuestion();
        List<Question> newEarQuestions = new ArrayList<>();
        if (main != null) {
            main.parseAllDicMap();
        }

        newEarQuestions.add(main);
        newEarQuestion.qId = main.msqId + "";
        newEarQuestion.choices = extend.choices;
        newEarQuestion.answers = extend.answers;
        newEarQuestion.questions = newEarQuestions;
        newEarQuestion.subCategoryId = main.qccId;
        newEarQuestion.qcsId = main.qcsId;
        // Interval questions: the row with id dchId is loaded from IntervalDao, and the answer is
        // the absolute difference of its two midi ids. For example, 60 and 67 give "7". dchId must
        // parse as a long, and the row must exist.
        if (main.qcsId == 2) {
            IntervalDao dao = IntervalDao.getInstance(BaseApplication.mContext);
            IntervalBean bean = dao.selectById(Long.parseLong(main.dchId));
            int value = (bean.getMidi_id_1() - bean.getMidi_id_2());
            newEarQuestion.answer = Math.abs(value) + "";
        } else if (main.qcsId == 3) {//handle 合弦
            newEarQuestion.answer = main.hxxz+main.hxzw;
            if ("A".equals(main.hxxz)) {
                newEarQuestion.answer = main.hxxz;
            }
        } else if (main.qcsId == 4) {//handle 单弦
            // Same concatenation as above, except that hxxz "DD" stands alone.
            newEarQuestion.answer = main.hxxz+main.hxzw;
            if ("DD".equals(main.hxxz)) {
                newEarQuestion.answer = main.hxxz;
            }
        } else if (main.qcsId == 10) {
            // For qcsId 10 the checks run in order and the first match wins. Answers containing
            // "M" give ds_tune. Otherwise the first rule's type picks a style field: FI and SE
            // give enstyle, CN gives cnstyle. Any other type, no rules, or null answers leave
            // answer unset.
            if (extend.answers != null) {
                if (extend.answers.contains("M")) {
                    newEarQuestion.answer = main.ds_tune;
                } else if (extend.answers.contains("NTM")) {
                    newEarQuestion.answer = main.type + main.ds_tune;
                } else {
                    if (extend.rules.size() > 0) {
                        if ("FI".equals(extend.rules.get(0).type)) {//欧美 风格
                            newEarQuestion.answer = main.enstyle;
                        } else if ("SE".equals(extend.rules.get(0).type)) {//日韩 风格
                            newEarQuestion.answer = main.enstyle;
                        } else if ("CN".equals(extend.rules.get(0).type)) {//中国 风格
                            newEarQuestion.answer = main.cnstyle;
                        }
                    }
                }
            }
        }
        return newEarQuestion;
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity. Cancelling the timer stops
        // ticks that would otherwise keep updating its views.
        EventBus.getDefault().unregister(this);
        if (timer != null){
            timer.cancel();
        }
    }



    @Override
    protected void initData() {

    }
    /**
     * Replaced on every showCardDialog call. It is dismissed by its close button, by a successful
     * submit, and by a page chosen in the card.
     */
    Dialog cardDialog;
    WebView webView;
    TextView colse;
    @BindView(R.id.standardtime)
    TextView standardtime;
   @BindView(R.id.time)
    TextView ttime;
    /**
     * Created only in answering mode, so it stays null in review mode, and onDestroy checks for
     * that.
     */
    Timer timer;
    RelativeLayout noNetStatus;

    /**
     * Builds a new bottom-anchored answer-card dialog on each call, with no padding, a transparent
     * background and full screen width, then loads the card page into its WebView.
     */
    protected void showCardDialog() {
        StatusBarUtil.transparencyBar(this);
        cardDialog = new Dialog(this, R.style.Theme_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.exam_card_dialog, null);
        webView = (WebView) view.findViewById(R.id.webview);
        colse = (TextView) view.findViewById(R.id.colse);
        noNetStatus = (RelativeLayout)view.findViewById(R.id.frame_no_netstatus);
        cardDialog.setContentView(view);
        cardDialog.setCanceledOnTouchOutside(true);
        Window window = cardDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_from_bottom);
        // Width is the screen width stored in BaseApplication, and height wraps the content.
        window.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardDialog.show();
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
        initwebview(webView);
    }


    /**
     * With no network, only the offline panel is shown and no page is loaded. With network, the
     * card page is loaded, JavaScript can reach AndroidtoJs as "androidWork", and the session
     * parameters are pushed once loading finishes.
     */
    private void initwebview(final WebView webview) {
        if(NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.GONE);
            CommonUtil.initExamWebView(webview);
            webview.loadUrl(NetConstants.EXAM_NUM_URL);
            webview.addJavascriptInterface(new AndroidtoJs(), "androidWork");
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Waits 300 ms after onPageFinished before calling into the page, then sends
                    // the parameters.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getParamsFromNative(webview);
                        }
                    }, 300);

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Hides any loading dialog when a resource fails to load, so a progress
                    // indicator is not left on screen.
                    hideLoadingProgressDialog();
                }
            });

            webview.setWebChromeClient(new WebChromeClient());
        }else{
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    /*
   把参数传给网页
    */
    public void getParamsFromNative(WebView webView) {
        // Serializes a header and an entity with Gson and hands the JSON to the page's
        // revPageSubmitParams as a single-quoted string argument. currIdx lets the card know the
        // page currently open.
        AndroidJsBean androidJsBean = new AndroidJsBean();

        AndroidJsBean.HEder header = new AndroidJsBean.HEder();
        header.setEquipId(CommonUtil.getIMEI());
        header.setMediaSource(NetConstants.MEDIA_SOURCE);
        // Parses the literal "5", so aver is always 5.
        header.setAver(Integer.parseInt("5"));
        // An empty sId is sent when no user is logged in.
        header.setsId(BaseApplication.getInstance().getUser() == null ? "" : BaseApplication.getInstance().getUser().sId);
        header.setToken(TokenUtil.createToken("YOUR_TOKEN_KEY", 6));

        androidJsBean.setHeader(header);

        AndroidJsBean.ENtity entity = new AndroidJsBean.ENtity();
        entity.setRole1(SharedPreferencesUtil.getRole(BaseApplication.mContext));
        entity.setUserNo(BaseApplication.getInstance().getUserNo());
        entity.setEpId(mepId);
        entity.setCurrIdx(currnPageNum);
        entity.setReport(mreport);
        entity.setTotalTime(mtotalTime);
        androidJsBean.setEntity(entity);
        // The value returned by the page script is ignored.
        webView.evaluateJavascript("javascript:window.$global.revPageSubmitParams('" + mGson.toJson(androidJsBean) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Reached from the submit prompt and from the card page's submitExamPaper. Sends the exam id
     * and elapsed seconds. On success it closes the card, posts WebViewEvent with mepId and
     * finishes. A non-success response with a body shows its error message. A failure only hides
     * the progress dialog.
     */
    public void submitExam() {
        showProgressDialog();
        HttpResponseCallBack callBack = new HttpResponseCallBack<ExamSubmitResponse>() {
            @Override
            public void onSuccess(int stateCode, Headers headers, String rawData, ExamSubmitResponse examSubmitResponse) {
                hideLoadingProgressDialog();
                if (CommonUtil.responseSuccess(examSubmitResponse)) {
                    if (cardDialog != null) {
                        cardDialog.dismiss();
                    }
                    EventBus.getDefault().post(new WebViewEvent(mepId));
                    finish();
                } else {
                    if (examSubmitResponse != null) {
                        BaseApplication.showToast(examSubmitResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int stateCode, Headers headers, String rawData, ExamSubmitResponse failureResponseBody) {
                hideLoadingProgressDialog();
            }

            @Override
            public ExamSubmitResponse parseResponse(int stateCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, ExamSubmitResponse.class);
            }
        };

        // time is the counter kept by the timer, so the elapsed seconds at the moment of the call
        // are what gets submitted.
        HttpManager.getInstance().submitExam(mepId, time, callBack);
    }

    /**
     * Saves one plain answer. On success it moves to the next page, or opens the answer card when
     * the current page is the last one. On a non-success response it shows the error text. Network
     * failure is ignored.
     */
    public void answerSave(final ExamAnswerParams params) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int stateCode, Headers headers, String rawData, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Decides on currnPageNum at the moment the response arrives, not at the
                    // moment the answer was sent.
                    if (currnPageNum < mQuestionList.size() - 1) {
                        mViwepager.setCurrentItem(currnPageNum + 1, true);
                    } else {
                        showCardDialog();
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public BaseResponse parseResponse(int stateCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, BaseResponse.class);
            }

            @Override
            public void onFailure(int stateCode, Headers headers, String rawData, BaseResponse failureResponseBody) {
            }
        };
        HttpManager.getInstance().ExamQuestionAnswwer(params, callBack);
    }


    /**
     * Same flow as answerSave, but the score response is tagged with type 3 and the answered quId,
     * then re-posted on the EventBus so subscribers can match the score to its question.
     */
    public void dporeanswerSave(final ExamEarDpScoreParams examAnswerParams) {

        HttpResponseCallBack callBack = new HttpResponseCallBack<ScoreResponse>() {
            @Override
            public void onSuccess(int stateCode, Headers headers, String rawData, ScoreResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Type 3 distinguishes this score from scoreanswerSave's type 2 when
                    // subscribers receive it.
                    response.type = 3;
                    response.quid = examAnswerParams.quId;
                    EventBus.getDefault().post(response);
                    if (currnPageNum < mQuestionList.size() - 1) {
                        mViwepager.setCurrentItem(currnPageNum + 1, true);
                    }else {
                        showCardDialog();
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
            @Override
            public ScoreResponse parseResponse(int stateCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, ScoreResponse.class);
            }

            @Override
            public void onFailure(int stateCode, Headers headers, String rawData, ScoreResponse failureResponseBody) {

            }
        };

        HttpManager.getInstance().ExamDpScoreQuestionAnswwer(examAnswerParams, callBack);
    }

    /**
     * Saves a scored answer. The response is tagged type 2 with the question id before being
     * re-posted, then the pager advances or the answer card opens exactly as in answerSave.
     */
    public void scoreanswerSave(final ExamScoreAnswerParams examAnswerParams) {

        HttpResponseCallBack callBack = new HttpResponseCallBack<ScoreResponse>() {
            @Override
            public void onSuccess(int stateCode, Headers headers, String rawData, ScoreResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    response.type = 2;
                    response.quid = examAnswerParams.quId;
                    EventBus.getDefault().post(response);
                    if (currnPageNum < mQuestionList.size() - 1) {
                        mViwepager.setCurrentItem(currnPageNum + 1, true);
                    }else {
                        showCardDialog();
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
            @Override
            public ScoreResponse parseResponse(int stateCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, ScoreResponse.class);
            }

            @Override
            public void onFailure(int stateCode, Headers headers, String rawData, ScoreResponse failureResponseBody) {

            }
        };

        HttpManager.getInstance().ExamScoreQuestionAnswwer(examAnswerParams, callBack);
    }


    class AndroidtoJs {
        @JavascriptInterface
        public void submitExamPaper() {
            submitExam();
        }

        @JavascriptInterface
        public void chooseExamSheet(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Expects JSON such as {"index": 3}, a 0-based page index. Malformed JSON or a
                // missing "index" throws before the dismiss, so the dialog stays open, and the
                // exception is ignored.
                final int index = jsonObject.getInt("index");
                if (cardDialog != null) {
                    cardDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread because the pager may only be changed there. A
                        // different page fires onPageSelected, which updates currnPageNum and
                        // posts the music event.
                        mViwepager.setCurrentItem(index);
                    }
                });


            } catch (Exception e) {

            }

        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only after an answer has been sent. The prompt opens and super is
        // skipped, so the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && answerflag) {
            showcommitDialog();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * The negative button only dismisses the prompt. The positive button dismisses it and then
     * starts submitExam.
     */
    public void showcommitDialog(){
        final CustomDialogLogout customDialog = new CustomDialogLogout(Exam2Activity.this);
        customDialog.setTitle("是否提交试卷");
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener("继续作答", new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
            }
        });

        customDialog.setYesOnclickListener("提交", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                submitExam();
            }
        });
        customDialog.show();

    }

}
