/*
 * Response envelope that adds pagination metadata holding a cursor.
 */
package quanedor.xinweitech.cn.yj.http;

public class BaseListResponse extends BaseResponse {

    public ListPagination meta;

    public class ListPagination {
        public String cursor;

    }

}
