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
		Socket incoming;
		Connection connection;
		ObjectInputStream iStream;
		ObjectOutputStream oStream;

		while (this.listening)
		{
			try
			{
				incoming = this.serverSocket.accept();
				Logger.log(this.getClass(), "listening()", "Incoming Connection:");
				iStream = new ObjectInputStream(incoming.getInputStream());
				oStream = new ObjectOutputStream(incoming.getOutputStream());
				connection = new Connection(incoming, iStream, oStream, this.environment);

				this.connections.add(connection);
				(new Thread(connection)).start();
			}
			catch (final IOException e)
			{
				e.printStackTrace();
			}

		}

	}
}
