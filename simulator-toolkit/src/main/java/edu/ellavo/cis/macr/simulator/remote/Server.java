package edu.ellavo.cis.macr.simulator.remote;

import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.logging.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class Server implements Runnable
{

	//	Constants

	private static final boolean DEBUG = true;

	public static final int DEFAULT_LISTENING_PORT = 31337;

	//	Instance Variables

	private ServerSocket serverSocket;

	private final Collection<Connection> connections = new CopyOnWriteArrayList<Connection>();

	private boolean listening;

	private final Environment environment;

	//	Constructors

	public Server(final Environment environment, final int listeningPort)
	{
		this.environment = environment;
		
		Logger.log(this.getClass(), "", environment.toString());

		try
		{
			this.serverSocket = new ServerSocket(listeningPort);
			this.listening = true;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			this.listening = false;
		}
	}

	//	Implementations of Runnable Methods

	public void run()
	{
		while (this.listening)
		{
			try
			{
				final Socket incoming = this.serverSocket.accept();
				Logger.log(this.getClass(), "listening()", "Incoming Connection:");
				// The streams are opened on the connection's own thread, so a client that is slow
				// to send its stream header holds up only its own connection.
				(new Thread(() -> {
					try
					{
						final ObjectOutputStream oStream = new ObjectOutputStream(incoming.getOutputStream());
						// The server's header goes out before the client's is awaited, so a client
						// that reads first does not deadlock.
						oStream.flush();
						final ObjectInputStream iStream = new ObjectInputStream(incoming.getInputStream());
						final Connection connection = new Connection(incoming, iStream, oStream, this.environment);

						this.connections.add(connection);
						connection.run();
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				})).start();
			}
			catch (final IOException e)
			{
				e.printStackTrace();
			}

		}

	}
}
