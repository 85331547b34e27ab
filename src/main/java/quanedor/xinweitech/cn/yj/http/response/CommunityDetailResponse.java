/*
 * Response holding one Community post in a private field; the sample shows a forwarded post, with
 * its forType, forName and forContont fields filled beside the post's own fields.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Community;

public class CommunityDetailResponse extends BaseResponse {

    /**
     * totalCount : 2
     * code : 200
     * message : OK
     * data : {"cfType":2,"cfTypeName":"转发","cfId":1,"cfName":"转发主题","cfIdea":"转发想法","cfData":"8月18日","ifPrais":0,"praisNum":20,"text":"发表","forType":0,"forData":"转发时间","forClass":"转发所属类别","forName":"转发人","forContont":"转发内容","forText":"转发发表","forTypeName":""}
     */

    private Community data;

    /**
     * Returns the parsed post; setData lets a caller replace it.
     */
    public Community getData() {
        return data;
    }

    public void setData(Community data) {
        this.data = data;
    }
}
