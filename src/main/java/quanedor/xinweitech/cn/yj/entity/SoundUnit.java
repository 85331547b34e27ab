/*
 * Serializable note sample: note name, octave, sharp marker, amplitude, a standard and a normal
 * frequency in hertz, and a record time string. The only constructor sets the two frequencies, the
 * octave and the notes. Amplitude, sharps and recordTime stay at their defaults until their
 * setters run. All fields are public, so the getters and setters are not the only way to reach
 * them.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Frequency Define
 * */
public class SoundUnit implements Serializable {

    public String notes;//Note name
    public int octave;//Group number
    public String sharps;//Sharp

    public double amplitude;//amplitude
    public double standard_frequency;//Frequency(Hz)
    public String recordTime;

    public double normal_frequency;//Normal frequency(Hz)


    public SoundUnit(double frequency, double standard_frequency, int octave, String notes){
        // The first argument, frequency, goes to normal_frequency; the second argument fills
        // standard_frequency.
        this.normal_frequency = frequency;
        this.standard_frequency = standard_frequency;
        this.octave = octave;
        this.notes = notes;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public double getNormal_frequency() {
        return normal_frequency;
    }

    /**
     * This setter's parameter is called frequency, but it writes normal_frequency.
     */
    public void setNormal_frequency(double frequency) {
        this.normal_frequency = frequency;
    }

    public double getStandard_frequency() {
        return standard_frequency;
    }

    public void setStandard_frequency(double standard_frequency) {
        this.standard_frequency = standard_frequency;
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

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
