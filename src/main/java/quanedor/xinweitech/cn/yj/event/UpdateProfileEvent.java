/*
 * Carries two flags; the one-argument constructor sets only isUpdateProfile, leaving isHasCoupon
 * false.
 */
package quanedor.xinweitech.cn.yj.event;

public class UpdateProfileEvent {
    public boolean isUpdateProfile;
    public boolean isHasCoupon;
    public UpdateProfileEvent(boolean type){
        this.isUpdateProfile = type;
    }
    public UpdateProfileEvent(boolean type,boolean isHasCoupon){
        this.isUpdateProfile = type;
        this.isHasCoupon = isHasCoupon;
    }
}
