/*
 * Community message stored with ORMLite, with nested objects kept as JSON text columns.
 * objectToString uses Gson to encode user, tcType and idxes into their String twins, and
 * parseObject decodes them. Only the string fields are columns, so call objectToString before
 * saving and parseObject after loading.
 */
package quanedor.xinweitech.cn.yj.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.common.User;

@DatabaseTable
public class CommunityMessage implements BaseModel {
	private static final long serialVersionUID = 6079788363862247150L;

	@DatabaseField(id = true)
	public int tcComId;
	@DatabaseField
	public String groupId;
	public DicMap tcType;
	@DatabaseField
	public String tcTypeStr;
	@DatabaseField
	public String tcTitle;
	@DatabaseField
	public String tcContent;
	@DatabaseField
	public String comContent;
	public User user;
	@DatabaseField
	public String userStr;
	public List<Idxe> idxes;
	@DatabaseField
	public String idxeStr;
	@DatabaseField
	public String createTime;
	@DatabaseField
	public int hasRead;
	@DatabaseField
	public int tcUreadNum;
	@DatabaseField
	public int tcId;

	@Override
	public void parseAllDicMap() {
	}
	
	public void parseObject(){
		// Each branch runs only on non-empty text. Null or empty text leaves the object as it was,
		// and malformed JSON makes Gson throw after any earlier fields are already set.
		if(!TextUtils.isEmpty(userStr)){
			Gson gson = new Gson();
			user = gson.fromJson(userStr, User.class);
		}
		if(!TextUtils.isEmpty(tcTypeStr)){
			Gson gson = new Gson();
			tcType = gson.fromJson(tcTypeStr, DicMap.class);
		}
		if (!TextUtils.isEmpty(idxeStr)) {
			Gson gson = new Gson();
			// The TypeToken keeps the Idxe element type; passing a plain List.class would yield
			// untyped maps.
			idxes = gson.fromJson(idxeStr, new TypeToken<List<Idxe>>(){}.getType());
		}
	}

	public void objectToString(){
		// A null object skips its branch, so the old string stays as it was.
		if(user !=null){
			Gson gson = new Gson();
			userStr = gson.toJson(user);
		}
		if(tcType !=null){
			Gson gson = new Gson();
			tcTypeStr = gson.toJson(tcType);
		}
		if (idxes != null) {
			Gson gson = new Gson();
			idxeStr = gson.toJson(idxes);
		}
	}

	@Override
	public void allDicStr() {
	}

	@Override
	public DicMap parseDicMap(String dicStr) {
		return null;
	}
}
