/*
 * Sweeps the area in vertical strips while building up a memory of sonar obstacles. It treats heat
 * readings that coincide with a remembered obstacle as victims and sends each victim in a RESCUE
 * message once. objects, victims and oldVictims persist across execute calls. The sweep uses
 * objects as obstacles, and the reported count in oldVictims decides when done flips. Once done is
 * set, the next call takes the completion branch. If the agent is not alive before that, a call
 * only refreshes and prints its location.
 */
package edu.ellavo.cis.macr.simulator.organization.roles;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor.HeatReading;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.capabilities.Sonar;
import edu.ellavo.cis.macr.simulator.organization.Plan;
import edu.ellavo.cis.macr.simulator.organization.reasoning.OrganizationMessage;
import edu.ellavo.cis.macr.simulator.organization.reasoning.Performative;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Searcher behaviour: senses, reports each new victim to RescueAgent1 and sweeps on until done.
 * It then reports completion to RescueAgent1, moves to a fixed point and disables itself.
 */
class SearcherPlan implements Plan {
    /**
     * When true, the next step is vertical. When false, the plan tries a 10-cell step in X.
     */
    private boolean moveY = true;
    /**
     * Chooses the vertical direction: true adds 5 to Y and false subtracts 5. It flips after each
     * column change.
     */
    private boolean round = true;

    /**
     * Absolute sonar positions gathered over all calls. They confirm heat readings and act as
     * obstacles for the sweep.
     */
    private final Set<LocationData> objects = new HashSet<LocationData>();

    /**
     * Never cleared, so sendRescueMessage walks every victim ever found on each call.
     */
    private final Set<HeatReading> victims = new HashSet<HeatReading>();

    /**
     * updateHeat excludes readings by set equality, while sendRescueMessage matches by instance.
     */
    private final Set<HeatReading> oldVictims = new HashSet<HeatReading>();

    /**
     * Set only in sendRescueMessage, once at least five victims have been reported.
     */
    private boolean done = false;

    @SuppressWarnings("unchecked")
    public <InstanceGoalType extends InstanceGoal<?, ?>> void execute(final IAgent agent,
                                                                      final InstanceGoalType goal) {
        // Sonar offsets are added to this location, so it has to be current before sensing.
        updateLocationFromGPS(agent);

        LocationData agentLocation = agent.getActualLocation();
        System.out.println("Robot Actually @ (" + agentLocation.getX() + ","
            + agentLocation.getY() + ")" +
            " GPS @ (" + agent.getLocationCapability().getLocation().getX() + ","
            + agent.getLocationCapability().getLocation().getY() + ")");

        if(!done){
            if(agent.isAlive()){
                updateSonar(agent);
                updateHeat(agent);
                sendRescueMessage(agent);
                moveToNextArea(agent);
            }
        }else{
            // done is set inside sendRescueMessage, so the call that sets it still moves on. This
            // branch runs on the next call.
            agent.getCommunicationCapability().send(StringIdentifier.getIdentifier
                ("RescueAgent1"), null, new OrganizationMessage(agent.getAgentIdentifier(),
                (StringIdentifier.getIdentifier("RescueAgent1")),
                Performative.SEARCH_COMPLETED, ""));
            // After the fixed move, disable is called. The completion message is sent before the
            // move begins.
            moveTo(agent, 105, 50);
            agent.disable();
        }
    }

    private void updateLocationFromGPS(final IAgent agent) {
        final GPS gps = agent.getCapability(GPS.class);
        final LocationData location = gps.read();
        agent.getLocationCapability().setLocation(location);

    }

    /**
     * Returns the raw readings relative to the agent. Only the absolute copies go into objects.
     */
    private Collection<LocationData> updateSonar(final IAgent agent) {
        final Sonar sonar = agent.getCapability(Sonar.class);
        final Collection<LocationData> potentialObjects = sonar.sense();

        final Location agentLocation = agent.getLocationCapability();
        // sonar readings are relative to the agent; store absolute positions
        for (final LocationData location : potentialObjects) {
            // A reading of (3,-1) taken at (10,20) is stored as (13,19).
            final LocationData objectLocation =
                new LocationData(location.getX() + agentLocation.getLocation().getX(),
                    location.getY() + agentLocation.getLocation().getY());
            if (!objects.contains(objectLocation)) {
                objects.add(objectLocation);
            }
        }
        return potentialObjects;
    }

    private Collection<HeatReading> updateHeat(final IAgent agent) {
        final HeatSensor heat = agent.getCapability(HeatSensor.class);
        final Collection<HeatReading> heatReadings = heat.sense();

        for (final HeatReading heatReading : heatReadings) {
            // Heat coordinates are checked as given against the absolute obstacle set, so a
            // reading without a matching sonar object is never taken as a victim.
            if (objects.contains(new LocationData(heatReading.getX(), heatReading.getY()))
                && !oldVictims.contains(heatReading)) {
                System.out.println("VictimFound @ (" + heatReading.getX() + "," + heatReading.getY() + ")");
                victims.add(heatReading);
            }
        }

        return heatReadings;
    }


    private void sendRescueMessage(IAgent agent) {
        for (final HeatReading victim : victims) {
            boolean result = false;
            for (final HeatReading reportedVictim : oldVictims) {
                // The match is true only when this exact HeatReading instance was already added to
                // oldVictims.
                result |= victim == reportedVictim;
            }
            if (!result) {
                agent.getCommunicationCapability().send(StringIdentifier.getIdentifier
                ("RescueAgent1"), null, new OrganizationMessage(agent.getAgentIdentifier(),
                    (StringIdentifier.getIdentifier("RescueAgent1")),
                    Performative.RESCUE, victim));
                // Once the same instance is stored here, later calls do not send it again.
                oldVictims.add(victim);
            }
        }
        // done is set once the reported count reaches five, even if one call takes it past five.
        if(oldVictims.size() >= 5){
            done = true;
        }
    }

    // sweeps the area column by column, alternating up and down
    private void moveToNextArea(IAgent agent){
        int newX = agent.getLocationCapability().getLocation().getX();
        int newY = agent.getLocationCapability().getLocation().getY();
        // From (10,20) with round true, the target becomes (10,25) unless an obstacle is at
        // (10,25). In that case moveY flips and the column step is tried instead.
        if(moveY){
            if(round){
                if(!objects.contains(new LocationData(agent.getLocationCapability().getLocation().getX(),newY+5))){
                    newY += 5;
                }else{
                    moveY = !moveY;
                }
            }else {
                if(!objects.contains(new LocationData(agent.getLocationCapability().getLocation().getX(),newY-5))){
                    newY -= 5;
                }else{
                    moveY = !moveY;
                }
            }
        }
        if(!moveY){
            // If (20,20) is free, the target becomes (20,20) and the next vertical steps go the
            // other way. If it is blocked, moveY stays false, no move is made and the next call
            // retries.
            if(!objects.contains(new LocationData(newX+10,agent.getLocationCapability().getLocation().getY()))){
                newX += 10;
                moveY = !moveY;
                round = !round;
            }
        }
        // Skips moveTo when the sweep produced no new target.
        if(newX != agent.getLocationCapability().getLocation().getX() ||
            newY != agent.getLocationCapability().getLocation().getY()){
            moveTo(agent, newX, newY);
        }
    }

    /**
     * Moves to newX one cell at a time before moving along Y, and finishes only when the location
     * capability reports the target.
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
     * Always false, even after the agent has been disabled.
     */
    public boolean isDone() {
        return false;
    }

    /**
     * Always false, so the sweep cannot be interrupted.
     */
    public boolean isPreemptible(final IAgent agent) {
        return false;
    }
}
