/*
 * Thread that resolves a host name to an IP address string. After run finishes, address holds the
 * result, or "" on any failure; it is null until resolution completes.
 */
package com.tencent.encoding;

import java.net.InetAddress;
import java.net.URL;

class HostResolver extends Thread {

    public String host;
    public String address = null;

    public HostResolver(String host) {
        this.host = host;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public void run() {
        try {
            if (!host.startsWith("http://") && !host.startsWith("https://")) {
                host = "http://" + host;
            }
            URL url = new URL(host);
            InetAddress addr = InetAddress.getByName(url.getHost());
            address = addr.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            address = "";
        }
    }
}
