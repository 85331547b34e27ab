/*
 * Loads the questions of one homework task category from the server, turns them into Question or
 * EarQuestion objects, and hands them to a practice fragment chosen by the scene and by the
 * category's extend fields. initView reads the intent extras and requests the list. The success
 * callback runs processList, which fills the two static lists and adds the fragment. Fragments
 * send answers and scores back as EventBus events; each is saved to the server, and a recorded
 * file may then be uploaded to Qiniu with a decrypted token. Once any answer has been sent,
 * leaving the screen offers to submit the whole category through uploadCategory.
 */
package quanedor.xinweitech.cn.yj.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.custom.HexianLayout;
import quanedor.xinweitech.cn.yj.db.IntervalDao;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.event.TaskUploadEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ScTaskScoreParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.AnswerSaveResponse;
import quanedor.xinweitech.cn.yj.http.response.QiNiuTokenResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.http.response.TaskQuestionListResponse;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.common.ClassTaskCategory;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Extend;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.practice.ChoiceQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.DictationQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarMelodyFragment;
import quanedor.xinweitech.cn.yj.practice.EarPagerFragment;
import quanedor.xinweitech.cn.yj.practice.EarQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarRhythmFragment;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.json.JSONObject;

public class TaskQuestionActivity extends BaseActivity {
    private final static String TAG = "TaskQuestionActivity";
    @BindView(R.id.question_detail_title_back)
    ImageView mTitleBack;
    @BindView(R.id.question_detail_upload)
    TextView mUploadTxt;

    @BindView(R.id.question_detail_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.question_detail_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.question_detail_progress)
    RelativeLayout mProgressLayout;

    ClassTaskCategory mCategory;//任务分类对象
    String mTitle;//标题
    /**
     * Taken in processList from the last task entry whose quType is non-null, and stamped onto
     * every answer this activity sends.
     */
    int mQuType;//任务题类型枚举
    int mTcId;//教学任务ID
    int mTwId;//教学任务作业ID
    boolean isBack;//是否正在返回
    /**
     * Set from the category type key. processList treats 0 as sight-singing and any other value as
     * listening. Score events are sent only for 0 and 1.
     */
    int mScene;//分类场景
    /**
     * Static, so the contents outlive this activity and are shared by every instance. processList
     * clears each list and refills it before passing it to a fragment.
     */
    public static List<EarQuestion> mEarQuestionList = new ArrayList<>();
    public static List<Question> mQuestionList = new ArrayList<>();
    LayoutInflater mLayoutInflater;
    @BindView(R.id.root)
    public RelativeLayout mRootLayout;
    int mQuestionIndex;
    int mSubCategoryIndex;
    /**
     * Becomes true when the first answer or score event arrives. From then on, the back arrow and
     * the back key open the submit dialog instead of closing the screen.
     */
    public boolean isdowork = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. EventBus delivers events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * 事件接收
     */
    public void onEventMainThread(Object event) {
        // Receives every posted event type and filters with instanceof. A saved answer gets the
        // current question type and is sent with the category's clsId, code and source.
        if (event instanceof TaskAnswerSaveEvent) {
            TaskAnswerSaveEvent data = (TaskAnswerSaveEvent) event;
            data.answer.quType = mQuType;
            isdowork = true;
            taskAnswerSave(mTcId, mTwId, mCategory.clsId, mCategory.code, mScene, data.answer, mCategory.source);
        } else if (event instanceof ScTaskScoreParams) {
            ScTaskScoreParams scTaskScoreParams = (ScTaskScoreParams) event;
            isdowork = true;
            scTaskScoreParams.tcId = mTcId;
            scTaskScoreParams.twId = mTwId;
            scTaskScoreParams.code = mCategory.code;
            scTaskScoreParams.clsId = mCategory.clsId;
            scTaskScoreParams.type = mScene;
            scTaskScoreParams.answer.quType = mQuType;
            scTaskScoreParams.source = mCategory.source;
            if (mScene == 1) {
                this.taskearScorAnswerSave(scTaskScoreParams);
            } else if (mScene == 0) {
                this.taskScorAnswerSave(scTaskScoreParams);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The activity is marked as leaving before it stops receiving events.
        isBack = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.question_detail);
        // Binding must follow setContentView, because the annotated fields are resolved from the
        // inflated layout.
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();
        mProgressLayout.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this, R.color.blackColor);
        // Pads the root by the status bar height so content starts below the recoloured status
        // bar.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        // The category extra is required: it is dereferenced right after this block, both for the
        // scene and for the title.
        if (getIntent() != null) {
            mTcId = getIntent().getIntExtra("tcId", 0);
            mTwId = getIntent().getIntExtra("twId", 0);
            mCategory = (ClassTaskCategory) getIntent().getSerializableExtra("category");
            mTitle = mCategory.name;
        }
        mScene = mCategory.type.key;
        // An empty result shows the title as plain text. Otherwise the returned string is used as
        // a split regex, and its first two characters are passed to every HexianLayout, so it must
        // be at least two characters long.
        String sign = NoteUtil.isTrans(mTitle);
        if (TextUtils.isEmpty(sign)) {
            mTitleTxt.setText(mTitle);
        } else {
            // The TextView is blanked, and a centred row of HexianLayout views is overlaid on the
            // title bar in its place.
            mTitleTxt.setText("");
            String[] seqs = mTitle.split(sign);
            LinearLayout ll = new LinearLayout(BaseApplication.mContext);
            // The part count chooses the layout. One part has no trailing text. Two parts fill a
            // single layout. For "A<s>B<s>C", the first layout gets A and B, and each further part
            // (here C) gets its own layout with empty leading text.
            if (seqs.length == 1) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(seqs[0], sign.charAt(1) + "", sign.charAt(0) + "", "");
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                ll.addView(hexianLayout);
            } else if (seqs.length == 2) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(seqs[0], sign.charAt(1) + "", sign.charAt(0) + "", seqs[1]);
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                ll.addView(hexianLayout);
            } else if (seqs.length > 2) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(seqs[0], sign.charAt(1) + "", sign.charAt(0) + "", seqs[1]);
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                ll.addView(hexianLayout);
                for (int i = 2; i < seqs.length; i++) {
                    HexianLayout hexianLayout2 = new HexianLayout(BaseApplication.mContext);
                    hexianLayout2.setText("", sign.charAt(1) + "", sign.charAt(0) + "", seqs[i]);
                    hexianLayout2.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    hexianLayout2.setTextSize(15);
                    ll.addView(hexianLayout2);
                }
            }
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitleLayout.addView(ll, params);

        }
        // Scene 0 with qcsId below 5 requests list type 1; everything else requests type 2. This
        // matches processList, which opens SightSingPagerFragment in exactly that case.
        if (mScene == 0 && mCategory.qcsId < 5) {
            getQuestionList(1);
        } else {
            getQuestionList(2);
        }
    }

    /**
     * 创建答案
     * @param qcsId
     * @param mQuestionList
     */
    public String buildAnswer(int qcsId, List<Question> mQuestionList) {
        // Returns "" for an empty list, when extend.type is not 1, or when qcsId matches no
        // branch. qcsId 1 and set_type 1 need at least two questions. set_type 2 and qcsId 3, 4
        // and 10 read the answer of the question at index count - 1, so with count 3 the list must
        // hold at least three questions and the answer comes from index 2.
        String answer = "";
        if (mQuestionList.size() == 0) return answer;
        if (mCategory.extend.type == 1) {//选择
            if (qcsId == 1) {//比较音高
                answer = NoteUtil.compareNote(mQuestionList.get(0).notes.get(0).midi_nr, mQuestionList.get(1).notes.get(0).midi_nr);
            } else if (qcsId ==2) {//音程
                if (mCategory.extend.set_type == 1) {//比较音程
                    answer = NoteUtil.compareYC(mQuestionList.get(0), mQuestionList.get(1));
                } else if (mCategory.extend.set_type == 2) {//识别音程
                    answer = mQuestionList.get(mCategory.extend.count - 1).answer;
                } else if (mCategory.extend.set_type == 4 && mQuestionList.size() > 1) {//音阶
                    // Guarded by size because the scale is computed from the first note symbol of
                    // the first two questions.
                    answer = String.valueOf(NoteUtil.getNoteScale(mQuestionList.get(0).notes.get(0).symbol, mQuestionList.get(1).notes.get(0).symbol));
                }
            }else if (qcsId == 3) {//和弦性质
                answer = mQuestionList.get(mCategory.extend.count - 1).answer;
            }else if (qcsId == 4) {//和弦级数
                answer = mQuestionList.get(mCategory.extend.count - 1).answer;
            }else if (qcsId == 10) {
                answer = mQuestionList.get(mCategory.extend.count - 1).answer;
            }
        }
        return answer;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any answered work the screen closes directly; otherwise the user chooses
                // between submitting and leaving.
                if (isdowork)
                    showcommitDialog();
                else
                    finish();
            }
        });

        mUploadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCategory();
            }
        });
    }

    /**
     * Submits the category with the twScsId most recently returned by an answer or score save. On
     * success it posts TaskUploadEvent and closes the screen. On failure or an error response the
     * screen stays open, with a toast and the progress view hidden.
     */
    private void uploadCategory() {
        mProgressLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack<BaseResponse> httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse errorResponse) {
                mProgressLayout.setVisibility(View.GONE);
                BaseApplication.showToast("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {

                    EventBus.getDefault().post(new TaskUploadEvent());
                    BaseApplication.showToast("上传成功");
                    finish();
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                mProgressLayout.setVisibility(View.GONE);
            }
        };
        // An empty user number is sent as null rather than as an empty string.
        String userNo = TextUtils.isEmpty(BaseApplication.getInstance().getUserNo()) ? null : BaseApplication.getInstance().getUserNo();
        LogUtil.d("要提交时，作业分类ID:" + mCategory.twScsId);
        HttpManager.getInstance().taskClsUpload(userNo, mTcId, mTwId, mCategory.twScsId,
                httpResponseCallBack);
    }

    /**
     * 获取作业题目
     *
     * @param type
     */
    private void getQuestionList(int type) {
        // mIsLoading is inherited state. While it is true, further calls return at once and send
        // no second request.
        if (mIsLoading) return;
        mIsLoading = true;
        mProgressLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack<TaskQuestionListResponse> httpResponseCallBack = new HttpResponseCallBack<TaskQuestionListResponse>() {
            @Override
            public TaskQuestionListResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, TaskQuestionListResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, TaskQuestionListResponse errorResponse) {
                // A failed request only hides the progress view and shows no message.
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, TaskQuestionListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    List<TaskQuestion> taskQuestionList = response.data.list;
                    processList(taskQuestionList);

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                mProgressLayout.setVisibility(View.GONE);
            }
        };
        String userNo = TextUtils.isEmpty(BaseApplication.getInstance().getUserNo()) ? null : BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().getTaskQuestionList(userNo, mTcId, mTwId, mCategory.clsId, mScene, type, mCategory.source,
                httpResponseCallBack);
    }


    /**
     * 将获取到的作业对象解析成单题对象
     */
    public void processList(List<TaskQuestion> taskQuestionList) {
        // A null or empty list shows a toast and adds no fragment.
        if (taskQuestionList == null || taskQuestionList.size() <= 0) {
            BaseApplication.showToast("没有题目");
            return;
        }
        int size = taskQuestionList.size();
        List<Integer> questionIdList = new ArrayList<>();
        List<String> earQuestionIdList = new ArrayList<>();
        String category = new Gson().toJson(mCategory);
        int srhQuestionId;
        boolean isMulQuestion = false;
        // Entries with rdm 1 keep their quId as a composite string for buildEarQuestion. Every
        // other quId must parse as an int, or parseInt throws.
        for (int i = 0; i < size; i++) {
            TaskQuestion taskQuestion = taskQuestionList.get(i);
            if (taskQuestion.rdm == 1) {
                isMulQuestion = true;
                earQuestionIdList.add(taskQuestion.quId);
            } else {
                srhQuestionId = Integer.parseInt(taskQuestion.quId);
                questionIdList.add(srhQuestionId);
            }
            if (taskQuestion.quType != null)
                mQuType = taskQuestion.quType.key;
        }
        // mQuestionList is initialised at declaration, so the check always passes and the list is
        // emptied before every rebuild.
        if (mQuestionList != null) {
            mQuestionList.clear();
        }
        if (mScene == 0) {//视唱
            // Source 4 builds questions straight from the task entries' midi and xml keys, without
            // the local question store. questionIdList gives only the count; entry i of
            // taskQuestionList supplies the string qId and its int form msqId.
            if (mCategory.source == 4) {
                for (int i = 0; i < questionIdList.size(); i++) {
                    Question question = new Question();
                    question.qcsId = mCategory.qcsId;
                    question.quType = mQuType + "";
                    question.qId = taskQuestionList.get(i).quId;
                    question.msqId = Integer.parseInt(taskQuestionList.get(i).quId);
                    question.attachId = 0;
                    question.sourcefrom = mCategory.source;
                    Question.Attach attach = question.new Attach();
                    attach.audios = new ArrayList<>();
                    attach.xmls = new ArrayList<>();
                    attach.audios.add(taskQuestionList.get(i).midiKey);
                    attach.xmls.add(taskQuestionList.get(i).xmlKey);
                    question.attach = attach;
                    question.isFixedPitch = 0;
                    question.isAnswer = taskQuestionList.get(i).isAnswer;
                    question.myanswer = taskQuestionList.get(i).answer;
                    if (mCategory.qcsId == 5)
                        question.isFixedPitch = 1;
                    mQuestionList.add(question);
                }
            } else {
                // Entries are paired by position: the i-th numeric id is looked up locally and
                // merged with the answered state of taskQuestionList entry i.
                for (int i = 0; i < questionIdList.size(); i++) {
                    // Ids that queryById cannot find are skipped.
                    Question question = buildQuestion((Question) QuestionManager.getInstance().queryById(questionIdList.get(i)), taskQuestionList.get(i));
                    if (question != null)
                        mQuestionList.add(question);
                }
            }

            // extend.mode 0 opens the pager in practice mode and any other mode in exam mode.
            // qcsId 5 and above go to the rhythm pager; both receive the shared list and this
            // activity.
            if (mCategory.qcsId < 5) {
                boolean isPractice = mCategory.extend.mode == 0;//练习还是考试
                SightSingPagerFragment.addFromTask(fragmentLayout.getId(), mQuestionList, mCategory.qcsId, mCategory.clsId, 0, 0, isPractice, this, true, mCategory.minScore);
            } else {
                SightSingPagerRhythmFragment.addFromTask(fragmentLayout.getId(), mQuestionList, mCategory.qcsId, mCategory.clsId,
                        mCategory.minScore, 0, 0, this, true);
            }
        } else {//视听
            // If any entry had rdm 1, every composite id becomes an EarQuestion paired by index j
            // with the task entry at the same position.
            if (isMulQuestion) {
                mEarQuestionList.clear();
                for (int j = 0; j < earQuestionIdList.size(); j++) {
                    mEarQuestionList.add(buildEarQuestion(earQuestionIdList.get(j), taskQuestionList.get(j)));
                }
            } else {
                mEarQuestionList.clear();

                // For source 4 the category's extend is replaced by a fresh Extend whose type is
                // the question type, so the switch below dispatches on it. The JSON copy of the
                // category was taken earlier and still carries the server's extend.
                if (mCategory.source == 4) {
                    Extend mExtend = new Extend();
                    mExtend.type = mQuType;
                    mCategory.extend = mExtend;
                    for (int i = 0; i < questionIdList.size(); i++) {
                        Question question = new Question();
                        question.qcsId = mCategory.qcsId;
                        question.quType = mQuType + "";
                        question.qId = taskQuestionList.get(i).quId;
                        question.msqId = Integer.parseInt(taskQuestionList.get(i).quId);
                        question.attachId = 0;
                        question.sourcefrom = mCategory.source;
                        Question.Attach attach = question.new Attach();
                        attach.audios = new ArrayList<>();
                        attach.xmls = new ArrayList<>();
                        attach.audios.add(taskQuestionList.get(i).midiKey);
                        attach.xmls.add(taskQuestionList.get(i).xmlKey);
                        question.attach = attach;
                        question.isFixedPitch = 0;
                        question.isAnswer = taskQuestionList.get(i).isAnswer;
                        question.myanswer = taskQuestionList.get(i).answer;
                        if (mCategory.qcsId == 5)
                            question.isFixedPitch = 1;
                        mQuestionList.add(question);
                    }
                } else {
                    for (int i = 0; i < questionIdList.size(); i++) {
                        Question question = (Question) QuestionManager.getInstance().queryById(questionIdList.get(i));
                        if (question != null)
                            mQuestionList.add(question);
                    }
                    // Questions that are not choice questions stay in mQuestionList and only have
                    // their answered state copied.
                    if (mCategory.extend.type == 1) {//选择
                        // Each question found locally is paired with the task entry of its own id.
                        for (int j = 0; j < mQuestionList.size(); j++) {
                            mEarQuestionList.add(buildEarQuestion(mQuestionList.get(j), taskQuestionList.get(questionIdList.indexOf(mQuestionList.get(j).msqId))));
                        }
                    } else {
                        // Answers are copied by position, so they line up with the task entries
                        // only while every local lookup above found its question.
                        for (int i = 0; i < questionIdList.size(); i++) {
                            if (i < mQuestionList.size() && mQuestionList.get(i) != null) {
                                mQuestionList.get(i).myanswer = taskQuestionList.get(i).answer;
                                mQuestionList.get(i).isAnswer = taskQuestionList.get(i).isAnswer;
                            }
                        }
                    }
                }

            }
            // Type 1 opens choice, 2 dictation, and 3 listening fragments; type 5 opens the rhythm
            // or melody fragment. Any other type adds no fragment. Choice, dictation and
            // EarQuestionFragment receive mEarQuestionList plus the category JSON; pager, rhythm
            // and melody receive mQuestionList.
            switch (mCategory.extend.type) {
                case 1:
                    ChoiceQuestionFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, 0, 0, mEarQuestionList, category, this, true);
                    break;
                case 2:
                    DictationQuestionFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, 0, 0, mEarQuestionList, category, this, true);
                    break;
                case 3:
                    // Level 0 with limit_page 1, and level 4, use the pager on plain questions.
                    // Every other level uses EarQuestionFragment on the built ear questions.
                    if (mCategory.extend.level == 0 && mCategory.extend.limit_page == 1)
                    {
                        EarPagerFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mSubCategoryIndex, mQuestionIndex, mQuestionList, this, true);
                    } else if (mCategory.extend.level == 4) {
                        EarPagerFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mSubCategoryIndex, mQuestionIndex, mQuestionList, this, true);
                    } else if (mCategory.extend.level == 3) {
                        EarQuestionFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mSubCategoryIndex, mQuestionIndex, mEarQuestionList, category, this, true);
                    } else {
                        EarQuestionFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mSubCategoryIndex, mQuestionIndex, mEarQuestionList, category, this, true);
                    }
                    break;
                case 5:
                    // Only qcsId 5 opens rhythm, and 6 or 11 open melody; any other qcsId under
                    // type 5 adds no fragment.
                    if (mCategory.qcsId == 5)
                        EarRhythmFragment.add(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mCategory.minScore, mQuestionIndex, mQuestionIndex, mQuestionList, this, true);
                    else if (mCategory.qcsId == 6 || mCategory.qcsId == 11)
                        EarMelodyFragment.addFromTask(fragmentLayout.getId(), mCategory.qcsId, mCategory.clsId, mCategory.minScore, mSubCategoryIndex, mQuestionIndex, mQuestionList, this, true);
                    break;
                default:
                    break;

            }

        }

    }


    /**
     * 解析视听题的构成
     *
     * @param qId          题ID
     * @param taskQuestion
     * @return
     */
    public EarQuestion buildEarQuestion(String qId, TaskQuestion taskQuestion) {
        // The id is read as underscore-separated integers: qcsId, then sub-category id, then
        // question ids. For example, "2_7_101_102" yields qcsId 2 and sub-category 7, and looks up
        // questions 101 and 102. Any part that is not an integer throws NumberFormatException, and
        // ids with no local question are left out of the list.
        EarQuestion earQuestion = new EarQuestion();
        String[] ids = qId.split("_");
        int ll = ids.length;
        int qcsId = 0;
        int subCategoryId = 0;
        List<Question> questionlist = new ArrayList<>();
        Question question = null;
        int id;
        List<String> answerId = new ArrayList<>();
        for (int i = 0; i < ll; i++) {
            id = Integer.parseInt(ids[i]);
            if (i == 0) {
                qcsId = id;
            } else if (i == 1) {
                subCategoryId = id;
            } else if (i > 1) {
                answerId.add(ids[i]);
                question = (Question) QuestionManager.getInstance().queryById(Integer.parseInt(ids[i]));
                if (question != null) {
                    question.parseAllDicMap();
                    questionlist.add(question);
                }
            }
        }
        earQuestion.qId = qId;
        // Choices and accepted answers come from the category's extend, so every ear question of
        // one category shares them.
        earQuestion.choices = mCategory.extend.choices;
        earQuestion.answers = mCategory.extend.answers;
        earQuestion.questions = questionlist;
        earQuestion.subCategoryId = subCategoryId;
        earQuestion.qcsId = qcsId;
        // The correct answer is derived from the looked-up questions, while myanswer and isAnswer
        // come from the server's task entry.
        earQuestion.answer = buildAnswer(qcsId, questionlist);
        earQuestion.myanswer = taskQuestion.answer;
        earQuestion.isAnswer = taskQuestion.isAnswer;
        LogUtil.d("build question answer::" + earQuestion.answer + ",qId:" + earQuestion.qId);
        return earQuestion;
    }

    public EarQuestion buildEarQuestion(Question question, TaskQuestion taskQuestion) {
        EarQuestion earQuestion = new EarQuestion();
        List<Question> questionlist = new ArrayList<>();
        // The null check guards only the parse. The fields read below require a non-null question.
        if (question != null) {
            question.parseAllDicMap();
        }

        questionlist.add(question);
        earQuestion.qId = question.msqId + "";
        earQuestion.choices = mCategory.extend.choices;
        earQuestion.answers = mCategory.extend.answers;
        earQuestion.questions = questionlist;
        earQuestion.subCategoryId = question.qccId;
        earQuestion.qcsId = question.qcsId;
        earQuestion.isAnswer = taskQuestion.isAnswer;
        earQuestion.myanswer = taskQuestion.answer;
        // The per-question answer is filled in before buildAnswer, because several buildAnswer
        // branches return question.answer. For qcsId 2 it is the absolute difference of the two
        // midi ids in the interval row for dchId; ids 60 and 67 give "7".
        if (question.qcsId == 2) {
            IntervalBean intervalBean = IntervalDao.getInstance(BaseApplication.mContext).selectById(Long.parseLong(question.dchId));
            int answer = Math.abs(intervalBean.getMidi_id_1() - intervalBean.getMidi_id_2());
            question.answer = String.valueOf(answer);
        } else if (question.qcsId == 3) {
            // Chord answers join hxxz and hxzw, so "X" and "Y" give "XY". For qcsId 3 an hxxz of
            // "A", and for qcsId 4 an hxxz of "DD", is used alone.
            question.answer = question.hxxz + question.hxzw;
            if ("A".equals(question.hxxz)) {
                question.answer = question.hxxz;
            }
        }
        else if (question.qcsId == 4) {
            question.answer = question.hxxz + question.hxzw;
            if ("DD".equals(question.hxxz)) {
                question.answer = question.hxxz;
            }
        }
        else if (question.qcsId == 10) {
           // The checks run in order and the first match wins. When neither "M" nor "NTM" matches,
           // the first rule's type picks enstyle (for "FI" or "SE") or cnstyle (for "CN"). Any
           // other type leaves the answer unchanged.
           if(mCategory.extend.answers != null)
           {
               if(mCategory.extend.answers.contains("M"))
                   question.answer =question.ds_tune;
               else if(mCategory.extend.answers.contains("NTM"))
                   question.answer =question.type+question.ds_tune;
               else if (mCategory.extend.rules.size()>0)
               {
                   if("FI".equals(mCategory.extend.rules.get(0).type))
                   {
                       question.answer =question.enstyle;
                   }
                   else     if("SE".equals(mCategory.extend.rules.get(0).type))
                   {
                       question.answer = question.enstyle ;
                   }
                   else     if("CN".equals(mCategory.extend.rules.get(0).type))
                   {
                       question.answer = question.cnstyle;
                   }
               }

           }
        }
        // Computed after question.answer is set, so branches that read it see the value filled in
        // above.
        earQuestion.answer = buildAnswer(question.qcsId, questionlist);
        LogUtil.d("build question answer::" + earQuestion.answer + ",qId:" + earQuestion.qId);
        return earQuestion;
    }

    /**
     * 拼组成已答题的question对象
     *
     * @param questionlist 题目列表
     * @param taskQuestion 已答题的基本信息
     * @return
     */
    public Question buildQuestion(Question questionlist, TaskQuestion taskQuestion) {
        // A null question is returned as null, so callers can skip ids that have no local entry.
        // Otherwise the dictionary maps are parsed and the server's answered state is copied in.
        if (questionlist != null) {//存在本地的题库
            questionlist.parseAllDicMap();
        }
        if (questionlist != null) {
            questionlist.isAnswer = taskQuestion.isAnswer;
            questionlist.myanswer = taskQuestion.answer;
        }
        return questionlist;
    }

    /**
     * The extra keys must match the ones initView reads. The category travels as a Serializable
     * and is read back with getSerializableExtra.
     */
    public static void actionStart(Context context, ClassTaskCategory category, int tcId, int twId) {
        Intent intent = new Intent(context, TaskQuestionActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("twId", twId);
        intent.putExtra("tcId", tcId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Reached for the back key only while isdowork is false, because onKeyDown intercepts the
        // key otherwise.
        isBack = true;
        super.onBackPressed();
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    /**
     * 回答作业题
     */
    public void taskAnswerSave(int tcId, int twId, int clsId, String code, int type, final TaskQuestionParams.Answer answer, int source) {
        // filePath is captured before the request because the callback runs later. Failures are
        // silent.
        final String filePath = answer.filePath;
        HttpResponseCallBack<AnswerSaveResponse> httpResponseCallBack = new HttpResponseCallBack<AnswerSaveResponse>() {
            @Override
            public AnswerSaveResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, AnswerSaveResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, AnswerSaveResponse errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, AnswerSaveResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Keeps the latest twScsId, which uploadCategory sends when the category is
                    // submitted.
                    mCategory.twScsId = Integer.parseInt(response.data.twScsId);
                    LogUtil.d("作业分类ID:" + mCategory.twScsId);
                    // A recording is uploaded only when a path was given and the answer is flagged
                    // isupload. The ids returned by the save are used to request the upload token.
                    if (!TextUtils.isEmpty(filePath) && response.data != null && answer.isupload)
                        getQiniuToken(response.data.twSaId, response.data.tlwSaId, answer.quId, filePath);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
        };
        // Unlike the list and submit calls, the user number is passed as is, even when empty.
        HttpManager.getInstance().taskQuestionAnswer(BaseApplication.getInstance().getUserNo(), tcId, twId, clsId, code, type, answer, source,
                httpResponseCallBack);
    }

    /**
     * Saves a sight-singing score. On success it stores the new twScsId and re-posts the response
     * on EventBus with type 1, so subscribers can tell it apart from listening results.
     */
    public void taskScorAnswerSave(ScTaskScoreParams params) {
        HttpResponseCallBack<ScoreResponse> httpResponseCallBack = new HttpResponseCallBack<ScoreResponse>() {
            @Override
            public ScoreResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, ScoreResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, ScoreResponse errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, ScoreResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    mCategory.twScsId = Integer.parseInt(response.data.twScsId);
                    // The type tag is how EventBus receivers distinguish this result from the
                    // listening one, which is tagged 3.
                    response.type = 1;
                    EventBus.getDefault().post(response);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
        };
        HttpManager.getInstance().taskScoreQuestionAnswer(params, httpResponseCallBack);
    }


    /**
     * Listening counterpart of taskScorAnswerSave. It uses its own endpoint, tags the re-posted
     * response with type 3, and also shows a success toast.
     */
    public void taskearScorAnswerSave(ScTaskScoreParams params) {
        HttpResponseCallBack<ScoreResponse> httpResponseCallBack = new HttpResponseCallBack<ScoreResponse>() {
            @Override
            public ScoreResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, ScoreResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, ScoreResponse errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, ScoreResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    mCategory.twScsId = Integer.parseInt(response.data.twScsId);
                    response.type = 3;
                    EventBus.getDefault().post(response);
                    BaseApplication.showToast("提交成功");
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
        };
        HttpManager.getInstance().taskearScoreQuestionAnswer(params, httpResponseCallBack);
    }


    /**
     * 获取七牛的token
     *
     * @param twSaId
     * @param quId
     * @param filePath
     */
    public void getQiniuToken(int twSaId, int tlwSaId, String quId, final String filePath) {
        // Requests an upload token of kind 1 for the saved answer. The encrypted token is
        // decrypted with the app's AES key before uploading under the key the server chose.
        HttpResponseCallBack<QiNiuTokenResponse> httpResponseCallBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public QiNiuTokenResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, QiNiuTokenResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, QiNiuTokenResponse errorResponse) {
                // A failed token request only hides the loading dialog; the recording is not
                // uploaded.
                hideLoadingProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, QiNiuTokenResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data == null) return;
                    String token;
                    try {
                        // A null or empty token skips the upload. Any exception from decryption or
                        // from starting the upload is printed and dropped.
                        if (response.data.token != null && !response.data.token.equals("")) {
                            token = AESEncryptor.aesDecrypt(response.data.token, CONSTANT.AES_KEY);
                            qiniuUpload(response.data.key, token, filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        HttpManager.getInstance().getUploadQiniuToken(BaseApplication.getInstance().getUserNo(), 1, twSaId, tlwSaId, quId, httpResponseCallBack);
    }

    /**
     * 七牛上传
     *
     * @param key
     * @param token
     * @param filePath
     */
    public void qiniuUpload(String key, String token, String filePath) {
        // A new UploadManager is made for each upload with the shared configuration. The result is
        // only logged and changes no state or UI. The trailing null passes no extra upload
        // options.
        UploadManager uploadManager = new UploadManager(CONSTANT.qiniuConfig());
        uploadManager.put(new File(filePath), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK() == true) {
                    Log.i("qiniu", "Upload Success");
                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the default back handling from running for this
        // press, so the dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && isdowork) {
            showcommitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * "Cancel" closes the screen without submitting the category; answers already saved stay on
     * the server. "Submit" starts uploadCategory, which closes the screen only if the server
     * accepts it.
     */
    public void showcommitDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(this);
        customDialog.setTitle("是否提交作业");
        // Tapping outside only dismisses the dialog and leaves the screen open.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel),
                new CustomDialogLogout.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        customDialog.dismiss();
                        finish();
                    }
                });

        customDialog.setYesOnclickListener("提交", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                uploadCategory();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

}
