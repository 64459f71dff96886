package edu.ellavo.cis.macr.simulator.environment;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.display.GUIDisplay;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.object.IntangibleObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.utils.XMLUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Description: This class stands for the environment for the Agents
 * in the simulator. The interaction of agents and changes of the environment
 * are presented in this class.</p>
 * 
 *
 */
public class Environment implements Runnable, DisplayInterface, State, Serializable {


    /** debugging flag */
    private static final boolean DEBUG = false;

    /**
     * The environment of this macro, a simple application of
     * singleton, therefore, avoiding multiple declarations.
     */
    private static Environment environment = null;

    /**
     * Lock to handle the data being changed
     */
    private final Lock dataLock = new ReentrantLock();

    /**
     * Lock to handle the pause buttons.
     */
    private final Lock pause = new ReentrantLock();

    /**
     * Holds an atomic integer for the amount of agents still live. This is
     * the amount of agents that the <code>CyclicBarrier</code> must wait on.
     */
    private final AtomicInteger numberOfLiveAgents = new AtomicInteger();

    /**
     * Holds the amount of time that will expire between environment turns.
     * This is useful to see results.
     */
    private final AtomicLong sleepTime = new AtomicLong();

    /**
     * Holds the tangible objects in the environment in a Collection.
     * Tangible objects cannot overlap.
     */
    private final Map<UniqueIdentifier, TangibleObject> tangibleObjects = new ConcurrentHashMap<UniqueIdentifier, TangibleObject>();

    /**
     * Holds the intangible objects in the environment in a Collection.
     * Intangible objects can overlap.
     */
    private final Map<UniqueIdentifier, IntangibleObject> intangibleObjects = new ConcurrentHashMap<UniqueIdentifier, IntangibleObject>();

    /**
     * Objects stored by their classes. This can facilitate the retrieval of
     * objects of some type in the environment (say Agents). This is far better
     * than using instanceOf() to filter through the objects in getObjects().
     */
    private final Map<Class<? extends IObject>, Collection<IObject>> objectsByClass = new ConcurrentHashMap<Class<? extends IObject>, Collection<IObject>>();

    /**
     * Holds the agents in the environment in a list.
     */
    private final Map<UniqueIdentifier, IAgent> agents = new ConcurrentHashMap<UniqueIdentifier, IAgent>();

    /**
     * A queue (FIFO) for the agents that wait to be instantiated on a thread
     * to run.
     */
    private final Queue<IAgent> agentsWaitingToJoin = new ConcurrentLinkedQueue<IAgent>();

    /**
     * Holds the synchronizing function (cyclic barrier) that allows the
     * threads to wait on each other to complete a turn. When all threads
     * are done with a turn, the barrier action is run which moves the
     * simulated environment forward to the next turn.
     */
    private CyclicBarrier synchronizer;

    /**
     * Used to keep an entire history of the environment's state
     */
    private final Queue<DisplayInformation> history = new ConcurrentLinkedQueue<DisplayInformation>();

    // the updated changed object's display information
    private final BlockingQueue<DisplayInformation> updatedDisplayChangesQueue =
        new LinkedBlockingQueue<DisplayInformation>();

    // the removed changed object's display information
    private final BlockingQueue<DisplayInformation> removedDisplayChangesQueue =
        new LinkedBlockingQueue<DisplayInformation>();

    /**
     * The termination criteria for simulation
     */
    private TerminationCriteria terminationCriteria = null;

    /**
     * Gets the instantiated single environment of this macro. If the
     * environment hasn't been instantiated, it is now.
     * @return this macro's single environment.
     */
    public static final Environment getEnvironment() {
        // The instance is created on the first call and returned on every later call. main loads
        // files into this same instance before the display is built.
        if (environment == null)
            environment = new Environment();

        return environment;
    }

    /**
     * Add the specified tangible object to the environment's collection.
     * @param tangibleObject the tangible object to add
     * @return true - if the object was successfully added, or false if
     * there is another object at the same position
     */
    public final boolean addTangibleObject(final TangibleObject tangibleObject) {
        // Holding the data lock across the collision scan and the put stops another add from
        // claiming the same space between them. The lock is reentrant, so addAgent can call this
        // while it already holds the lock.
        lockData();

        try {
            // A duplicate identifier is rejected before any collision check is done.
            if (!tangibleObjects.containsKey(tangibleObject.getObjectIdentifier())) {
                // This is a linear scan; a collision with any single existing tangible object
                // rejects the add.
                for (final TangibleObject ito : tangibleObjects.values())
                    if (tangibleObject.isColliding(ito))
                        return false;

                // The object is stored before the display is notified, so notifyDisplayChanges
                // finds its identifier and queues an update rather than a removal.
                tangibleObjects.put(tangibleObject.getObjectIdentifier(), tangibleObject);
                addObjectByClass(tangibleObject);
                informEnvironmentalChanges(tangibleObject);

                return true;
            } else
                return false;
        } finally {
            unlockData();
        }
    }

    /**
     * Checks to see if the specified tangible object is in the environment
     * @param tangibleObject the object to look for
     * @return true if the collection contains the specified object, false
     * otherwise
     */
    public final boolean containsTangibleObject(final TangibleObject tangibleObject) {
        // The lookup is by identifier only; position plays no part.
        return tangibleObjects.containsKey(tangibleObject.getObjectIdentifier());
    }

    /**
     * Checks if an object is in the cell at the x,y position
     * @param x the x position to check
     * @param y the y position to check
     * @return true if there is an object at the x,y position, false
     * otherwise
     */
    public final boolean hasTangibleObjectAt(final int x,
                                             final int y) {
        // This read takes no lock. ConcurrentHashMap iteration does not fail under concurrent
        // changes, but it may miss or include objects changed during the scan.
        for (final TangibleObject ito : tangibleObjects.values())
            if (ito.isAt(x, y))
                return true;

        return false;
    }

    /**
     * Returns the object at the position specified in the environment.
     * @param x the x position to lookup
     * @param y the y position to lookup
     * @return the tangible object at the given position, or null if no
     * tangible object at that position
     */
    public final TangibleObject getTangibleObjectAt(final int x,
                                                    final int y) {
        // The first match in map iteration order is returned; that order is unspecified.
        for (final TangibleObject ito : tangibleObjects.values())
            if (ito.isAt(x, y))
                return ito;

        return null;
    }

    /**
     * Allows for easy iteration of all objects in the environment.
     * @return the objects of the environment in a Collection collection
     */
    public final Collection<TangibleObject> getTangibleObjects() {
        return tangibleObjects.values();
    }

    /**
     * Remove a tangible object in the environment
     * @param tangibleObject the tangible object to remove
     */
    public final void removeTangibleObject(final TangibleObject tangibleObject) {
        lockData();
        try {
            // The object is removed from the map before the notification, so notifyDisplayChanges
            // no longer finds its identifier and queues a removal.
            tangibleObjects.remove(tangibleObject.getObjectIdentifier());
            removeObjectByClass(tangibleObject);
            informEnvironmentalChanges(tangibleObject);
        } finally {
            unlockData();
        }
    }

    /**
     * Removes the tangible object at position x,y from the environment.
     * @param x the x position to remove from
     * @param y the y position to remove from
     */
    public final void removeTangibleObjectAt(final int x,
                                             final int y) {
        // The lock is held across the lookup and the removal, so the object found is the one
        // removed. removeTangibleObject takes the same reentrant lock again.
        lockData();

        try {
            final TangibleObject tangibleObject = getTangibleObjectAt(x, y);

            if (tangibleObject != null)
                removeTangibleObject(tangibleObject);
        } finally {
            unlockData();
        }
    }

    /**
     * Adds the specified intangible object to the environment's collection.
     * @param intangibleObject the ingangible object to add
     * @return true - if the object was successfully added, or false if
     * an object with the same identifier already exists
     */
    public final boolean addIntangibleObject(final IntangibleObject intangibleObject) {
        lockData();

        try {
            if (intangibleObjects.containsKey(intangibleObject.getObjectIdentifier()))
                return false;

            // There is no collision check here, because intangible objects may share cells.
            intangibleObjects.put(intangibleObject.getObjectIdentifier(), intangibleObject);
            addObjectByClass(intangibleObject);
            // The object is put in the map first, so this change goes to the updated queue.
            notifyDisplayChanges(intangibleObject.toDisplayInformation());

        } finally {
            unlockData();
        }

        // This is reached only when the add went through; a duplicate returns false above.
        return true;
    }

    /**
     * Checks to see if the specified intangible object is in the environment
     * @param intangibleObject the object to look for
     * @return true if the collection contains the specified object, false
     * otherwise
     */
    public final boolean containsIntangibleObject(final IntangibleObject intangibleObject) {
        return intangibleObjects.containsKey(intangibleObject.getObjectIdentifier());
    }

    /**
     * Checks if an object is in the cell at the x,y position
     * @param x the x position to check
     * @param y the y position to check
     * @return true if there is an object at the x,y position, false
     * otherwise
     */
    public final boolean hasIntangibleObjectAt(final int x,
                                               final int y) {
        for (final IntangibleObject ito : intangibleObjects.values())
            if (ito.isAt(x, y))
                return true;

        return false;
    }

    /**
     * Returns all objects at the position specified in the environment.
     * @param x the x position to lookup
     * @param y the y position to lookup
     * @return all objects at the given position
     */
    public final Collection<IntangibleObject> getIntangibleObjectsAt(final int x,
                                                                     final int y) {
        // A fresh list is built on each call, so callers may modify it. removeIntangibleObjectsAt
        // relies on this to remove objects while it loops.
        final Collection<IntangibleObject> result = new ArrayList<IntangibleObject>();

        for (final IntangibleObject ito : intangibleObjects.values())
            if (ito.isAt(x, y))
                result.add(ito);

        return result;
    }

    /**
     * Allows for easy iteration of all objects in the environment.
     * @return the objects of the environment in a Collection collection
     */
    public final Collection<IntangibleObject> getIntangibleObjects() {
        // This is a view of the map, not a copy.
        return intangibleObjects.values();
    }

    /**
     * Remove a intangible object in the environment
     * @param intangibleObject the intangible object to remove
     */
    public final void removeIntangibleObject(final IntangibleObject intangibleObject) {
        lockData();
        try {
            // The object is removed from the map before the notification, so the change is queued
            // as a removal.
            intangibleObjects.remove(intangibleObject.getObjectIdentifier());
            removeObjectByClass(intangibleObject);
            informEnvironmentalChanges(intangibleObject);
        } finally {
            unlockData();
        }
    }

    /**
     * Removes the intangible object at position x,y from the environment.  Removes
     * ALL intangible objects at that position.
     * @param x the x position to remove from
     * @param y the y position to remove from
     */
    public final void removeIntangibleObjectsAt(final int x,
                                                final int y) {
        lockData();

        try {
            // The loop runs over the snapshot from getIntangibleObjectsAt, not the map itself, so
            // removing objects inside it is allowed.
            for (final IntangibleObject ito : getIntangibleObjectsAt(x, y))
                removeIntangibleObject(ito);
        } finally {
            unlockData();
        }
    }

    /**
     * Adds the specified object's class as a key if it doesn't exist. This then
     * puts the object in the colection associated with the object's class hash.
     * @param object the object to add
     */
    private final void addObjectByClass(final IObject object) {
        // The key is the exact runtime class, so a subclass instance goes into its own list and
        // not its superclass's. Every caller holds the data lock, which keeps this check and the
        // put together.
        if (!objectsByClass.containsKey(object.getClass()))
            objectsByClass.put(object.getClass(), new CopyOnWriteArrayList<IObject>());

        // The list is only added to here and removed from in removeObjectByClass; both run under
        // the data lock held by their callers. Each change copies the list, so a caller of
        // getObjectsByClass iterates a snapshot while other threads add or remove.
        objectsByClass.get(object.getClass()).add(object);
    }

    /**
     * Removes the specified object from its respective collection, based on
     * the object's class. There must exist a key in the environment's
     * <code>Map<Class, List<IObject>></code>
     * @param object the object to remove
     */
    private final void removeObjectByClass(final IObject object) {
        // If no object of this runtime class was ever added, get returns null and this throws
        // NullPointerException.
        objectsByClass.get(object.getClass()).remove(object);
    }

    /**
     * Gets all objects of the specified class type.
     * @param <ClassType> the class type - must be the same type as
     *		specified in <code>objectClass</code>
     * @param objectClass the class type to get the objects of
     * @return the collection of object of the specified class type
     */
    public final <ClassType> Collection<IObject> getObjectsByClass(final Class<ClassType> objectClass) {
        // This returns the stored list itself, not a copy, or null for a class that was never
        // added.
        return objectsByClass.get(objectClass);
    }

    /**
     * Adds the specified agent to the environment's collection
     * @param agent the agent to add
     * @return true if the agent was added successfully, false if an agent
     *		with the same ID already exists
     * @see #endTurn()
     * @see #disableAgent()
     */
    public final boolean addAgent(final IAgent agent) {
        lockData();

        try {
            // An agent must also enter as a tangible object. A new identifier whose position
            // collides with an existing object adds nothing.
            if (!agents.containsKey(agent.getAgentIdentifier()))

                // if not a tangible object, the agent cannot be added
                if (addTangibleObject(agent)) {
                    // The agent is registered only after the tangible add succeeds, so every agent
                    // is also a tangible object.
                    agents.put(agent.getAgentIdentifier(), agent);
                    // The agent is queued to be counted and started on its own thread by the next
                    // run().
                    agentsWaitingToJoin.add(agent);
                } else
                    return false;
            else
                return false;
        } finally {
            unlockData();
        }

        return true;
    }

    /**
     * Determines if the environment has an agent based on the unique identifier
     * @param identifier the identifier to lookup
     * @return true if the agent exists, false otherwise
     */
    public final boolean containsAgent(final UniqueIdentifier identifier) {
        return agents.containsKey(identifier);
    }

    /**
     * Retrieve an agent by its identifier
     * @param identifier the identifier associated with the agent
     * @return the agent or null if not found
     */
    public final IAgent getAgent(final UniqueIdentifier identifier) {
        return agents.get(identifier);
    }

    /**
     * Retrieve all of the agents.
     * @return the agents in the environment in a Collection collection
     */
    public final Collection<IAgent> getAgents() {
        return agents.values();
    }

    /**
     * Locks the environment so no threads can change the data
     */
    public final void lockData() {
        dataLock.lock();
    }

    /**
     * Unlocks the environment so threads can change the data
     */
    public final void unlockData() {
        dataLock.unlock();
    }

    /**
     * Tells the environment to let the display know that the environment changed.
     * @param object the object that changed
     */
    private final void informEnvironmentalChanges(final IObject object) {
        notifyDisplayChanges(object.toDisplayInformation());
    }

    /**
     * Used by a thread to let the display know how to update the display
     * should be updated based on the parameter object. This is later
     * accessed using Environment.getUpdatedDisplayChanges()
     * @param displayInformation the object to update the display with
     */
    public final void notifyDisplayChanges(final DisplayInformation displayInformation) {
        // Routing rule: an identifier still found in either map is an update, and one found in
        // neither is a removal. Callers must therefore change the maps before they notify.
        if (!tangibleObjects.containsKey(displayInformation.getIdentifier()) &&
            !intangibleObjects.containsKey(displayInformation.getIdentifier()))
            removedDisplayChangesQueue.add(displayInformation);
        else
            updatedDisplayChangesQueue.add(displayInformation);
    }

    /**
     * Tells the environment that this thread is done moving (after
     * thinking). This is the wrapper for CyclicBarrier.await()
     */
    public final void endTurn() {
        try {
            // This blocks until every live agent has called it. The last thread to arrive runs
            // this environment's run() as the barrier action, and then all of them are released.
            synchronizer.await();
            // @see CyclicBarrier
        } catch (final InterruptedException e) {
            // An interrupt or a broken barrier is printed, and the caller carries on as if the
            // turn had ended.
            e.printStackTrace();
        } catch (final BrokenBarrierException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the environment the thread should be disabled since this
     * agent can no longer move.
     */
    public final void disableAgent() {
        // The count is lowered first, so the next run() sizes its barrier with one fewer party.
        // This call still counts toward the current barrier.
        numberOfLiveAgents.decrementAndGet();
        endTurn();
    }

    /**
     * @return the amount of time, in milliseconds, will sleep between moves
     */
    public final long getSleepTime() {
        return sleepTime.get();
    }

    /**
     * @param sleepTime the sleep time in milliseconds
     */
    public final void setSleepTime(final long sleepTime) {
        // Negative values are stored as 0, which makes run() skip sleeping.
        this.sleepTime.set(sleepTime <= 0 ? 0 : sleepTime);
    }

    /**
     * Pause the environment by waiting on a lock
     */
    public final void pause() {
        // ReentrantLock lets only the thread holding it unlock, so unpause must come from the same
        // thread that paused.
        pause.lock();
    }

    /**
     * Resume the environment by signaling the held lock
     */
    public final void unpause() {
        pause.unlock();
    }


    /**
     * Get the display changes that has been made to the environment.  This
     * method does not return catched display changes, this means that the
     * user will only see the display changes after they have occured.
     * @return a collection of <code>DisplayInformation</code> objects
     * @see #notifyDisplayChanges(DisplayInformation)
     * @throws InterruptedException thrown during <code>BlockingQueue</code>.take()
     */
    public final Collection<DisplayInformation> getUpdatedDisplayChanges() throws InterruptedException {
        final Collection<DisplayInformation> result = new ArrayList<DisplayInformation>();

        DisplayInformation displayInformation = null;

        // take() blocks until at least one change is queued. drainTo then collects the rest
        // without waiting, so the display receives all pending changes in one batch.
        while ((displayInformation = updatedDisplayChangesQueue.take()) == null) {
        }

        result.add(displayInformation);

        updatedDisplayChangesQueue.drainTo(result);

        return result;
    }

    /**
     * Get the display changes that has been made to the environment.  This
     * method does not return catched display changes, this means that the
     * user will only see the display changes after they have occured.
     * @return a collection of <code>DisplayInformation</code> objects
     * @see #notifyDisplayChanges(DisplayInformation)
     */
    public final Collection<DisplayInformation> getRemovedDisplayChanges() {
        final Collection<DisplayInformation> result = new ArrayList<DisplayInformation>();

        // This never blocks; the list is empty when nothing was removed.
        removedDisplayChangesQueue.drainTo(result);

        return result;
    }

    /**
     * This method adds a termination criteria to the environment
     * @param terminationCriteria the criteria
     */
    public final void addTerminationCriteria(final TerminationCriteria terminationCriteria) {
        // Any earlier criterion is replaced, so only the last one added is checked in run().
        this.terminationCriteria = terminationCriteria;
    }

    /**
     * Accept the filename to load a file from
     * @param filename the filename to load from
     */
    public final void loadState(final String filename) {
        XMLUtils.loadFile(filename, this);
    }

    /**
     * Accept the filename to load a file from
     * @param file the filename to load from
     */
    public final void loadState(final File file) {
        XMLUtils.loadFile(file, this);
    }

    /**
     * Accept the filename to save into
     * @param filename the filename to save into
     */
    public final void saveState(final String filename) {
        XMLUtils.saveFile(filename, this);
    }

    /**
     * Accept the filename to save into
     * @param file the filename to save into
     */
    public final void saveState(final File file) {
        XMLUtils.saveFile(file, this);
    }

    /**
     * The method to start the environment and continually run its turns.  When
     * a turn is complete, the barrier's action will be fired. This means that
     * this environment thread completes after the agents complete their turn.
     * In some cases, it may update the environment before the other threads
     * run. After this thread has updated the world, it allows for the
     * threads waiting on the Environment.endTurn() method to continue.
     * Additionally, this method determines if the simulation should stop.
     */
    public final void run() {

        // let it be known that this is not paused
        pause();
        // Acquiring and releasing the lock at once blocks here while another thread holds the
        // pause lock, and passes straight through otherwise.
        unpause();

        // check if the termination criteria is satisfied; if so, stop every agent
        if (terminationCriteria != null && terminationCriteria.isAccomplished()) {
            for (final IAgent agent : agents.values())
                agent.disable();
            return;
        }

        // check if the thread should sleep
        if (sleepTime.get() > 0) {
            // run() is the barrier action, so all agents are still waiting while this sleeps. The
            // sleep therefore sets the pace of each turn.
            try {
                Thread.sleep(sleepTime.get());
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        // add the number of agents we can still move
        final int joining = agentsWaitingToJoin.size();
        numberOfLiveAgents.addAndGet(joining);

        // Agents queued since the last turn are counted before the barrier is sized. For example,
        // 3 live agents with 1 disabled and 2 newly queued gives 3 - 1 + 2 = 4 parties. A new
        // barrier is built only when that count differs from the current one.
        if (numberOfLiveAgents.get() > 0) {
            // don't create a new barrier if it will have the same number
            // of participants (saves time)
            if (synchronizer == null || synchronizer.getParties() != numberOfLiveAgents.get())
                // allow it to run the action right before threads continue running
                synchronizer = new CyclicBarrier(numberOfLiveAgents.get(), this);
        } else {
            // With no live agents there is no barrier, so nothing here triggers another run().
            synchronizer = null;


        }

        // Threads are started only after the barrier has been sized to include them, so their
        // first endTurn waits on a barrier that counts them. Only the agents counted above are
        // started; one queued since then waits for the next run().
        for (int joined = 0; joined < joining; joined++) {
            final IAgent agent = agentsWaitingToJoin.poll();
            // Each thread is named after its agent's identifier.
            new Thread(agent, agent.getAgentIdentifier().toString()).start();
        }


    }

   /**
    * The main method to start the simulation.
    * @param args the string arguments
    */
   public static final void main(final String[] args) {

       final String[] argumentsDescription =
       {"title of the application",
        "name of the file to load"};

       // At least a title and one file are required. Every argument after the title is loaded, in
       // order, into the single environment before the display opens.
       if (args.length >= argumentsDescription.length) {
           for (int i = 1; i < args.length; i++) {
                XMLUtils.loadFile(new File(args[i]), getEnvironment());
           }

           new GUIDisplay(args[0]);
       } else
           printHelp(argumentsDescription);
   }

   private static void printHelp(final String[] argumentsDescription) {
       // The required count is taken from the description array, so adding a description also
       // raises the minimum number of arguments.
       System.out.println(String.format("%d arguments required:", argumentsDescription.length));

       for (int i = 0; i < argumentsDescription.length; i++)
           System.out.println(String.format("arg%d - %s", i, argumentsDescription[i]));
   }
}
