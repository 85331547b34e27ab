// Stand-in for the zhy HighLight guide library's callbacks; written from the app's calls.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    /** Called after HighLight.remove() has taken the overlay away. */
    interface OnRemoveCallback {
        void onRemove();
    }
}
