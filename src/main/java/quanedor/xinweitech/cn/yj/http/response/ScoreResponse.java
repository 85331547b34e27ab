/*
 * Response type for a scoring result: besides data it carries quid and a type field; Score holds
 * overall int scores, a float star, a list of ScoreItem entries, a code list and loosely typed
 * Object fields.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class ScoreResponse extends BaseResponse {

	public String quid;
	/**
	 * Starts at 1, so it keeps that value unless something assigns another.
	 */
	public int type = 1;
	public Score data;

	/**
	 * ScoreItem uses double scores where Score uses ints, so per-item values can carry fractions
	 * that the totals cannot.
	 */
	public class ScoreItem implements Serializable {
		public double score;
		public int star;
		public double rhythmScore;
		public double melodyScore;
		public int duration;
		public int midi;
		public int code;
		public int tieNumber;
	}

	public class Score implements Serializable {
		public List<ScoreItem> list;
		public int score;
		public int melodyScore;
		public int rhythmScore;
		public Object rhythm;
		public Object pitch;
		public float star;
		public List<Integer> codelist;
		public String twScsId;
		public Object yzzh;
	}
}
