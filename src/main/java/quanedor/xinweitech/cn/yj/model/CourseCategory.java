/*
 * Groups courses under one named category. Each Detail pairs a styleType with its list of child
 * courses.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.data.Course;

@DatabaseTable
public class CourseCategory implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public int mccId;
	public String name;
	public List<Detail> detail;
	
	/**
	 * Detail is a non-static inner class, so each instance is tied to an enclosing CourseCategory.
	 */
	public class Detail implements java.io.Serializable {
		public int styleType;
		public List<Course> children;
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
