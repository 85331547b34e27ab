package quanedor.xinweitech.cn.yj.fft;

public class VariableNoteFinder {

    /*
     * ------------ Description: ------------ This class should already do a
     * correct Note Identification (aka. that frequency 440 should be
     * finded-identified as the 'A' note, but the smarteness of this thing
     * is directly proportional to the precission of the frequency passed to it;
     * this class does not even know what 'octaves' or such things are.
     *
     */

    int freqArrayLength;
    String[][] freqArray;

    String[] notes;

    /**
     * frequencyReference is the frequency of index 49; index i gets reference * 2^((i - 49) / 12),
     * so 440 puts 880 at index 61.
     */
    public VariableNoteFinder(int frequencyReference) {
        freqArrayLength = 100;
        freqArray = new String[freqArrayLength + 1][2];
        // Starts at G#/Ab so that index 49 mod 12 = 1 names A.
        notes = new String[]{"G#/Ab", "A", "A#/Bb", "B", "C", "C#/Db", "D", "D#/Eb",
                "E", "F", "F#/Gb", "G",};
        populateArray(frequencyReference);
    }

    public String findNote(int semitone) {
        String note = "N/A";
        // A negative semitone gives a negative remainder and returns N/A.
        int modsemi = semitone % 12;

        for (int i = 0; i < notes.length; i++)
            if (modsemi == i)
                note = notes[i];

        return note;
    }

    public void populateArray(double freq) {
        // position of the reference key
        int referenceKeyPos = 49;

        for (int i = 0; i <= freqArrayLength; i++) {
            freqArray[i][0] = Double.toString(Math.pow(2, (i - referenceKeyPos) / 12.0)
                    * freq);
            freqArray[i][1] = findNote(i);
        }
    }

    public String getNote(int freq) {
        int closestIndex = 1;
        double minDistance = 100000;

        // Index 0 is never chosen, and ties keep the lower index; 0 Hz still searches but returns
        // N/A.
        for (int i = 1; i <= freqArrayLength; i++)
            if (Math.abs(freq - Double.parseDouble(freqArray[i][0])) < minDistance) {
                minDistance = Math.abs(freq - Double.parseDouble(freqArray[i][0]));
                closestIndex = i;
            }
        if (freq == 0)
            return "N/A";

        return freqArray[closestIndex][1];
    }

    public int getIndex(int freq) {
        int closestIndex = 1;
        double minDistance = 100000;

        for (int i = 1; i <= freqArrayLength; i++)
            if (Math.abs(freq - Double.parseDouble(freqArray[i][0])) < minDistance) {
                minDistance = Math.abs(freq - Double.parseDouble(freqArray[i][0]));
                closestIndex = i;
            }

        // Same position findNote uses: index 49 gives 1.
        return closestIndex % 12;
    }

}
