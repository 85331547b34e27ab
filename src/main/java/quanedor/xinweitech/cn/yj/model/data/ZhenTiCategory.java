/*
 * Groups ZhenTi entries under one classify label. dList is null until assigned, and each entry
 * also carries its own classify value, which nothing here keeps in agreement.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 一级真题实体
 */
@DatabaseTable
public class ZhenTiCategory implements BaseModel {
    private static final long serialVersionUID = 1L;

    public String classify;
    public List<ZhenTi> dList;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }
}
