/*
 * Describes a short course with text, price, counters, share and image data, and holds its videos
 * as a list of the inner Video type; @DatabaseTable marks it for ORMLite mapping.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.Price;

/**
 * 微课
 */
@DatabaseTable
public class Weike implements BaseModel {

    private static final long serialVersionUID = 6079788363862247150L;

    public String title;
    public String summary;
    public String category;
    public int coseId;
    public String actors;
    public String detail;
    public List<Video> videos;
    public Price price;
    public int accessNum;
    public int isCollection;
    public int isPraise;
    public int playNum;
    public int praiseNum;
    public String imgUrl;
    public String shareUrl;
    public String imgIdxName;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        return null;
    }

    @Override
    public void allDicStr() {

    }

    /**
     * Video is a non-static inner class, so each instance is bound to an enclosing Weike instance.
     */
    public class Video {

        public String videoIdxName;
        public int coseIdxId;
        public String imgIdxName;

    }

}
