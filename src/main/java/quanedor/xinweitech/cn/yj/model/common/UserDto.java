/*
 * Carries the same user profile as a plain object with no ORMLite annotations. As in User, each
 * dictionary value exists both as a DicMap object and as a JSON string in the matching *Str field.
 * parseAllDicMap fills the objects from the strings and allDicStr fills the strings from the
 * objects, each skipping a missing side. Here role pairs with roleStr, isVip is a DicMap rather
 * than an int, and there is no levelInfo.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * Every field is public, so code may set a DicMap or its string directly without the setters; the
 * two forms stay in step only through the two conversion methods.
 */
public class UserDto implements BaseModel {

    public String mobile;

    public String birthday;

    public String email;

    public String imgIdxName;

    public int mediaSource;

    public String toInvitateCode;

    public String createTime;

    public String sign;

    /**
     * Starts at 1 when an object is constructed.
     */
    public int status = 1;

    public String attachId;

    public int scoreNum;

    public int sysMesUReadNum;

    public int tcMesUReadNum;

    public String roleStr;

    public String schoolStr;

    public String provinceStr;

    public String cityStr;

    public String countyStr;

    public String sexStr;

    public String voiceStr;

    public String levelStr;

    public String nick;

    public String userName;

    public String loginName;

    public int isInvited;

    public String headerImgUrl;

    public String password;

    public String sId;

    public String tsdId;

    public String vmNum;

    public String userNo;

    public String validateNo;

    public String equipId;

    public String sourceId;

    public int isLogin;

    public int kNum;

    public int source;

    public int isSameUser;

    public int rank;

    public int point;

    /**
     * Default role built from the app's string resource, so constructing a UserDto needs
     * BaseApplication to supply resources; it stays in place unless roleStr is non-empty when
     * parseAllDicMap runs.
     */
    public DicMap role = new DicMap(1, BaseApplication.getResString(R.string.role_1));

    /**
     * Neither conversion method reads or writes isVip, so it has no string form.
     */
    public DicMap isVip;

    /**
     * Parses one JSON string with a fresh Gson and returns the DicMap without storing it; a null
     * string yields null and malformed JSON throws JsonSyntaxException.
     */
    public DicMap parseDicMap(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, DicMap.class);
    }

    /**
     * Sets each DicMap from its non-empty JSON string; an empty or null string keeps the current
     * object, so role keeps its default. Example: with sexStr empty and cityStr holding JSON, sex
     * is unchanged and city is replaced. A malformed string throws and leaves the fields after it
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
        if (!TextUtils.isEmpty(roleStr))
            role = gson.fromJson(roleStr, DicMap.class);
    }

    /**
     * Writes each non-null DicMap back as JSON. A null object leaves its previous string, so
     * clearing a value means clearing the *Str field as well. Because role starts non-null,
     * roleStr is filled on every call unless role was set to null.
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
        if (role != null)
            roleStr = gson.toJson(role);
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
     * DicMap forms of the *Str fields, null until a setter or parseAllDicMap assigns them.
     */
    public DicMap province;
    public DicMap city;
    public DicMap county;
    public DicMap sex;
    public DicMap voice;
    public DicMap level;
    public DicMap school;
}
