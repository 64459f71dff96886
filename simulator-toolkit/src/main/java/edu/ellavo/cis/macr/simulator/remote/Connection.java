/*
 * Wraps one socket and its already-opened object streams. write sends each object at once, and
 * read returns the next object, or null after a failed read. Callers must not mix up the two
 * streams of different sockets.
 */
package edu.ellavo.cis.macr.simulator.remote;

import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class Connection implements Runnable
{
	//	Instance Variables

	private final Socket socket;

	private final ObjectInputStream input;

	private final ObjectOutputStream output;

	//	Constructors
	
	public Connection(final Socket socket, final ObjectInputStream input, final ObjectOutputStream output, final Environment environment)
	{
		this.socket = socket;
		this.input = input;
		this.output = output;
	}

	//	Implementations of Runnable Methods

	public void run()
	{
	}

	//	Methods

	public Object read()
	{
		try
		{
			return this.input.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		// Null also arrives when the peer wrote a null, so the caller cannot tell a failed read
		// from a sent null.
		return null;
	}
	
	public void write(final Object object)
	{
		try
		{
			this.output.writeObject(object);
			// Flushing pushes the object out at once instead of leaving it in the stream's buffer.
			this.output.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString()
	{
		return this.socket.toString();
	}
}
