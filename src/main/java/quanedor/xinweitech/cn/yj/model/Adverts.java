/*
 * Describes one advert as plain public fields. The type field is checked against TYPE_PICTURE or
 * TYPE_VIDEO. The nested In object carries an association and its own Extend, and the out field
 * holds another Extend.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 广告
 *
 */
@DatabaseTable
public class Adverts implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public String maId;
	public String title;
	public String imgUrl;
	public String imgIdxName;
	public In in ;
	public Extend out;//:{url："链接地址"},
	public String url;
	public int isRedirect ;//:是否链接操作：0、不链接 1、链接
	public int type ;//:1是图片，2是视频',
	public int click ;//:点击数量,
	public int assoId ;//:关联文件id,仅在isRedirect=0时生效，用于请求内容列表
	public int assoType ;//:关联文件类型,仅在isRedirect=0时生效，用于请求内容列表
	public String videoIdxName;
	
	/**
	 * These are the only two type values the class names; any other number in type matches neither
	 * constant.
	 */
	public static final int TYPE_PICTURE = 1;
	public static final int TYPE_VIDEO = 2;
	
	/**
	 * In and Extend are non-static inner classes, so each instance needs an enclosing Adverts, and
	 * Java serialization of one also writes that Adverts.
	 */
	public class In implements java.io.Serializable {
		public int assoId;
		public int assoType;
		public Extend extend;
	}
	public class Extend implements java.io.Serializable {
		public int isAuth;
		public String url;
		public int vType;
	}
	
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
