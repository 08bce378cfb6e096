/*
 * Builds one DNS manager on first use and caches it, with resolvers from the Qiniu DNS library
 * chosen by whether HTTP DNS is needed.
 */
package com.http.dns;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class QiniuDns {
    private static DnsManager dns = null;

    public static DnsManager getDnsManager() {
        if (dns == null) {
            dns = initDns();
        }
        return dns;
    }

    /**
     * Calling this directly returns a new manager that is not cached in dns.
     */
    public static DnsManager initDns() {
        DnsManager dnsManager;
        // With HTTP DNS, the HTTP resolver comes before the system DNS server. Otherwise the
        // system server comes first and a fixed public resolver second. If that address cannot be
        // parsed, only the system server is used.
        if (DnsManager.needHttpDns()) {
            //使用 HttpDns（DnspodFree），其次使用 AndroidDnsServer
            IResolver[] resolvers = new IResolver[] {
                    new DnspodFree(),
                    AndroidDnsServer.defaultResolver()
            };
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        } else {
            IResolver[] resolvers;
            try {
                //不使用 HttpDns，使用动态获取的本地域名服务器和 8.8.8.8 作为域名解析服务器
                resolvers = new IResolver[] {
                        AndroidDnsServer.defaultResolver(),
                        new Resolver(InetAddress.getByName("8.8.8.8"))
                };
                dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                resolvers = new IResolver[] {
                        AndroidDnsServer.defaultResolver()
                };
                dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
            }
        }
        return dnsManager;
    }
}
