package com.melvevo.employee;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/** Stands in for a network receipt printer: listens on 127.0.0.1:9100 and keeps every byte it is sent. */
public final class NetworkPrinter implements Closeable {
	private final ServerSocket server;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public NetworkPrinter() throws IOException {
		server = new ServerSocket();
		// Set before bind, so port 9100 can be bound again straight after the previous test closed
		// it.
		server.setReuseAddress(true);
		// A fixed port: only one instance can exist at a time, and bind throws if the port is
		// taken.
		server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100));
		Thread accept = new Thread(() -> {
			// Connections are served one after another; each is read to its end, and the loop runs
			// until close().
			while (!server.isClosed()) {
				try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						// The test thread reads through bytes() while this thread writes.
						synchronized (received) {
							received.write(buf, 0, n);
						}
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		// As a daemon, a thread still blocked in accept cannot keep the JVM alive.
		accept.setDaemon(true);
		accept.start();
	}

	public byte[] bytes() {
		synchronized (received) {
			return received.toByteArray();
		}
	}

	/** What was printed, read as the GBK text these printers take. */
	public String text() {
		return new String(bytes(), Charset.forName("GBK"));
	}

	@Override
	public void close() throws IOException {
		// Closing makes the blocked accept throw, which ends the accept loop.
		server.close();
	}
}
