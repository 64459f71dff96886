package edu.ellavo.cis.macr.simulator.environment;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.util.Collection;

/**
 * Interface to display objects, used for interactive environment manipulation.
 *
 */
public interface DisplayInterface {
    /**
     * @return the amount of time, in milliseconds, will sleep between moves
     */
    public long getSleepTime();

    /**
     * @param sleepTime the sleep time in milliseconds
     */
    public void setSleepTime(final long sleepTime);

    /**
     * Pause the environment by waiting on a lock
     */
    public void pause();

    /**
     * Resume the environment by signaling the held lock
     */
    public void unpause();

    /**
     * Get the display changes that has been made to the environment.
     * @return a collection of <code>DisplayInformation</code> objects
     * which hold tangible object information
     * @throws InterruptedException thrown during <code>BlockingQueue</code>.take()
     */
    public Collection<DisplayInformation> getUpdatedDisplayChanges() throws InterruptedException;

    /**
     * Get the display changes to objects in the environment that are
     * intangible
     * @return a collection of <code>DisplayInformation</code> objects
     * which hold intangible object information
     */
    public Collection<DisplayInformation> getRemovedDisplayChanges();
}
