/*
 * Carries no data; the empty constructor is its only member.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * desc: 更新我的目录
 */
public class UpdateCategoryEvent {

    public UpdateCategoryEvent(){
        
    }
    
}
