/*
 * Request body naming the user and the library document docId to fetch.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class LibraryDetailParams extends BaseParams {

    /**
     * {
     "userNo":"2525",
     "docId":2525
     }
     */

    public String userNo;
    public int docId;
}
