/*
 * Supplies one page fragment per ExamTaskQuestion in the list given at construction. The fragment
 * class is chosen first by the question's SubType, then by its quType, then by qcsId or the
 * matching Extend settings. Extend entries are looked up in extMap by qccId turned into a string,
 * so the map needs an entry for every question whose branch reads ext. Every fragment gets qccId,
 * qcsId and the question itself under the key earquestionlist; sight-singing pages also get
 * minscore, and one of them also gets isMoChang.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.iview.ExamSightSingPagerFragment;
import quanedor.xinweitech.cn.yj.iview.ExamSightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Extend;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.practice.ExamChoiceQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.ExamDictationQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.ExamEarMelodyFragment;
import quanedor.xinweitech.cn.yj.practice.ExamEarPagerFragment;
import quanedor.xinweitech.cn.yj.practice.ExamEarQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.ExamEarRhythmFragment;
import quanedor.xinweitech.cn.yj.task.ExamTaskTheoryQuestionFragment;

public class ExamPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, not copied; getCount and getItem read it on each call, so later changes
     * by the caller show up in those calls.
     */
    private List<ExamTaskQuestion> mQuestionList;
    private List<EarQuestion> list = new ArrayList<>();
    private List<Question> questionlist = new ArrayList<>();
    /**
     * Keyed by qccId as a decimal string; for example, qccId 12 is looked up as "12".
     */
    private Map<String, Extend> extMap;

    /**
     * Both references are stored as given; a null list fails only later in getCount, and a null
     * map fails in getItem.
     */
    public ExamPagerAdapter(FragmentManager fm, List<ExamTaskQuestion> mQuestionList, Map<String, Extend> extMap) {
        super(fm);
        this.mQuestionList = mQuestionList;
        this.extMap = extMap;
    }

    @Override
    public Fragment getItem(int position) {
        // type and question come from the same list element; a position past the end of the list
        // throws here.
        int type = mQuestionList.get(position).quType;
        final ExamTaskQuestion question = mQuestionList.get(position);
        // ext is null when extMap has no entry. The SubType 2 branch and quType 1, 2 and 5 never
        // read it, while quType 3 and 4 dereference it.
        Extend ext = extMap.get(question.qccId + "");
        // SubType 2 takes priority: such a question gets the theory fragment whatever its quType,
        // and any other SubType falls through to the quType switch.
        switch (question.SubType) {
            case 2: //理论练习抽题出现特殊题
                ExamTaskTheoryQuestionFragment theoryFragment = new ExamTaskTheoryQuestionFragment();
                Bundle argTheory = new Bundle();
                argTheory.putInt("qccId", question.qccId);
                argTheory.putInt("qcsId", question.qcsId);
                // Under earquestionlist the bundle holds this one ExamTaskQuestion, put as a
                // Serializable.
                argTheory.putSerializable("earquestionlist", question);
                theoryFragment.setArguments(argTheory);
                return theoryFragment;
        }
        // quType picks the page kind: values 1 to 5 each have a branch, and any other value
        // reaches the empty page at the end.
        switch (type) {
            case 1:
                ExamChoiceQuestionFragment fragment = new ExamChoiceQuestionFragment();
                Bundle args = new Bundle();
                args.putInt("qccId", question.qccId);
                args.putInt("qcsId", question.qcsId);
                args.putSerializable("earquestionlist", question);
                fragment.setArguments(args);
                return fragment;
            case 2:
                ExamDictationQuestionFragment dictationQuestionFragment = new ExamDictationQuestionFragment();
                Bundle argDictation = new Bundle();
                argDictation.putInt("qccId", question.qccId);
                argDictation.putInt("qcsId", question.qcsId);
                argDictation.putSerializable("earquestionlist", question);
                dictationQuestionFragment.setArguments(argDictation);
                return dictationQuestionFragment;
            case 3:
                // The pager form is used for level 4, or for level 0 with limit_page 1; for
                // example, level 0 with limit_page 2, or level 3, gets ExamEarQuestionFragment
                // instead.
                if (ext.level == 4 || (ext.level == 0 && ext.limit_page == 1)) {
                    ExamEarPagerFragment earFragment = new ExamEarPagerFragment();
                    Bundle argEarPager = new Bundle();
                    argEarPager.putInt("qcsId", question.qcsId);
                    argEarPager.putInt("qccId", question.qccId);
                    argEarPager.putSerializable("earquestionlist", question);
                    earFragment.setArguments(argEarPager);
                    return earFragment;
                } else {
                    ExamEarQuestionFragment earquestionfragment = new ExamEarQuestionFragment();
                    Bundle argEar = new Bundle();
                    argEar.putInt("qcsId", question.qcsId);
                    argEar.putInt("qccId", question.qccId);
                    argEar.putSerializable("earquestionlist", question);
                    earquestionfragment.setArguments(argEar);
                    return earquestionfragment;
                }
            case 4:
                // qcsId 5 and above gets the rhythm variant; for example, qcsId 4 falls through to
                // ExamSightSingPagerFragment.
                if (question.qcsId >= 5) {
                    ExamSightSingPagerRhythmFragment sightSingRhythmFragment = new ExamSightSingPagerRhythmFragment();
                    Bundle argSightSingRhythm = new Bundle();
                    // minscore comes from ext.minScore, so a missing Extend entry throws here.
                    argSightSingRhythm.putInt("minscore", ext.minScore);
                    argSightSingRhythm.putInt("qccId", question.qccId);
                    argSightSingRhythm.putInt("qcsId", question.qcsId);
                    argSightSingRhythm.putSerializable("earquestionlist", question);
                    sightSingRhythmFragment.setArguments(argSightSingRhythm);
                    return sightSingRhythmFragment;
                } else {
                    // isMoChang is true only when ext.mode is 0; any other mode passes false.
                    boolean isMoChang = (ext.mode == 0);
                    ExamSightSingPagerFragment sightSingFragment = new ExamSightSingPagerFragment();
                    Bundle argSightSing = new Bundle();
                    argSightSing.putInt("minscore", ext.minScore);
                    argSightSing.putInt("qccId", question.qccId);
                    argSightSing.putInt("qcsId", question.qcsId);
                    argSightSing.putBoolean("isMoChang", isMoChang);
                    argSightSing.putSerializable("earquestionlist", question);
                    sightSingFragment.setArguments(argSightSing);
                    return sightSingFragment;
                }
            case 5:
                // Only qcsId 5, 6 and 11 get pages here; any other qcsId leaves the if chain and
                // the switch without returning.
                if (question.qcsId == 5) {
                    ExamEarRhythmFragment rhythmFragment = new ExamEarRhythmFragment();
                    Bundle argRhythm = new Bundle();
                    argRhythm.putInt("qcsId", question.qcsId);
                    argRhythm.putInt("qccId", question.qccId);
                    argRhythm.putSerializable("earquestionlist", question);
                    rhythmFragment.setArguments(argRhythm);
                    return rhythmFragment;
                }else if (question.qcsId == 6 || question.qcsId == 11) {
                    ExamEarMelodyFragment melodyFragment = new ExamEarMelodyFragment();
                    Bundle argMel = new Bundle();
                    argMel.putInt("qcsId", question.qcsId);
                    argMel.putInt("qccId", question.qccId);
                    argMel.putSerializable("earquestionlist", question);
                    melodyFragment.setArguments(argMel);
                    return melodyFragment;
                }
        }
        // Reached when no branch matches, for example quType 6, or quType 5 with qcsId 7. The
        // result is then an empty page.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // The page count equals the list size; an empty list gives zero pages, so getItem is not
        // called.
        return mQuestionList.size();
    }

}
