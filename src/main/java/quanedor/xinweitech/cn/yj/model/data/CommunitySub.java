/*
 * Minimal pair of a community tcId and its title, with no behavior.
 */
package quanedor.xinweitech.cn.yj.model.data;

public class CommunitySub {
    public int tcId;
    public String title;
}
