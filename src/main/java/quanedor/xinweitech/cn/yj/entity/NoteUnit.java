/*
 * Serializable value for one note: its frequency, note name, octave, sharp marker and optional
 * begin and end time strings. The three constructors each fill a different subset, so any field a
 * constructor skips keeps the Java default, which is null for strings and zero for numbers. Only
 * the four-argument constructor sets normalFrequency, and that field has no accessor. No code in
 * this file sets noteKey.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Frequency Define
 * */
public class NoteUnit implements Serializable {
    private double frequency;
    private String beginTime;//begin time
    private String endTime;//end time
    private int octave;//number of groups
    private String sharps;
    private String notes;//do re mi fa so ra xi
    public double normalFrequency;//frequency

    public String noteKey;

    public NoteUnit(String notes, int octave, double frequency, double normalFrequency) {
        this.notes = notes;
        this.octave = octave;
        this.frequency = frequency;
        this.normalFrequency = normalFrequency;
    }

    /**
     * Frequency-only form: notes, octave, sharps, the times and normalFrequency stay null or zero.
     */
    public NoteUnit(double frequency) {
        this.frequency = frequency;
    }

    /**
     * Timed form: normalFrequency stays 0.0 here and must be assigned directly if it is needed.
     */
    public NoteUnit(String beginTime, String endTime, double frequency, int octave, String sharps, String notes) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.frequency = frequency;
        this.octave = octave;
        this.sharps = sharps;
        this.notes = notes;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public String getSharps() {
        return sharps;
    }

    public void setSharps(String sharps) {
        this.sharps = sharps;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
