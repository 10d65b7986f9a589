/*
 * Base for socket-based protocol clients. connect opens a socket from the configured factory and
 * applies optional buffer sizes and the connect timeout. onConnected then sets the read timeout
 * and caches the input and output streams that subclasses use. disconnect closes and clears all
 * three, which makes isConnected false. The socket getters and setSoTimeout need a prior connect,
 * since the socket is null before it and after disconnect.
 */
package com.tencent.mail.smtp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient
{
  private static final SocketFactory DEFAULT_SOCKET_FACTORY = SocketFactory.getDefault();

  private static final ServerSocketFactory DEFAULT_SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();
  private ProtocolEventSupport logger = new ProtocolEventSupport();
  /**
   * Milliseconds passed to Socket.connect; 0 means wait without limit.
   */
  protected int connectTimeout = 0;

  /**
   * -1 leaves the platform's buffer size as it is; connect applies only values other than -1.
   */
  private int receiveBufferSize = -1;

  private int sendBufferSize = -1;

  protected Socket socket = null;
  protected InputStream input = null;
  protected OutputStream output = null;
  /**
   * Read timeout applied in onConnected on each connect; 0 means reads block without limit.
   */
  protected int soTimeout = 0;
  protected int maxBufferSize = 0;
  protected SocketFactory socketFactory = DEFAULT_SOCKET_FACTORY;
  protected ServerSocketFactory serverSocketFactory = DEFAULT_SERVER_SOCKET_FACTORY;

  /**
   * Runs right after the socket connects; input and output stay null until it has run.
   */
  protected void onConnected()
    throws IOException
  {
    this.socket.setSoTimeout(this.soTimeout);
    this.input = this.socket.getInputStream();
    this.output = this.socket.getOutputStream();
  }

  public void connect(InetAddress paramInetAddress, int paramInt)
    throws IOException
  {
    this.socket = this.socketFactory.createSocket();
    if (this.receiveBufferSize != -1) {
      this.socket.setReceiveBufferSize(this.receiveBufferSize);
    }
    if (this.sendBufferSize != -1) {
      this.socket.setSendBufferSize(this.sendBufferSize);
    }

    this.socket.connect(new InetSocketAddress(paramInetAddress, paramInt), this.connectTimeout);
    onConnected();
  }

  public void connect(String paramString, int paramInt)
    throws IOException
  {
    connect(InetAddress.getByName(paramString), paramInt);
  }

  /**
   * Close errors are ignored so that each resource still gets its close attempt, and nulling the
   * fields makes isConnected return false.
   */
  public void disconnect()
  {
    closeSocket(this.socket);
    closeStream(this.input);
    closeStream(this.output);
    this.socket = null;
    this.input = null;
    this.output = null;
  }

  private void closeSocket(Socket paramSocket)
  {
    if (paramSocket != null)
      try
      {
        paramSocket.close();
      } catch (IOException localIOException) {
      }
  }

  private void closeStream(Closeable paramCloseable)
  {
    if (paramCloseable != null)
      try {
        paramCloseable.close();
      }
      catch (IOException localIOException)
      {
      }
  }

  public boolean isConnected()
  {
    return this.socket == null ? false : this.socket.isConnected();
  }

  public void setMaxBufferSize(int paramInt)
  {
    this.maxBufferSize = paramInt;
  }

  /**
   * Changes only the current socket's timeout; the soTimeout field used on the next connect keeps
   * its value.
   */
  public void setSoTimeout(int paramInt)
    throws SocketException
  {
    this.socket.setSoTimeout(paramInt);
  }

  public InetAddress getLocalAddress()
  {
    return this.socket.getLocalAddress();
  }

  public int getRemotePort()
  {
    return this.socket.getPort();
  }

  public InetAddress getRemoteAddress()
  {
    return this.socket.getInetAddress();
  }

  public void setConnectTimeoutMillis(int paramInt)
  {
    this.connectTimeout = paramInt;
  }

  /**
   * Events are fired only when at least one listener is registered. The int overload reports a
   * reply, the String overload a command.
   */
  protected void logEvent(int paramInt, String paramString)
  {
    if (getLogger().getListenerCount() > 0)
      getLogger().fireReply(paramInt, paramString);
  }

  protected void logEvent(String paramString1, String paramString2)
  {
    if (getLogger().getListenerCount() > 0)
      getLogger().fireCommand(paramString1, paramString2);
  }

  protected ProtocolEventSupport getLogger()
  {
    return this.logger;
  }
}
