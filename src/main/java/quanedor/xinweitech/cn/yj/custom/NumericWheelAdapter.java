package quanedor.xinweitech.cn.yj.custom;

/**
 * Wheel adapter for the whole numbers from a minimum to a maximum, both included. It is empty
 * until setDate gives the range.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue = 0;
    private int maxValue = -1;

    public void setDate(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
