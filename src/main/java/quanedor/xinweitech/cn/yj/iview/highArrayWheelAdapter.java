package quanedor.xinweitech.cn.yj.iview;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Feeds the singing-height wheel from a fixed list of labels ("以高八度", "以原音高", "以低八度").
 * The wheel index is the list index.
 */
public class highArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public highArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }
}
