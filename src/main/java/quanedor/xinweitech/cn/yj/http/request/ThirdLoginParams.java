/*
 * Holds the fields of a login through a third-party account. Setters fill in the account source
 * and id, the role, the media source and the device id one at a time. buildUser wraps the profile
 * the third party supplied into a nested User.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * Login through a third-party account (source, sourceId) with the profile it gave.
 */
public class ThirdLoginParams extends BaseParams {

    int source;
    String sourceId;
    String tsUserId;
    int role;
    int mediaSource;
    String equipId;
    User user;

    static class User {
        String nick;
        int sex;
        String headerImgUrl;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTsUserId(String tsUserId) {
        this.tsUserId = tsUserId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }

    /**
     * Each call replaces user with a new object, so the last profile given wins.
     */
    public void buildUser(String userName, int sex, String imageUrl) {
        user = new User();
        user.nick = userName;
        user.sex = sex;
        user.headerImgUrl = imageUrl;
    }
}
