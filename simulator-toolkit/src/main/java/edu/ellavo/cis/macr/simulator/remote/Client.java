package edu.ellavo.cis.macr.simulator.remote;

public class Client implements Runnable
{
	//	Implementations of Runnable Methods

	@Override
	public void run() 
	{
	}
}
