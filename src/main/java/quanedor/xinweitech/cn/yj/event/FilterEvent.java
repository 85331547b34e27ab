/*
 * Mutable set of question filter choices: integer switches whose unset values are 0 or -1, plus
 * one list of chosen values for each category. hasFilter checks only a subset of these choices,
 * and clear resets most of them ready for a new selection.
 */
package quanedor.xinweitech.cn.yj.event;

import java.util.ArrayList;
import java.util.List;

/*
 * Set up question information to filter the event.
 * */
public class FilterEvent {
    public int position;
    public int userVoice = 0;
    public int isCollect = 0;
    public int natureVoice = -1;
    public boolean autoStandard = true;
    public int isSc = -1;
    public int isMark = -1;
    public int isFixedPatch = -1;
    public String scType;
    public List<String> beatList = new ArrayList<>();
    public List<String> sectionNumList = new ArrayList<>();
    public List<String> difficuteLevelList = new ArrayList<>();
    public List<String> quTypeList = new ArrayList<>();
    public List<Integer> pointList = new ArrayList<>();
    public List<String> tuneList = new ArrayList<>();
    public List<String> clefList = new ArrayList<>();
    public List<String> rngIdList = new ArrayList<>();
    public List<String> pptyList = new ArrayList<>();
    public List<String> inverseList = new ArrayList<>();
    public List<String> typeList = new ArrayList<>();
    public List<String> typeFilterList = new ArrayList<>();
    public int kpCls;
    public int tune;
    public String province;

    /**
     * Only userVoice, isCollect, natureVoice and three of the lists count here; beatList,
     * tuneList, isMark and the other fields do not. Example: if natureVoice is 2 and everything
     * else is at its start value, the result is true.
     */
    public boolean hasFilter() {
        return userVoice != 0
                || isCollect != 0
                || (natureVoice != 0 && natureVoice != -1)
                || rngIdList.size() != 0
                || pptyList.size() != 0
                || inverseList.size() != 0;
    }

    /**
     * When needFilter is true, natureVoice and inverseList keep their values. userVoice,
     * autoStandard, isSc, scType, kpCls, tune, province, typeList and typeFilterList are never
     * touched here.
     */
    public void clear(boolean clearQu, boolean needFilter) {
        position = 0;
        isCollect = 0;
        if (!needFilter) {
            // natureVoice is reset to 0, not to its starting value of -1; hasFilter treats both
            // values as off.
            natureVoice = 0;
        }
        sectionNumList.clear();
        difficuteLevelList.clear();
        quTypeList.clear();
        isMark = -1;
        isFixedPatch = -1;
        rngIdList.clear();
        pptyList.clear();
        beatList.clear();
        pointList.clear();
        tuneList.clear();
        clefList.clear();
        if (!needFilter) {
            inverseList.clear();
        }
    }
}
