/*
 * Event that names a class to play by its group position and item position, carrying either a
 * CourseClass or a LiveClass.
 */
package quanedor.xinweitech.cn.yj.event;

import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.LiveClass;

/*
 * Videos of training courses.
 * */
public class PlayVideoEvent {
    public int groupPosition;
    public int position;
    public CourseClass courseClass;
    public LiveClass liveClass;
    /**
     * The course form leaves liveClass null.
     */
    public PlayVideoEvent(int groupPosition, int position, CourseClass clss){
        this.groupPosition = groupPosition;
        this.position = position;
        courseClass = clss;
    }
    /**
     * The live form leaves courseClass null, so a newly built event holds only one of the two
     * classes.
     */
    public PlayVideoEvent(int groupPosition, int position, LiveClass clss){
        this.groupPosition = groupPosition;
        this.position = position;
        liveClass = clss;
    }
}
