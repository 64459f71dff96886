package edu.ellavo.cis.macr.simulator.remote;

import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.logging.ConsoleLog;
import edu.ellavo.cis.macr.simulator.logging.Logger;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The remote server, on a free port, reached over loopback only. */
public class ServerTest {

	@Test
	public void serverAcceptsAConnectionOnItsPort() throws Exception {
		final int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		final List<String> log = new CopyOnWriteArrayList<String>();
		Logger.setLog(log::add);
		try {
			final Thread server = new Thread(new Server(new Environment(), port), "Server");
			server.setDaemon(true);
			server.start();

			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				socket.setSoTimeout(5000);
				new ObjectOutputStream(socket.getOutputStream()).flush();
				// returns once the server has opened its object streams for this connection
				new ObjectInputStream(socket.getInputStream());
			}
			assertTrue(log.toString(), log.contains("Server@listening(): Incoming Connection:"));

			// a client that sends nothing holds up no other, and one may read the header first
			try (Socket silent = new Socket(InetAddress.getLoopbackAddress(), port);
					Socket reader = new Socket(InetAddress.getLoopbackAddress(), port)) {
				reader.setSoTimeout(5000);
				new ObjectInputStream(reader.getInputStream());
			}
		} finally {
			Logger.setLog(new ConsoleLog());
		}
	}
}
