/*
 * Models one assigned task question with its type as a DicMap, midi and xml dictionary keys, the
 * teacher's answer, and the student's Answer, which holds raw results, a score, pitch and singer
 * data, and a detailed composeScore taken from the score response. The BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TaskQuestion implements BaseModel {

	public String quId;//题目ID

	public DicMap quType;

	public float rdm;

	public String midiKey; // midi 字典
	public String xmlKey; // xml字典
	public Answer answer; // 答题详情
	public String isAnswer; // 老师上传的答案

	public static class Answer implements Serializable {
		/**
		 * Elements are plain Objects, so whatever a JSON parser puts here must be cast by the
		 * caller.
		 */
		public List<Object> result;
		public String answer;
		public String audio;
		/**
		 * audio,midi,xml 这三种类型的全活动的返回字段
		 */
		public int score;

		/**
		 * 和声题 返回的内容
		 * {"singHeight":12,"singSource":1,"sexType":0}   //singHeight：唱名 singSource：1字典 sexType：唱歌的人性别 0为默认女生 1，为男生
		 */
		public int singHeight;// 唱名
		public int sexType; // 唱歌的人性别
		public ScoreResponse.Score composeScore;
	}

	@Override
	public DicMap parseDicMap(String str) {
		return null;
	}


	@Override
	public void allDicStr() {

	}

	@Override
	public void parseAllDicMap() {
	}
}
