package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Scoring request that sends the answer together with paper ids, minScore and the XML path.
 */
public class ExamEarDpScoreParams extends BaseParams {
    /*{
    'userNo':'2522',
    "source":1,
    "qcsId":111,
    "rdm":2,
    "epcqId":1,
    "minScore" : 1,
    "epId": 2,
    "epcId": 14,

    "answer": {
    "quId":"sdfsdfsdf",
    "quType":0,
    "result":[],
    "audio":"fdsfsdfdsfds",
    "rdm":2,
       "score":0,
            "isRight":1,
            "result":[]
            },
            "qccId":44,
            "msqId":34,
            "xmlPath":"libmis/xml/20161102/ABC15567-B42D-8FCE-D538-51A948E6378F.xml"
            }*/
    public String userNo;
    public int source;
    public int qcsId;
    public int epcqId;
    public int minScore;//minScore
    public int qccId;
    public int msqId;
    public String xmlPath; // xmlPath
    public int epId;
    public int epcId;
    public String quId;

    public ScoreAnswer answer;

     /**
      * Has the same fields as ScTaskScoreParams.ScoreAnswer, so keep the two in step.
      */
     static public class ScoreAnswer{
         public String quId;//": "",
         public int quType;// short选项内容，可多个
         public int rdm;// 练习由原来的四张卡片变为单张卡片，已把这个字段去掉
         public String audio;//": "",
         public float score;//": 0,
         public int isRight;//": 0,
         public List<Object> result;// 选择题答案，数组
    }
}
