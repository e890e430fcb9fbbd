package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * The Transport SPI over one accepted socket. A message is the 5-byte MessageHeader and a body.
 * The header carries no length, so the body is read as its message type frames it: a tape drive
 * body starts with a 4-byte big-endian count of the bytes that follow that count; an admin or CLI
 * body is what the peer has sent at that moment. The first message is handed out twice:
 * TransportWorker reads it to route the connection, then the handler reads it again.
 */
public class SocketTransport extends CertificateInfo
{
	private final Socket socket;

	private DataInputStream in;

	private OutputStream out;

	private boolean started = false;

	private TransportMessage replay = null;

	public SocketTransport(Socket socket)
	{
		this.socket = socket;
	}

	/**
	 * The settings are read by the provider that accepted the socket.
	 */
	@Override
	public void init(Config params) throws KLMException
	{
	}

	@Override
	public void open() throws KLMException
	{
		try
		{
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
		}
		catch (IOException e)
		{
			throw (KLMException) new KLMException(e.getMessage()).initCause(e);
		}
	}

	@Override
	public synchronized TransportMessage receive() throws KLMException, IOException
	{
		if (replay != null)
		{
			TransportMessage message = replay;
			replay = null;
			return message;
		}
		byte[] head = new byte[MessageHeader.HEADER_SIZE];
		in.readFully(head);
		MessageHeader header = new MessageHeader(head);
		byte[] body;
		if (header.getMajorType() == MessageHeader.TAPE_DRIVE_MAJOR_TYPE)
		{
			int length = in.readInt();
			if (length < 0 || length > Integer.MAX_VALUE - 4)
			{
				throw new IOException("Invalid message length: " + length);
			}
			// read in chunks as it arrives, so memory grows only with the bytes the peer sends
			byte[] rest = in.readNBytes(length);
			if (rest.length < length)
			{
				throw new EOFException();
			}
			body = new byte[4 + length];
			System.arraycopy(EKMKeyStoreInfoProvider.LongToByteArray(length, 4), 0, body, 0, 4);
			System.arraycopy(rest, 0, body, 4, length);
		}
		else
		{
			body = new byte[in.available()];
			in.readFully(body);
		}
		TransportMessage message = new TransportMessage(header, body);
		if (!started)
		{
			started = true;
			replay = message;
		}
		return message;
	}

	@Override
	public int available()
	{
		try
		{
			return in.available();
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	@Override
	public synchronized void send(TransportMessage message) throws IOException
	{
		out.write(message.getMessage());
		out.flush();
	}

	@Override
	public void close() throws IOException
	{
		socket.close();
	}

	@Override
	public boolean isClosed()
	{
		return socket.isClosed();
	}

	@Override
	public String getType()
	{
		return socket instanceof SSLSocket ? SslTransportProvider.NAME : TcpTransportProvider.NAME;
	}

	@Override
	public int getPort()
	{
		return socket.getLocalPort();
	}

	@Override
	public String getInetAddress()
	{
		return socket.getInetAddress().getHostAddress();
	}
}
