/*
 * Moves an agent one grid cell forward or backward along the direction it faces, or turns it left
 * or right, and carries along every object its capabilities hold. Each public action first calls
 * agentStatus(), calls endTurn() if an action was already taken since reset(), and then works
 * between lockData() and unlockData(). A move is checked cell by cell for the agent and for each
 * attached object. Only if every target is free does doMove shift them, and a random slip can
 * leave the actual positions unchanged while the agent's Location capability still advances. Both
 * failure rates are clamped to [0,1] and are written out for XML and for display.
 */
package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.Direction;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.attributes.HasAttachedObject;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SteeredMovement extends AbstractCapabilityAction
{
    private static final boolean DEBUG = false;

    /**
     * Probability that a move slips; doMove compares it with Math.random(), so at 0.2 about one
     * move in five slips.
     */
    private double slippageFailure;
    private double speedFailure;
    /**
     * Set by every action and cleared only by reset(); while it is true, the next action calls
     * endTurn() before it acts.
     */
    private boolean hasMoved = false;

    public SteeredMovement(IAgent agent, Environment environment, double slippageFailure, double speedFailure)
    {
        super(SteeredMovement.class, agent, environment);
        setSlippageFailure(slippageFailure);
        setSpeedFailure(speedFailure);
    }

    public boolean forward()
    {
        agentStatus();
        if (hasMoved)
            endTurn();
        hasMoved = true;

        // The unlock sits in finally, so the lock is released even if the move throws.
        lockData();
        try
        {
            int toAbsoluteX = getOwnerAgent().getActualLocation().getX();
            int toAbsoluteY = getOwnerAgent().getActualLocation().getY();
            // Y grows northward: facing EAST from (3,4) the target is (4,4), and facing NORTH it
            // is (3,5). A direction outside these four cases leaves the target at the current
            // cell.
            switch (getOwnerAgent().getDirection())
            {
                case EAST:
                    ++toAbsoluteX;
                    break;
                case NORTH:
                    ++toAbsoluteY;
                    break;
                case SOUTH:
                    --toAbsoluteY;
                    break;
                case WEST:
                    --toAbsoluteX;
            }
            return moveAgent(toAbsoluteX, toAbsoluteY);
        }
        finally
        {
            unlockData();
        }
    }

    public boolean reverse()
    {
        agentStatus();
        if (hasMoved)
            endTurn();
        hasMoved = true;

        lockData();
        try
        {
            int toAbsoluteX = getOwnerAgent().getActualLocation().getX();
            int toAbsoluteY = getOwnerAgent().getActualLocation().getY();
            // This is the opposite step of forward(): facing EAST from (3,4) the target is (2,4).
            switch (getOwnerAgent().getDirection())
            {
                case EAST:
                    --toAbsoluteX;
                    break;
                case NORTH:
                    --toAbsoluteY;
                    break;
                case SOUTH:
                    ++toAbsoluteY;
                    break;
                case WEST:
                    ++toAbsoluteX;
            }
            return moveAgent(toAbsoluteX, toAbsoluteY);
        }
        finally
        {
            unlockData();
        }
    }

    private boolean moveAgent(int toAbsoluteX, int toAbsoluteY)
    {
        // check if the agent or any of its objects moving to an empty space
        boolean result = true;
        // Each attached object is tested at the agent's offset, so when the agent goes from (3,4)
        // to (4,4), an object at (3,5) is tested against (4,5). With &=, checking continues after
        // a failure, and any blocked cell cancels the whole move, so nothing shifts.
        for (IObject o: getAttachedObjects())
            if (o instanceof TangibleObject)
                result &= isValidMove((TangibleObject)o, o.getActualLocation().getX() + toAbsoluteX - getOwnerAgent().getActualLocation().getX(), o.getActualLocation().getY() + toAbsoluteY - getOwnerAgent().getActualLocation().getY());
        result &= isValidMove(getOwnerAgent(), toAbsoluteX, toAbsoluteY);

        if (result)
        {
            doMove(toAbsoluteX, toAbsoluteY);
            return true;
        }

        return false;
    }

    private boolean isValidMove(TangibleObject objectToMove, int toAbsoluteX, int toAbsoluteY)
    {
        // the target is blocked by any tangible object there, unless it is the agent's own cell or
        // an attached object's, which move away in the same step
        if (hasTangibleObjectAt(toAbsoluteX, toAbsoluteY) && (getOwnerAgent().getActualLocation().getX() != toAbsoluteX || getOwnerAgent().getActualLocation().getY() != toAbsoluteY)
                && !getAttachedObjects().contains(getTangibleObjectAt(toAbsoluteX, toAbsoluteY)))
            return false;

        return true;
    }

    private void doMove(int toAbsoluteX, int toAbsoluteY)
    {
        // A slip happens when the draw is at most slippageFailure; then the attached objects and
        // the agent's actual location stay put.
        double slippage = Math.random();
        if (slippage > slippageFailure)
        {
            for (IObject o: getAttachedObjects())
            {
                // Offsets use the agent's old actual location, which is updated only at the end;
                // setting it first would make every offset zero.
                int x = toAbsoluteX - getOwnerAgent().getActualLocation().getX() + o.getActualLocation().getX();
                int y = toAbsoluteY - getOwnerAgent().getActualLocation().getY() + o.getActualLocation().getY();
                o.setActualLocation(new LocationData(x, y));
                updateChangeList(o.toDisplayInformation());
            }
        }

        // The Location capability moves by the offset even on a slip, so after a slip the agent's
        // believed location is one cell away from its actual one.
        LocationData location = getOwnerAgent().getCapability(Location.class).getLocation();
        getOwnerAgent().getCapability(Location.class).setLocation(new LocationData(location.getX() + toAbsoluteX - getOwnerAgent().getActualLocation().getX(), location.getY() + toAbsoluteY - getOwnerAgent().getActualLocation().getY()));
        if (slippage > slippageFailure)
            getOwnerAgent().setActualLocation(new LocationData(toAbsoluteX, toAbsoluteY));
        // The agent is reported to the change list whether or not it slipped.
        updateChangeList(getOwnerAgent().toDisplayInformation());
    }

    /**
     * Rebuilt on each call from the capabilities that implement HasAttachedObject, skipping any
     * that hold null; empty when nothing is attached.
     */
    private Collection<IObject> getAttachedObjects()
    {
        Collection<IObject> result = new ArrayList<IObject>();
        for (CapabilityAction c: getOwnerAgent().getCapabilities())
            if (c instanceof HasAttachedObject && ((HasAttachedObject)c).getAttachedObject() != null)
                result.add(((HasAttachedObject)c).getAttachedObject());
        return result;
    }

    public boolean turnRight()
    {
        agentStatus();
        if (hasMoved)
            endTurn();
        hasMoved = true;

        lockData();
        try
        {
            // Turning checks no cells and always returns true.
            return turnAgent(getOwnerAgent().getDirection().turnRight());
        }
        finally
        {
            unlockData();
        }
    }

    public boolean turnLeft()
    {
        agentStatus();
        if (hasMoved)
            endTurn();
        hasMoved = true;

        lockData();
        try
        {
            return turnAgent(getOwnerAgent().getDirection().turnLeft());
        }
        finally
        {
            unlockData();
        }
    }

    private boolean turnAgent(Direction toDirection)
    {
        Math.random();
        getOwnerAgent().setDirection(toDirection);
        updateChangeList(getOwnerAgent().toDisplayInformation());
        return true;
    }

    public void setSlippageFailure(double slippageFailure)
    {
        // Clamped to [0,1]: -0.3 becomes 0 and 1.5 becomes 1.
        this.slippageFailure = slippageFailure < 0 ? 0 : slippageFailure > 1 ? 1 : slippageFailure;
    }

    public double getSlippageFailure()
    {
        return slippageFailure;
    }

    public void setSpeedFailure(double speedFailure)
    {
        // Uses the same clamp as slippageFailure.
        this.speedFailure = speedFailure < 0 ? 0 : speedFailure > 1 ? 1 : speedFailure;
    }

    public double getSpeedFailure()
    {
        return speedFailure;
    }

    public double getFailure()
    {
        // Plain mean of the two rates: 0.2 and 0.4 give 0.3.
        return (slippageFailure + speedFailure) / 2;
    }

    public void reset()
    {
        // Clears the flag, so the next action does not call endTurn() first.
        hasMoved = false;
    }

    @Override
    public Element toElement(Document document)
    {
        Element capability = super.toElement(document);

        // Two parameter elements are written, slippage then speed, in the same order as the
        // constructor's arguments.
        Element parameter = (Element)capability.appendChild(document.createElement("parameter"));
        parameter.setAttribute("type", double.class.getSimpleName());
        parameter.appendChild(document.createTextNode(Double.toString(slippageFailure)));

        parameter = (Element)capability.appendChild(document.createElement("parameter"));
        parameter.setAttribute("type", double.class.getSimpleName());
        parameter.appendChild(document.createTextNode(Double.toString(speedFailure)));

        return capability;
    }

    @Override
    public void populateCapabilitiesOfDisplayObject(DisplayInformation displayInformation)
    {
        super.populateCapabilitiesOfDisplayObject(displayInformation);

        // Adds both rates as strings to the fields shown for this capability's identifier.
        Map<String, String> fields = displayInformation.getCapability(getIdentifier());
        fields.put("slippageFailure", Double.toString(slippageFailure));
        fields.put("speedFailure", Double.toString(speedFailure));
    }
}
