/*
 * Holds six int settings for a rhythm: key signature, beat, beat type, rhythm number, speed type
 * and speed. There is no declared constructor, so each field stays 0 until its setter is called,
 * and each getter returns the last value set, unchecked.
 */
package quanedor.xinweitech.cn.yj.ui.xmlmodle;

public class RhythmObj {
    private int keySignature;
    private int beat;
    private int beatType;
    private int rhythmNum;
    private int speedType;
    private int speed;

    public int getKeySignature() {
        return keySignature;
    }

    public void setKeySignature(int keySignature) {
        this.keySignature = keySignature;
    }

    public int getBeat() {
        return beat;
    }

    public void setBeat(int beat) {
        this.beat = beat;
    }

    public int getBeatType() {
        return beatType;
    }

    public void setBeatType(int beatType) {
        this.beatType = beatType;
    }

    public int getRhythmNum() {
        return rhythmNum;
    }

    public void setRhythmNum(int rhythmNum) {
        this.rhythmNum = rhythmNum;
    }

    public int getSpeedType() {
        return speedType;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
