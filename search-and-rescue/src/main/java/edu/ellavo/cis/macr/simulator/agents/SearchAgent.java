/*
 * Simulates a scout robot body that registers movement, GPS, sonar, heat sensing and laser
 * ranging, but no gripper. Its run loop works like RescueAgent's: it takes the plan for its
 * assigned role and goal once, stores it on the assignment task, then executes it once per turn
 * until the agent is no longer alive. It is drawn with a shared green single-pixel image.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPSImpl;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensorImpl;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovementImpl;
import edu.ellavo.cis.macr.simulator.capabilities.LaserRangeFinderImpl;
import edu.ellavo.cis.macr.simulator.capabilities.SonarImpl;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.organization.AssignmentTask;
import edu.ellavo.cis.macr.simulator.organization.Plan;
import edu.ellavo.cis.macr.simulator.organization.RolePlan;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * <code>SearchAgent</code> is a "scout" robot that can move from one location to another to gather information.
 * 
 */
public class SearchAgent extends AbstractAgent implements Serializable {
	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/**
	 * This static field is separate from RescueAgent's, which is why scouts are drawn green while
	 * rescuers are drawn blue.
	 */
	private static BufferedImage image = null;

	public SearchAgent(Environment environment, String name, int ID, int group, Element localOrganization) {
		super(environment, name, ID, group, localOrganization);

		// configure capabilities of agent
		addCapability(new HolonomicMovementImpl(this, environment, 0.0, 0.0));
		addCapability(new GPSImpl(this, environment, 0.0));
		addCapability(new SonarImpl(this, environment, 10, 0.0, 0.0));
		addCapability(new HeatSensorImpl(this, environment, 10, 0.0, 0.0));
		// With no gripper, this body lacks the one capability that SARKnowledge requires of the
		// rescuer role but not of the searcher role.
		addCapability(new LaserRangeFinderImpl(this, environment, 0.0));
	}

	@Override
	public void robotCode() {
		AssignmentTask local = getAssignmentTask();
		// Throws ClassCastException if the assigned role is not a RolePlan.
		Plan p = ((RolePlan) local.getAssignment().getRole()).getPlan(local.getAssignment().getInstanceGoal());
		local.setPlan(p);
		while (isAlive()) {
			// The same Plan object runs on every turn, with the current instance goal passed in
			// each time.
			p.execute(this, local.getAssignment().getInstanceGoal());
			// wait for all agents to complete during this step before proceeding to next step
			endTurn();
		}
	}

	@Override
	public DisplayInformation toDisplayInformation() {
		DisplayInformation di = super.toDisplayInformation();

		// The image is built lazily on the first call and then reused by every SearchAgent.
		if (image == null) {
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.GREEN);
			g.fillRect(0, 0, 1, 1);
		}

		di.image = image;

		return di;
	}
}
