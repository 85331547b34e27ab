/*
 * Rhythm notation data. Meta holds beam, tie and tuplet groupings as nested string lists. data is
 * a list of lists of Data, and each Data holds a measure count, its staves and its beats.
 */
package quanedor.xinweitech.cn.yj.model.data;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 节奏实体
 */
public class Rhythm implements BaseModel {
	private static final long serialVersionUID = 6079788363862247150L;

	public Meta meta;
	public List<List<Data>> data;
	
	public class Meta{
		public List<List<String>> beams;
		public List<List<String>> ties;
		public List<List<String>> tuplet;
	}
	
	public class Data{
		public int measuresNum;
		public List<List<Stave>> staves;
		/**
		 * Beat is nested inside Data, so a Beat built in code needs a Data instance, as in d.new
		 * Beat().
		 */
		public List<Data.Beat> data;
		public class Stave{
			public String key;
			public String clef;
			public Time time;
			public class Time{
				public String num_beats;
				public String beat_value;
				public boolean soft; // 是否显示time属性
			}
		}
		public class Beat{
			public String duration;
			public boolean isDot;
			public String[] keys;
			public boolean isRest;
			/**
			 * keys and y stay null until set.
			 */
			public int[] y;
			public double x;
			public double width;
			public String uniqueId;
			public int partNum;
			public int staveNum;
			public int voiceNum;
		}
	}

	@Override
	public void parseAllDicMap() {
		
	}

	@Override
	public void allDicStr() {
		
	}

	@Override
	public DicMap parseDicMap(String dicStr) {
		return null;
	}
}
