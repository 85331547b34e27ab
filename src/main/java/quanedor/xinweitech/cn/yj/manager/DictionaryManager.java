/*
 * Singleton DBManagerImpl for Dictionary rows, seeded once from the "dictionary" file.
 * initDictionaryData does nothing when the table already has rows. Otherwise it parses
 * group,id,value lines and inserts them in a single batch.
 */
package quanedor.xinweitech.cn.yj.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.Dictionary;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class DictionaryManager extends DBManagerImpl {

    public static DictionaryManager instance = new DictionaryManager(Dictionary.class);

    private DictionaryManager() {
        super();
    }

    private DictionaryManager(Class<Dictionary> c) {
        super(c);
    }

    public static DictionaryManager getInstance() {
        return instance;
    }

    public void initDictionaryData() {
        if (getCount() > 0) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        List<String> areaList = CommonUtil.readFileToList(BaseApplication.mContext, "dictionary");
        List<Dictionary> dictionaies = new ArrayList<>();
        for (String line : areaList) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            String[] strings = line.split(",");
            // Lines without exactly three comma-separated fields are skipped; e.g. "g,1,a,b"
            // yields four fields and is ignored, so a value that contains a comma is dropped. A
            // non-numeric id still throws NumberFormatException.
            if (strings.length != 3) {
                continue;
            }
            String group = strings[0];
            int id = Integer.parseInt(strings[1]);
            String value = strings[2];
            // The constructor takes id, value, group, which differs from the file's group, id,
            // value order.
            Dictionary dictinonary = new Dictionary(id, value, group);
            dictionaies.add(dictinonary);
        }
        // Uses plain insert rather than insertOrUpdate and counts on the empty-table check above.
        insert(dictionaies);
        LogUtil.d("--initDictionaryDatatime ==" + (System.currentTimeMillis() - beginTime));
    }
}
