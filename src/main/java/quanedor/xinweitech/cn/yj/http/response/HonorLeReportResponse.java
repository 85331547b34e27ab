/*
 * Response type whose data wraps leReportInfo, made of an int learnPoint, a float upUserRet and a
 * list of HonorChartData points.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.HonorChartData;

public class HonorLeReportResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public ReportInfo leReportInfo;
	}
	
	public class ReportInfo{
		
	    public int learnPoint;
	    public float upUserRet;
	    public List<HonorChartData> chartData;
	}
}
