/*
 * Sends one prebuilt DNS query packet over UDP to port 53 of the given server and returns the raw
 * reply bytes. query opens a non-blocking channel registered with its own selector, binds a random
 * local port, connects and writes the packet. It then waits through awaitReadable until the key is
 * readable or a deadline passes. The timeout is per instance and applies to every later query on
 * it.
 */
package com.tencent.qqmusicsdk.network.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.SecureRandom;

/** 
 * @ClassName: UdpDnsResolver 
 * @Description: udp dns解析
 */
final class UdpDnsResolver
{
    private static SecureRandom random = new SecureRandom();

    private long timeoutMillis = 5000;

    public byte[] query(String serverIp, byte[] queryData) throws IOException
    {
        SelectionKey key = null;

        try
        {
            DatagramChannel channel = DatagramChannel.open();
            channel.configureBlocking(false);
            Selector selector = Selector.open();
            key = channel.register(selector, SelectionKey.OP_READ);
            DatagramChannel udp = (DatagramChannel) key.channel();
            // nextInt(64511) yields 0 to 64510, so the local port falls in 1024 to 65534, above
            // the well-known port range.
            int localPort = random.nextInt(64511) + 1024;
            SocketAddress localAddress = new InetSocketAddress(localPort);
            udp.socket().bind(localAddress);
            udp.connect(new InetSocketAddress(InetAddress.getByName(serverIp), 53));
            ByteBuffer buffer = ByteBuffer.wrap(queryData);
            udp.write(buffer);
            // A plain UDP DNS message is at most 512 bytes; a longer datagram is cut to this
            // buffer's size by the channel read.
            byte[] responseData = new byte[512];
            // The deadline is fixed once, so repeated waits share a single budget instead of each
            // getting the full timeout.
            long endtime = System.currentTimeMillis() + timeoutMillis;
            try
            {
                while (key.isReadable() == false)
                {
                    awaitReadable(key, endtime);
                }
            }
            finally
            {
                // Interest is cleared only on a valid key, because changing a cancelled key's
                // interest set throws.
                if (key.isValid()) key.interestOps(0);
            }
            buffer = ByteBuffer.wrap(responseData);
            long readNumber = udp.read(buffer);
            // A non-blocking read returns 0 when no datagram is waiting, and that case yields null
            // rather than an empty array.
            if (readNumber <= 0) return null;
            int len = (int) readNumber;
            byte[] responseNewData = new byte[len];
            System.arraycopy(responseData, 0, responseNewData, 0, len);
            return responseNewData;
        }
        finally
        {
            // Closing both the selector and the channel here runs on success, on timeout and on
            // any I/O error.
            if (key != null)
            {
                key.selector().close();
                key.channel().close();
            }
        }
    }

    public void setTimeoutMillis(long timeoutMillis)
    {
        // Zero or negative values are ignored and the previous timeout is kept, which starts at
        // 5000 ms.
        if (timeoutMillis > 0) this.timeoutMillis = timeoutMillis;
    }

    private static void awaitReadable(SelectionKey key, long endTimeMillis) throws IOException
    {
        int selectedNumber = 0;
        long timeoutMillis = endTimeMillis - System.currentTimeMillis();
        // select(0) would block with no limit, so exactly zero remaining uses selectNow; a
        // negative remainder skips both and leaves the count at 0.
        if (timeoutMillis > 0L) selectedNumber = key.selector().select(timeoutMillis);
        else if (timeoutMillis == 0L) selectedNumber = key.selector().selectNow();
        // No ready key in time raises SocketTimeoutException, which leaves query through its
        // finally block.
        if (selectedNumber == 0) throw new SocketTimeoutException();
    }
}
