/*
 * Stores one sing-and-listen question as an ORMLite row keyed by qId. The lists answers, choices
 * and questions are not columns: allDicStr writes each non-empty list as JSON into answerStr,
 * choicesStr and questionsStr before a save, and parseAllDicMap rebuilds the lists from those
 * strings after a load. The user's answer in isAnswer and myanswer is held only in memory. The
 * class is also Serializable.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 视唱听力题目
 */
@DatabaseTable
public class EarQuestion implements BaseModel, Serializable {

    @DatabaseField(id = true)
    public String qId;
    @DatabaseField
    public String answer;

    @DatabaseField
    public String answerStr;

    public String isAnswer;

    public TaskQuestion.Answer myanswer;

    @DatabaseField
    public int isCollect; // 是否收藏 1是 0未收藏

    @DatabaseField
    public int qcsId;

    @DatabaseField
    public int subCategoryId;

    @DatabaseField
    public int isExpired;//是否过期

    @DatabaseField
    public String choicesStr;

    /**
     * Defaults to -1 until a result is recorded; a row read back keeps whatever value was stored.
     */
    @DatabaseField
    public int answerResult = -1;

    public List<String> answers;//正确答案

    public List<String> choices; //选项
    public List<Question> questions;//专业题目

    @DatabaseField
    public String questionsStr;


    @Override
    public void parseAllDicMap() {
        // Each string is parsed only when non-empty, so a missing column leaves the matching list
        // untouched rather than empty.
        if (!TextUtils.isEmpty(answerStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            answers = gson.fromJson(answerStr, type);
        }
        if (!TextUtils.isEmpty(choicesStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            choices = gson.fromJson(choicesStr, type);
        }

        if(!TextUtils.isEmpty(questionsStr)){
            Gson gson = new Gson();
            Type type = new TypeToken<List<Question>>() {
            }.getType();
            questions = gson.fromJson(questionsStr, type);
        }
    }

    @Override
    public void allDicStr() {
        // Empty lists are skipped as well as null ones, so emptying a list leaves its earlier JSON
        // in place, and the next parseAllDicMap brings the old items back.
        if (answers != null && answers.size() > 0) {
            Gson gson = new Gson();
            answerStr = gson.toJson(answers);
        }

        if (choices != null && choices.size() > 0) {
            Gson gson = new Gson();
            choicesStr = gson.toJson(choices);
        }

        if (questions != null && questions.size() > 0) {
            Gson gson = new Gson();
            questionsStr = gson.toJson(questions);
        }
    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
