/*
 * Carries an album flag, one file path and a list of paths in public fields.
 */
package quanedor.xinweitech.cn.yj.event;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureEvent {
    public boolean fromAlbum;
    public String filePath;
    /**
     * Starts as an empty list rather than null under both constructors, so paths can be added
     * straight away.
     */
    public List<String> filePaths = new ArrayList<>();

    public SelectPictureEvent() {

    }

    public SelectPictureEvent(boolean fromAlbum) {
        this.fromAlbum = fromAlbum;
    }
}
