/*
 * Singleton DBManagerImpl for City rows that seeds the table from the "citylist" file.
 * initCityData returns at once when the table already has rows. Otherwise it parses each line into
 * a City with derived province and city codes and writes them all in one insertOrUpdate call.
 */
package quanedor.xinweitech.cn.yj.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.City;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class CityManager extends DBManagerImpl {

    public static CityManager instance = new CityManager(City.class);

    private CityManager() {
        super();
    }

    private CityManager(Class<City> c) {
        super(c);
    }

    public static CityManager getInstance() {
        return instance;
    }

    //初始化城市
    public void initCityData() {
        // Any existing row counts as seeded, so a partly filled table is not topped up.
        if (getCount() > 0) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        List<String> areaList = CommonUtil.readFileToList(BaseApplication.mContext, "citylist");
        List<City> cities = new ArrayList<>();
        for (String line : areaList) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            // Each line is type,code,name. Fewer than three fields throws
            // ArrayIndexOutOfBoundsException and a non-numeric code throws NumberFormatException,
            // which ends the whole load before anything is written.
            String[] strings = line.split(",");
            String type = strings[0];
            int code = Integer.parseInt(strings[1]);
            String name = strings[2];
            int province = 0;
            int oCity = 0;
            // Parent codes come from truncation: county 110105 gives province 110000 and city
            // 110100, a city gets only the province, and any other type keeps both at 0.
            if (type.equals("city")) {
                province = code / 10000 * 10000;
            } else if (type.equals("county")) {
                province = code / 10000 * 10000;
                oCity = code / 100 * 100;
            }
            City city = new City(type, code, name, province, oCity);
            cities.add(city);
        }
        insertOrUpdate(cities);
        LogUtil.d("--initCityDatatime ==" + (System.currentTimeMillis() - beginTime));
    }

}
