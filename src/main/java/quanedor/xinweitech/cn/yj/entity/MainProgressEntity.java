package quanedor.xinweitech.cn.yj.entity;

/**
 * A progress row: its name, icon drawable and progress value.
 */
public class MainProgressEntity {

    public String name;
    public int image;
    public int progress;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getProgress() {
        return progress;
    }
}
