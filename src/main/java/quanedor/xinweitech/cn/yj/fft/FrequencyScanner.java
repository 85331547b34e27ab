/*
 * Estimates a pitch from one buffer of 16-bit samples: extractFrequency copies the samples into a
 * shared work array, computeAutocorrelation turns that array in place into an autocorrelation by
 * lag, and the lags between strong positive peaks become period estimates. removeFalseSamples
 * drops outlying periods, and the mean period is converted to hertz at 44100 samples per second.
 * Each call overwrites the shared arrays.
 */
package quanedor.xinweitech.cn.yj.fft;

import android.util.Log;

import org.jtransforms.fft.DoubleFFT_1D;

/*
 * ------------
 * Description:
 * ------------
 * This class tries to find a frequency out of number of sound samples.
 * In can be called many times in a row.
 */
public class FrequencyScanner {
  private static final double MaxPossibleFrequency = 8133.70;
  private static final double MinPossibleFrequency = 15.88;
  private static final double PercentOfWavelenghSamplesToBeIgnored = 0.2; // 20%
  private static final double maxStDevOfMeanFrequency = 2;
  private static final double MPM = 0.7;
  private static final int AUDIO_SAMPLING_RATE = 44100;
  private int wavelengths;
  private double[] wavelengthArray;

  private double frequency;

  private double[] audioDataAnalyzis;
  private int audioDataSize;
  private DoubleFFT_1D fft_method;
  private double[] window;
  private int currentFftMethodSize = -1;

  public double oldFrequency = Double.NEGATIVE_INFINITY;

  public FrequencyScanner(int dataSize) {

    // Holds 2*dataSize complex values (4*dataSize doubles) for the zero-padded FFT, plus slack
    // that stays zero; extractFrequency also reads index dataSize, one past the last lag.
    audioDataAnalyzis = new double[4 * dataSize + 100];
    wavelengthArray = new double[dataSize];

    this.audioDataSize = dataSize;

    // This transform is replaced on the first computeAutocorrelation call, because
    // currentFftMethodSize starts at -1.
    fft_method = new DoubleFFT_1D(dataSize);

  }

  /**
   * The buffer must hold at least dataSize samples; returns 0 when fewer than three intervals are
   * found or the result is outside the allowed range.
   */
  public double extractFrequency(short[] buffer) {
    // read audio data
    for (int i = audioDataSize - 1; i >= 0; --i)
      audioDataAnalyzis[i] = (double) buffer[i];

    // calculate autocorrelation
    computeAutocorrelation();

    // Find wave length
    double curMax = 0;
    // Starts at lag 1 so that lag 0 does not set the threshold; curMax never drops below 0.
    for (int i = 1; i < audioDataSize; i++) {
      curMax = Math.max(audioDataAnalyzis[i], curMax);
    }

    boolean signChange = true;

    wavelengths = 0;
    int lastMax = -1;
    for (int i = 0; i < audioDataSize; i++) {
      if (audioDataAnalyzis[i] * audioDataAnalyzis[i + 1] <= 0)
        signChange = true;
      // A peak counts only after a sign change since the last accepted one, above 70% of that last
      // peak, and higher than the next lag. Example: peaks at lags 0, 100 and 201 store intervals
      // 100 and 101.
      if (signChange && audioDataAnalyzis[i] > MPM * curMax
          && audioDataAnalyzis[i] > audioDataAnalyzis[i + 1]) {
        if (lastMax != -1)
          wavelengthArray[wavelengths++] = i - lastMax;
        {
          curMax = audioDataAnalyzis[i];
          lastMax = i;
          signChange = false;
        }
      }
    }
    if (wavelengths < 3) {
      Log.e("TAG", "scanner error wavelength less than 3 ::" + wavelengths);
      return 0;
    }
    Log.e("TAG", "scanner wavelength::" + wavelengths);
    removeFalseSamples();

    // Example: a mean interval of 100 samples gives 44100 / 100 = 441 Hz.
    frequency = AUDIO_SAMPLING_RATE / getMeanWavelength();

    Log.d("TAG", "scanner frequency == " + frequency);

    if (frequency < MinPossibleFrequency || frequency > MaxPossibleFrequency)
      return 0;

    return frequency;
  }

  private double hanning(int pos, int len) {
    return 0.5 * (1.0 - Math.cos(2 * Math.PI * pos / (len - 1)));
  }

  private double sq(double a) {
    return a * a;
  }

  private void computeAutocorrelation() {
    if (audioDataSize * 2 != currentFftMethodSize) {
      fft_method = new DoubleFFT_1D(audioDataSize * 2);
      currentFftMethodSize = audioDataSize * 2;
    }

    // Hann of the input sample
    for (int i = audioDataSize - 1; i >= 0; --i) {
      // Runs backwards because index 2i is never below i, so no unread sample is overwritten.
      audioDataAnalyzis[2 * i] = audioDataAnalyzis[i] * hanning(i, audioDataSize);
      audioDataAnalyzis[2 * i + 1] = 0;
    }
    // Padding to twice the length keeps circular wrap-around out of the lags.
    for (int i = 2 * audioDataSize; i < audioDataAnalyzis.length; i++) {
      audioDataAnalyzis[i] = 0;
    }

    // transform to the frequency domain
    fft_method.complexInverse(audioDataAnalyzis, false);

    // multiply
    for (int i = 0; i < audioDataSize; i++) {
      // Keeps the power of the first dataSize bins and zeroes the rest.
      audioDataAnalyzis[2 * i] = sq(audioDataAnalyzis[2 * i]) + sq(audioDataAnalyzis[2 * i + 1]);
      audioDataAnalyzis[2 * i + 1] = 0;
    }
    for (int i = 2 * audioDataSize; i < audioDataAnalyzis.length; i++) {
      audioDataAnalyzis[i] = 0;
    }

    // transform back
    audioDataAnalyzis[0] = 0; // no bias
    fft_method.complexForward(audioDataAnalyzis);
    // fill the input with the new data
    for (int i = 0; i < audioDataSize; i++) {
      // Forward order is safe here because 2i is never below i.
      audioDataAnalyzis[i] = audioDataAnalyzis[2 * i];
    }
    for (int i = audioDataSize; i < audioDataAnalyzis.length; i++) {
      audioDataAnalyzis[i] = 0;
    }
  }

  double getMeanWavelength() {
    double res = 0;
    for (int i = 0; i < wavelengths; i++)
      res += wavelengthArray[i];
    res /= wavelengths;
    return res;
  }

  double getStDevOnWavelength() {
    double mean = getMeanWavelength();
    double acum = 0;
    for (int i = 0; i < wavelengths; i++)
      acum += Math.pow(wavelengthArray[i] - mean, 2);
    // Sample standard deviation, so it needs at least two intervals.
    acum /= (wavelengths - 1);
    return Math.sqrt(acum);
  }

  void removeFalseSamples() {
    // With 10 intervals the budget is 2, so at most 3 intervals are removed and at least one
    // always is.
    int erased = (int) (wavelengths * PercentOfWavelenghSamplesToBeIgnored);
    if (wavelengths <= 2)
      return;
    while (true) {
      double meanWavelength = getMeanWavelength();
      int maxDiffPos = -1;
      for (int i = 0; i < wavelengths; i++)
        if (maxDiffPos == -1
            || Math.abs(wavelengthArray[i] - meanWavelength) > Math
            .abs(wavelengthArray[maxDiffPos] - meanWavelength))
          maxDiffPos = i;
      // Moves the last interval into the removed slot, so order is not kept.
      wavelengthArray[maxDiffPos] = wavelengthArray[wavelengths - 1];
      wavelengths--;
      if (getStDevOnWavelength() > maxStDevOfMeanFrequency)
        erased--;
      else
        break;
      if (erased < 0 || wavelengths <= 2)
        break;
    }
  }

  /**
   * Cached by length and rebuilt only when n changes.
   */
  private void buildHammWindow(int n) {
    if (window != null && window.length == n)
      return;
    window = new double[n];
    double fpi = 2 * Math.PI;
    double alpha = 0.54, beta = 0.46;
    for (int i = 0; i < n; i++) {
      window[i] = alpha - beta * Math.cos(fpi * i / (n - 1.0));
    }
  }

  private double[] applyWindow(short[] buffer) {
    double[] result = new double[buffer.length];
    buildHammWindow(buffer.length);
    for (int i = 0; i < buffer.length; i++) {
      result[i] = buffer[i] * window[i];
    }
    return result;
  }

}
