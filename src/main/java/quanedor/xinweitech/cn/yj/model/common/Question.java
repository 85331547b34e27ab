package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

@DatabaseTable
public class Question implements BaseModel, Serializable {
    /**
     * Primary key: at most one row per msqId.
     */
    @DatabaseField(id = true)
    public int msqId; //ID
    @DatabaseField
    public int uaqId;
    @DatabaseField
    public int attachId;//线上题Id
    @DatabaseField
    public int qcsId;//普通班的体系ID
    @DatabaseField
    public String newQuNo;//题目编号的
    @DatabaseField
    public String category;//体系
    @DatabaseField
    public String level;//难度等级: [1、2、3、4、5]
    @DatabaseField
    public String type;//题型( 视唱、钢琴视谱、听音写谱、音程和弦听辨 ...)
    @DatabaseField
    public String isMark;//社会赛是否批阅:1:是、2:否
    @DatabaseField
    public int isEarRight;//听辨是否作对, 1 是 2 否
    /**
     * Defaults to -1 (unanswered), so a fresh row counts as unanswered, not wrong.
     */
    @DatabaseField
    public int isRight = -1;// 是否完全正确(-1 未答，1 完全正确 2部分正确 3 错误)
    @DatabaseField
    public String title;//题梗
    public String answer;//答案
    @DatabaseField
    public String beatNo;//小节
    @DatabaseField
    public String sectionNum;
    @DatabaseField
    public String beat;//拍号
    /**
     * The flag strings below default to "1" or "0". Rows without server values still hold those
     * texts, not null.
     */
    @DatabaseField
    public String basis = "1";//音值单位的 谱内/连音/附点12345678
    @DatabaseField
    public String rest = "0";//包含休止符 谱内0  谱外1
    @DatabaseField
    public String upbeat = "0";//弱起 暂无默认选中0
    @DatabaseField
    public String dottedsixteen = "0";//前十六后八 暂无默认选中0
    @DatabaseField
    public String qianhousixteen = "0";//前八后十六 暂无默认选中0
    @DatabaseField
    public String syncopate = "0";//切分 暂无默认选中0
    @DatabaseField
    public String triplet = "0";//三连音 暂无默认选中0
    @DatabaseField
    public String ds_tune = "0";//调性 暂无默认选中0
    @DatabaseField
    public String quType;// 听音唱谱1.听音唱谱2.钢琴视奏3.听音写谱4.和弦数字5.和声大题
    @DatabaseField
    public String audioMp3;//题目对应的音频 需要拼接成播放链接地址
    @DatabaseField
    public String recordFile;//老师评价录音
    @DatabaseField
    public String recordFileNote;// 老师评价文本
    @DatabaseField
    public String detailStr;// 给五线谱的音符数据
    @DatabaseField
    public String attachStr;// 给五线谱的音符数据
    /**
     * Runtime form of detailStr. Starts empty, not null; it is filled by parseAllDicMap and
     * written back by allDicStr.
     */
    public List<NoiseBean> notes = new ArrayList<>(); // 音符数据
    @DatabaseField
    public String qId;

    @DatabaseField
    public String dchId;//答案jsonID
    /**
     * Not a column. It survives a save only as the JSON in attachStr.
     */
    public Attach attach;//答案文件
    @DatabaseField
    public String province;//省份
    @DatabaseField
    public String source;//来源
    public int sourcefrom; // 来源  1课程习题 5考级实训
    @DatabaseField
    public int kpCls;//0 普通  1 曲谱
    @DatabaseField
    public String clsCode;//班课code
    @DatabaseField
    public String clsSeqNo;
    @DatabaseField
    public int clef;//谱号:公用::3.0、高音谱号:1.0、中音谱号:3.0、次中音:4.0、倍低音:5.0，低音:2.0
    @DatabaseField
    public String tune;//调号:升号个数正数，降号负数  0默认
    @DatabaseField
    public int order;//和弦跟降五级
    @DatabaseField
    public int isZry;//是否真人演唱  1 是， 0否
    @DatabaseField
    public int yyfw; // 音域范围
    @DatabaseField
    public int isCollect;
    public TaskQuestion.Answer myanswer;//我的答案
    @DatabaseField
    public int soundfont; // 音源库
    @DatabaseField
    public int hxzw; // 和弦作位
    @DatabaseField
    public String hxxz; // 和弦性质
    public String isAnswer; // 主观题答案
    @DatabaseField
    public String scType;// 列表区分教材（T-教材,M-参考资料
    @DatabaseField
    public String cnstyle; // 钢琴视奏类别，用于筛选
    @DatabaseField
    public String enstyle;
    @DatabaseField
    public int isSc; // 是否收藏 0否 1是
    @DatabaseField
    public int isDelete; // 是否删除 0否 1是 代替物理删除（表中本字段为0即表示题目不属于当前教材）
    @DatabaseField
    public int isExpired; // 教材到期 0否 1是
    @DatabaseField
    public int isEarCollect; // 听音收藏 0否 1是
    @DatabaseField
    public int isFixedPitch; // 是否固定音高 0否 1是
    /**
     * These are not columns, so they read back as 0 from the database.
     */
    public int qccId;// 钥匙id;
    public int scene; // 1 钥匙习题,2 题库,3 试听;

    public class Attach implements Serializable {
        public List<String> jsons; // json答案
        public List<String> imgs; //答案图片
        public List<String> audios; // 答案音频
        public List<String> xmls; // 答案xml
    }

    public int upDownLevel; // 是否增减

    /**
     * Rebuilds notes and attach from their stored JSON after a read. An empty string leaves the
     * matching field as it was.
     */
    @Override
    public void parseAllDicMap() {
        long current = System.currentTimeMillis();
        // Both parses share one try. If detailStr is malformed, attach is not read either, and the
        // error is only printed.
        try {
            if (!TextUtils.isEmpty(detailStr)) {
                notes = new Gson().fromJson(detailStr, new TypeToken<List<NoiseBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(attachStr)) {
                attach = new Gson().fromJson(attachStr, Attach.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the elapsed milliseconds at error level on every call.
        LogUtil.e("parseAllDicMap duration::" + (System.currentTimeMillis() - current));
    }

    /**
     * Copies notes and attach into their columns before a save. An empty notes list or a null
     * attach leaves the previous string in place.
     */
    @Override
    public void allDicStr() {
        if (notes != null && notes.size() > 0) {
            detailStr = new Gson().toJson(notes);
        }
        if (attach != null) {
            attachStr = new Gson().toJson(attach);
        }
    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }
}
