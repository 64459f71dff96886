/*
 * Carries victims reported by messages back to a drop point. Each execute call first refreshes the
 * agent's location from GPS. While waiting, a call records the first known position as the drop
 * origin and reads one message, collecting RESCUE victims until SEARCH_COMPLETED ends the waiting
 * phase. The next call then fetches every collected victim in turn, returns to the origin, drops
 * it and moves the origin one row lower. isDone always returns false, so the caller keeps invoking
 * execute.
 */
package edu.ellavo.cis.macr.simulator.organization.roles;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.Gripper;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor.HeatReading;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.organization.Plan;
import edu.ellavo.cis.macr.simulator.organization.reasoning.OrganizationMessage;

import java.util.HashSet;
import java.util.Set;

class RescuerPlan implements Plan {
    /**
     * Stays null until the first waiting call sets it. It is the point each victim is carried back
     * to, and its Y is lowered after every drop.
     */
    private LocationData origin = null;

    /**
     * Rescues follow HashSet iteration order, not the order in which the RESCUE messages arrived.
     */
    private final Set<HeatReading> victims = new HashSet<HeatReading>();

    /**
     * Only SEARCH_COMPLETED clears this flag and nothing sets it back, so RESCUE messages that
     * arrive afterwards are never read.
     */
    private boolean waiting = true;

    @SuppressWarnings("unchecked")
    public <InstanceGoalType extends InstanceGoal<?, ?>> void execute(final IAgent agent,
                                                                      final InstanceGoalType goal) {
        // moveTo steers by the location capability, so it has to start from a fresh GPS reading.
        updateLocationFromGPS(agent);

        if (!waiting) {
            // For a victim at (20,30), the agent walks to (20,29), grabs (20,30), walks back to
            // the origin and drops there.
            for (HeatReading victim : victims) {
                // stop one cell below the victim before grabbing it
                moveTo(agent, victim.getX(), victim.getY()-1);
                final LocationData agentLocation = agent.getActualLocation();
                System.out.println("Robot Actually @ (" + agentLocation.getX() + ","
                    + agentLocation.getY() + ")" +
                    " Grabbing @ (" + victim.getX() + "," + victim.getY()+")");
                final  Gripper gripper = agent.getCapability(Gripper.class);
                gripper.grab(victim.getX(), victim.getY());
                moveTo(agent, origin.getX(), origin.getY());
                System.out.println("Robot Actually @ (" + agentLocation.getX() + ","
                    + agentLocation.getY() + ")" +
                    " Dropping @ (" + victim.getX() + "," + victim.getY()+")");
                // The drop lands one cell right of the agent's position after the return trip.
                // With origin (5,10), the first victim goes to (6,10) and the next to (6,9).
                agent.getCapability(Gripper.class).drop(agent.getLocationCapability().getLocation().getX()+1, agent.getLocationCapability().getLocation().getY());
                // next victim is dropped one row lower
                origin.setY(origin.getY()-1);
            }
            // all victims held have been carried back; none is fetched again
            victims.clear();
        } else {
            // The origin is captured only on the first waiting call, before any message has been
            // handled.
            if (origin == null) {
                origin = agent.getLocationCapability().getLocation();
            }
            receiveRescueMessage(agent);
        }
    }

    private void updateLocationFromGPS(final IAgent agent) {
        final GPS gps = agent.getCapability(GPS.class);
        final LocationData location = gps.read();
        agent.getLocationCapability().setLocation(location);
    }

    private void receiveRescueMessage(IAgent agent) {
        Communication communication = agent.getCapability(Communication.class);

        Object content = communication.receive();
        // Null content and anything other than an OrganizationMessage are ignored, and the call
        // simply returns.
        if(content != null && content instanceof OrganizationMessage){
            OrganizationMessage message  = (OrganizationMessage) content;
            System.out.println("Message Received :" + message.toString());
            switch(message.getPerformative()){
                case RESCUE:
                    // The cast throws ClassCastException if a RESCUE message carries anything
                    // other than a HeatReading.
                    HeatReading victim = (HeatReading)message.getContent();
                    System.out.println("Rescue Victim @ (" + victim.getX() + ", " + victim.getY() + ")");
                    victims.add(victim);
                    break;
                case SEARCH_COMPLETED:
                    waiting = false;
                    break;
                default:
                    // Any other performative throws and aborts the whole execute call.
                    throw new IllegalArgumentException("Unknown Case");
            }
        }
    }

    /**
     * Steps one cell per move along X until the location capability reports newX, then along Y.
     * Going from (2,5) to (4,3) passes (3,5), (4,5) and (4,4).
     */
    public void moveTo(IAgent agent, int newX, int newY) {
        while(agent.getLocationCapability().getLocation().getX() != newX){
            if(agent.getLocationCapability().getLocation().getX() < newX){
                agent.getCapability(HolonomicMovement.class).move(
                        agent.getLocationCapability().getLocation().getX()+1, agent.getLocationCapability().getLocation().getY());
            }else{
                agent.getCapability(HolonomicMovement.class).move(
                        agent.getLocationCapability().getLocation().getX()-1, agent.getLocationCapability().getLocation().getY());
            }
        }
        while(agent.getLocationCapability().getLocation().getY() != newY){
            if(agent.getLocationCapability().getLocation().getY() < newY){
                agent.getCapability(HolonomicMovement.class).move(agent.getLocationCapability().getLocation().getX(),
                        agent.getLocationCapability().getLocation().getY()+1);
            }else{
                agent.getCapability(HolonomicMovement.class).move(agent.getLocationCapability().getLocation().getX(),
                        agent.getLocationCapability().getLocation().getY()-1);
            }
        }
    }

    /**
     * Always false, so the plan never reports completion by itself.
     */
    public boolean isDone() {
        return false;
    }

    /**
     * Always false, so the plan cannot be interrupted while it runs.
     */
    public boolean isPreemptible(final IAgent agent) {
        return false;
    }
}
