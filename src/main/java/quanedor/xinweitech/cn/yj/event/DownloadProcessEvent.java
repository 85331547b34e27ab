/*
 * Event reporting a download's attachId, qcsId, file name, progress, list position, scene and
 * boolean result.
 */
package quanedor.xinweitech.cn.yj.event;

/*
 * Download the event of the exam.
 * */
public class DownloadProcessEvent {
    public int attachId;
    public int qcsId;
    public int progress;
    public String fileName;
    public int position;
    public int scene;
    public boolean result;

    /**
     * The argument order differs from the field order: fileName comes before progress, and qcsId
     * is the last argument.
     */
    public DownloadProcessEvent(int attachId, String fileName, int progress, int position, int scene, boolean result, int qcsId){
        this.attachId = attachId;
        this.progress = progress;
        this.fileName = fileName;
        this.position = position;
        this.scene = scene;
        this.result = result;
        this.qcsId = qcsId;
    }
}
