/*
 * Response type like the other report responses, except that chartData is a single ChartData with
 * an int myScore, a float avgScore and an int maxScore.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class HonorYlReportResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public ReportInfo ylReportInfo;
	}
	
	public class ReportInfo{
		
	    public int learnPoint;
	    public float upUserRet;
	    public ChartData chartData;
	}
	
	public class ChartData{
		
	    public int myScore;
	    public float avgScore;
	    public int maxScore;
	}
	
}
