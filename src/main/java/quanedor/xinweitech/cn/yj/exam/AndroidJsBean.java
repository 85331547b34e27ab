/*
 * Serializable tree of plain fields: a root with three parts, HEder, ENtity and Transmit, where
 * Transmit nests a CurrPress that in turn references a DicMap and two TheoryLevel.Other values.
 * Fields are public and most also have a getter and setter, so reading the field directly or
 * through the accessor gives the same value. Nothing is validated or defaulted: unset objects stay
 * null and unset numbers stay 0. Every nested class implements Serializable, so the whole tree can
 * pass through Java serialization, but only if any DicMap and TheoryLevel.Other objects it holds
 * are serializable too.
 */
package quanedor.xinweitech.cn.yj.exam;

import java.io.Serializable;

import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;

/**
 * Description: android发给js 的exam结构字段
 */
public class AndroidJsBean implements Serializable {

    /**
     * Each part starts null, so code that walks into header, entity or transmit must check for
     * null first or it throws NullPointerException.
     */
    public HEder header;
    public ENtity entity;
    public Transmit transmit;

    /**
     * Returns the stored reference, not a copy, so changes made through the returned HEder show up
     * in this bean.
     */
    public HEder getHeader() {
        return header;
    }

    public void setHeader(HEder header) {
        this.header = header;
    }

    public ENtity getEntity() {
        return entity;
    }

    public void setEntity(ENtity entity) {
        this.entity = entity;
    }

    public Transmit getTransmit() {
        return transmit;
    }

    public void setTransmit(Transmit transmit) {
        this.transmit = transmit;
    }

    /**
     * Header part holding media source, app name, equipment id, sId, aver and token. Unlike the
     * other fields, appName has no getter or setter and is reached only through the field itself.
     */
    public static class HEder implements Serializable {

        public int mediaSource;
        public String appName;
        public String equipId;
        public String sId;
        public int aver;
        public String token;

        public int getMediaSource() {
            return mediaSource;
        }

        public void setMediaSource(int mediaSource) {
            this.mediaSource = mediaSource;
        }

        public String getEquipId() {
            return equipId;
        }

        public void setEquipId(String equipId) {
            this.equipId = equipId;
        }

        public String getsId() {
            return sId;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public int getAver() {
            return aver;
        }

        public void setAver(int aver) {
            this.aver = aver;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Body part holding current index, epId, total time, report, userNo and role1, all plain
     * values that default to 0 or null.
     */
    public static class ENtity implements Serializable {

        public int currIdx;
        public int epId;
        public int totalTime;
        public int report;
        public String userNo;
        public int role1;

        public int getCurrIdx() {
            return currIdx;
        }

        public void setCurrIdx(int currIdx) {
            this.currIdx = currIdx;
        }

        public int getEpId() {
            return epId;
        }

        public void setEpId(int epId) {
            this.epId = epId;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getReport() {
            return report;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public int getRole1() {
            return role1;
        }

        public void setRole1(int role1) {
            this.role1 = role1;
        }
    }

    /**
     * Wraps only a CurrPress; getCurrPress returns null until setCurrPress or a direct assignment
     * stores one.
     */
    public static class Transmit implements Serializable {

        public CurrPress currPress;

        public CurrPress getCurrPress() {
            return currPress;
        }

        public void setCurrPress(CurrPress currPress) {
            this.currPress = currPress;
        }
    }

    /**
     * Holds code, name, icon and type alongside a DicMap grade and two TheoryLevel.Other values
     * named le and yl.
     */
    public static class CurrPress implements Serializable {

        public String code;
        public String name;
        public DicMap grade;
        public TheoryLevel.Other le;
        public String icon;
        public int type;
        public TheoryLevel.Other yl;

        /**
         * Hands back the same DicMap object the field holds, so the caller and this bean share it.
         */
        public DicMap getGrade() {
            return grade;
        }

        public void setGrade(DicMap grade) {
            this.grade = grade;
        }

        public TheoryLevel.Other getYl() {
            return yl;
        }

        public void setYl(TheoryLevel.Other yl) {
            this.yl = yl;
        }

        public TheoryLevel.Other getLe() {
            return le;
        }

        public void setLe(TheoryLevel.Other le) {
            this.le = le;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
