/*
 * Holds one user's profile as an ORMLite table row keyed by userNo, with counters, flags and text
 * fields stored as columns. Dictionary values (school, province, city, county, sex, level, voice,
 * role1) exist twice: as DicMap objects used in code, which have no column, and as JSON strings in
 * the matching *Str columns. allDicStr copies the objects into the strings, so it belongs before a
 * save. parseAllDicMap rebuilds the objects from the strings, so it belongs after a load. Both use
 * Gson and skip whichever side is missing, so neither one clears a value.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class User implements BaseModel {

    @DatabaseField//手机号
    public String mobile;

    @DatabaseField
    public String birthday;

    @DatabaseField
    public String email;

    @DatabaseField
    public String imgIdxName;

    @DatabaseField
    public int mediaSource;

    @DatabaseField
    public String toInvitateCode;

    @DatabaseField
    public String createTime;

    @DatabaseField
    public String sign;

    /**
     * Starts at 1 on a newly built object; a loaded row gets whatever value was stored.
     */
    @DatabaseField
    public int status = 1;

    @DatabaseField
    public String attachId;

    @DatabaseField
    public int scoreNum;

    @DatabaseField
    public int sysMesUReadNum;//系统消息未阅数量

    @DatabaseField
    public int tcMesUReadNum;//老师消息未阅数量

    @DatabaseField
    public String roleStr;

    @DatabaseField
    public String schoolStr;

    @DatabaseField
    public String provinceStr;

    @DatabaseField
    public String cityStr;

    @DatabaseField
    public String countyStr;

    @DatabaseField
    public String sexStr;

    @DatabaseField
    public String voiceStr;

    @DatabaseField
    public String role1Str;

    @DatabaseField
    public String levelStr;

    @DatabaseField
    public String nick;

    @DatabaseField
    public int accKNum;

    @DatabaseField
    public int isVip;

    @DatabaseField
    public int isSign;

    @DatabaseField
    public int collectNum;

    @DatabaseField
    public int signKNum;

    @DatabaseField
    public String userName;

    @DatabaseField//登陆账号
    public String loginName;

    @DatabaseField
    public int tucaoNum;

    @DatabaseField
    public int isInvited;

    @DatabaseField
    public String headerImgUrl;

    @DatabaseField
    public String password;

    @DatabaseField
    public String sId;

    @DatabaseField
    public String tsdId;

    @DatabaseField
    public String userSign;

    @DatabaseField
    public String vmNum;

    /**
     * Primary key, so rows are found and replaced by userNo, and two objects with the same userNo
     * map to one row.
     */
    @DatabaseField(id = true)
    public String userNo;

    @DatabaseField
    public String equipId;

    @DatabaseField
    public String sourceId;

    @DatabaseField
    public int isLogin;

    @DatabaseField
    public int cNum;

    @DatabaseField
    public String vipBeginTime;

    @DatabaseField
    public String vipEndTime;

    @DatabaseField
    public int kNum;

    @DatabaseField
    public int source;

    @DatabaseField
    public int isTeacher;//0:不是 1:是

    @DatabaseField
    public int toDoTaskNum;

    @DatabaseField
    public int rank;

    @DatabaseField
    public int sysMsgNum;

    /**
     * These four fields and role1 below carry no annotation, so they have no column and hold null,
     * 0 or the role1 default after a load.
     */
    public String validateNo;
    public int waitReKNum;
    public int point;
    public int cckNum;
    /**
     * Default role built from the app's string resource, so constructing a User needs
     * BaseApplication able to supply resources. It starts non-null, so allDicStr writes it into
     * role1Str unless it was set to null.
     */
    public DicMap role1 = new DicMap(1, BaseApplication.getResString(R.string.role_1));

    /**
     * Turns one JSON string into a DicMap with a fresh Gson and changes no field of this User; a
     * null string yields null and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public DicMap parseDicMap(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, DicMap.class);
    }

    /**
     * Rebuilds each DicMap field from its JSON column after a load. Example: provinceStr holding a
     * DicMap as JSON sets province to the parsed object, while an empty provinceStr leaves
     * province as it was. Malformed JSON in one column throws and leaves the fields after it
     * unparsed.
     */
    public void parseAllDicMap() {
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(schoolStr))
            school = gson.fromJson(schoolStr, DicMap.class);
        if (!TextUtils.isEmpty(provinceStr))
            province = gson.fromJson(provinceStr, DicMap.class);
        if (!TextUtils.isEmpty(cityStr))
            city = gson.fromJson(cityStr, DicMap.class);
        if (!TextUtils.isEmpty(countyStr))
            county = gson.fromJson(countyStr, DicMap.class);
        if (!TextUtils.isEmpty(levelStr))
            level = gson.fromJson(levelStr, DicMap.class);
        if (!TextUtils.isEmpty(sexStr))
            sex = gson.fromJson(sexStr, DicMap.class);
        if (!TextUtils.isEmpty(voiceStr))
            voice = gson.fromJson(voiceStr, DicMap.class);
        // role1 reads role1Str, not roleStr; roleStr is stored, but neither conversion method
        // touches it.
        if (!TextUtils.isEmpty(role1Str))
            role1 = gson.fromJson(role1Str, DicMap.class);
    }

    /**
     * Serialises each non-null DicMap into its column, so calling it before a save keeps the
     * columns current. A null object leaves its old string in place, and a later parseAllDicMap
     * then restores the old value; to clear a column, set the *Str field itself.
     */
    public void allDicStr() {
        Gson gson = new Gson();
        if (school != null)
            schoolStr = gson.toJson(school);
        if (province != null)
            provinceStr = gson.toJson(province);
        if (city != null)
            cityStr = gson.toJson(city);
        if (county != null)
            countyStr = gson.toJson(county);
        if (sex != null)
            sexStr = gson.toJson(sex);
        if (level != null)
            levelStr = gson.toJson(level);
        if (voice != null)
            voiceStr = gson.toJson(voice);
        if (role1 != null)
            role1Str = gson.toJson(role1);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getValidateNo() {
        return validateNo;
    }

    public void setValidateNo(String validateNo) {
        this.validateNo = validateNo;
    }

    public String getEquipId() {
        return equipId;
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Returns the int flag as stored, not a boolean.
     */
    public int isLogin() {
        return isLogin;
    }

    public void setLogin(int login) {
        isLogin = login;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getImgIdxName() {
        return imgIdxName;
    }

    public void setImgIdxName(String imgIdxName) {
        this.imgIdxName = imgIdxName;
    }

    public String getToInvitateCode() {
        return toInvitateCode;
    }

    public void setToInvitateCode(String toInvitateCode) {
        this.toInvitateCode = toInvitateCode;
    }

    public String getProvinceStr() {
        return provinceStr;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public String getCountyStr() {
        return countyStr;
    }

    public void setCountyStr(String countyStr) {
        this.countyStr = countyStr;
    }

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public String getSchoolStr() {
        return schoolStr;
    }

    public void setSchoolStr(String schoolStr) {
        this.schoolStr = schoolStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getSysMesUReadNum() {
        return sysMesUReadNum;
    }

    public void setSysMesUReadNum(int sysMesUReadNum) {
        this.sysMesUReadNum = sysMesUReadNum;
    }

    public int getTcMesUReadNum() {
        return tcMesUReadNum;
    }

    public void setTcMesUReadNum(int tcMesUReadNum) {
        this.tcMesUReadNum = tcMesUReadNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DicMap getProvince() {
        return province;
    }

    public void setProvince(DicMap province) {
        this.province = province;
    }

    public DicMap getCity() {
        return city;
    }

    public void setCity(DicMap city) {
        this.city = city;
    }

    public DicMap getCounty() {
        return county;
    }

    public void setCounty(DicMap county) {
        this.county = county;
    }

    public DicMap getSex() {
        return sex;
    }

    public void setSex(DicMap sex) {
        this.sex = sex;
    }

    public DicMap getLevel() {
        return level;
    }

    public void setLevel(DicMap level) {
        this.level = level;
    }

    public DicMap getSchool() {
        return school;
    }

    public void setSchool(DicMap school) {
        this.school = school;
    }

    /**
     * Working copies of the dictionary values with no column, so after a load they stay null until
     * parseAllDicMap runs.
     */
    public DicMap province;
    public DicMap city;
    public DicMap county;
    public DicMap sex;
    public DicMap voice;
    public DicMap level;
    public DicMap school;
    /**
     * levelInfo is handled by neither conversion method, and it and the two int fields below have
     * no column, so none of them survives a save and load.
     */
    public DicMap levelInfo;
    public int isSameUser;
    public int hasPraised;
}
