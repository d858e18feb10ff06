/*
 * Builds an InetSocketAddress for host and port and stores it in the owning session's
 * resolvedAddresses under the host name. The InetSocketAddress constructor tries to resolve the
 * name; an unresolved name is still stored, while exceptions such as an out-of-range port are
 * logged and nothing is stored.
 */
package com.lansalix.sdk.asr.client.core.arbitration;

import java.net.InetSocketAddress;

import com.lansalix.sdk.asr.client.core.util.Logging;

class DnsResolveTask implements Runnable {
    final OnlinePriv.Session owner;
    final String host;
    final int port;

    DnsResolveTask(OnlinePriv.Session owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            owner.resolvedAddresses.put(host, new InetSocketAddress(host,
                    port));
        } catch (Exception e) {
            Logging.log.error("OnlinePriv", "resolve dns", e);
        }
    }
}
