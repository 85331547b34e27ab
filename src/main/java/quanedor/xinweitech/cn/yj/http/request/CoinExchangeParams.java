/*
 * Request body naming the user and the coin id okerId to exchange.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CoinExchangeParams extends BaseParams {
    public String userNo;
    public int okerId;//收金币的金币ID
}
