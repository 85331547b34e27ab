/*
 * Holds one media entry: an int type, image and video names, a length and an index name.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Idxe implements BaseModel{
	private static final long serialVersionUID = 8667788318921777359L;
	public int type;//audio-音频 video-视频
	public String imgIdxName;//音频的时候为空
	public String videoIdxName;
	public int lenTime;
	public String idxName;
	@Override
	public void allDicStr() {
		
	}

	@Override
	public void parseAllDicMap() {
		
	}
	@Override
	public DicMap parseDicMap(String jsonStr) {
		return null;
	}
	
}
