/*
 * Resolves host names for OkHttp through the system resolver and reorders the results so that IPv4
 * addresses come before IPv6 ones. A null host name, or a NullPointerException from the resolver,
 * is raised as UnknownHostException.
 */
package quanedor.xinweitech.cn.yj.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * @Description:dns解析结果中IPv4地址排在IPv6地址之前
 */
public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {

            List<InetAddress> list = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    // Inserting at the front reverses the resolver's order among IPv4 addresses:
                    // v4 results A then B come out as B, A, followed by the IPv6 addresses in
                    // their original order.
                    list.add(0, address);
                } else {
                    list.add(address);
                }
            }
            return list;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;

        }


    }
}
