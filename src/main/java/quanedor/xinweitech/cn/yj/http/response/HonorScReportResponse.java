/*
 * Response type whose data wraps scReportInfo, which has the same fields as the other report
 * responses.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.HonorChartData;

public class HonorScReportResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public ReportInfo scReportInfo;
	}
	
	/**
	 * This ReportInfo is a separate type from the one in HonorLeReportResponse even though the
	 * fields match, so one cannot be assigned to the other.
	 */
	public class ReportInfo{
		
	    public int learnPoint;
	    public float upUserRet;
	    public List<HonorChartData> chartData;
	}
	
}
