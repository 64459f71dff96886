/*
 * A serializable snapshot of a sleep time, a pause flag and display information, held in public
 * final fields. The collection is stored as the reference given.
 */
package edu.ellavo.cis.macr.simulator.remote;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.io.Serializable;
import java.util.Collection;

public class Data implements Serializable
{

	//	Constants

	private static final long serialVersionUID = 1L;

	//	Instance Variables

	public final int sleepTime;

	public final boolean pause;

	/**
	 * For the whole Data object to be written, this collection and its elements must be
	 * serializable too.
	 */
	public final Collection<DisplayInformation> objects;

	//	Constructors

	public Data(final int sleepTime, final boolean pause, final Collection<DisplayInformation> objects)
	{
		this.sleepTime = sleepTime;
		this.pause = pause;
		this.objects = objects;
	}

}
