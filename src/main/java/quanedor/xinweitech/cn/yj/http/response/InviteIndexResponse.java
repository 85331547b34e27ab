/*
 * Response type for an invite page: Data carries the share URL and inCode plus three nested
 * groups, namely counts in ReportInfo, a counted User list in InviteUser, and InviteMsg with Rule
 * messages and share strings.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.User;

public class InviteIndexResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public String shareUrl;
		public String inCode;
		public ReportInfo reportInfo;
		public InviteUser inUserDetail;
		public InviteMsg ivtgFedMsg;
		
		public class ReportInfo{
			
			public int inUserNum;
			public int inVipUserNum;
			public int giveVipNum;
		}
		
		public class InviteUser{
			
			public int count;
			public List<User> list;
		}
		
		public class InviteMsg{
			
			public List<Rule> rule;
			public List<String> share;
		}
		
		/**
		 * Each rule pairs a message with a list of style strings.
		 */
		public class Rule{
				
			public String msg;
			public List<String> style;
		}
	}
}
