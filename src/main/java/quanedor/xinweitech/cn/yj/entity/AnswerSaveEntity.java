/*
 * Response body whose data holds just one integer, uaqId.
 */
package quanedor.xinweitech.cn.yj.entity;

public class AnswerSaveEntity extends BaseEntity {

    public Data data;

    public class Data {

        public int uaqId;
    }
}
