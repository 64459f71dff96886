/*
 * Simulates a rescue robot body that registers movement, GPS, sonar, heat sensing, laser ranging
 * and gripper capabilities when it is constructed. In robotCode it fetches the plan its assigned
 * role gives for its assigned goal and stores that plan on the assignment task. It then executes
 * that same plan once per turn, calling endTurn after each run, until isAlive turns false. For
 * display it hands out one blue single-pixel image that is shared by every RescueAgent.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPSImpl;
import edu.ellavo.cis.macr.simulator.capabilities.GripperImpl;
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
 * <code>RescueAgent</code> is a rescue robot that can move, localize, and pick up and drop off objects.
 * 
 */
public class RescueAgent extends AbstractAgent implements Serializable {
	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every RescueAgent shares one image; it stays null until the first display call
	 * builds it.
	 */
	private static BufferedImage image = null;

	public RescueAgent(Environment environment, String name, int ID, int group, Element localOrganization) {
		super(environment, name, ID, group, localOrganization);

		// configure capabilities of agent
		addCapability(new HolonomicMovementImpl(this, environment, 0.0, 0.0));
		addCapability(new GPSImpl(this, environment, 0.0));
		addCapability(new SonarImpl(this, environment, 10, 0.0, 0.0));
		addCapability(new HeatSensorImpl(this, environment, 10, 0.0, 0.0));
		addCapability(new LaserRangeFinderImpl(this, environment, 0.0));
		// The gripper is the one capability this agent has beyond SearchAgent, and it is the one
		// the rescuer role requires that the searcher role does not.
		addCapability(new GripperImpl(this, environment, 100, 0.0));
	}

	@Override
	public void robotCode() {
		AssignmentTask local = getAssignmentTask();
		// The role must be a RolePlan or this cast throws ClassCastException; an agent with no
		// assignment task fails here with a NullPointerException.
		Plan p = ((RolePlan) local.getAssignment().getRole()).getPlan(local.getAssignment().getInstanceGoal());
		// The plan is chosen once, before the loop, so later turns never switch plans even if the
		// role could give a different one.
		local.setPlan(p);
		while (isAlive()) {
			// The instance goal is read from the assignment again each turn, while the plan stays
			// the one chosen above.
			p.execute(this, local.getAssignment().getInstanceGoal());
			// wait for all agents to complete during this step before proceeding to next step
			endTurn();
		}
	}

	@Override
	public DisplayInformation toDisplayInformation() {
		DisplayInformation di = super.toDisplayInformation();

		// Only the first call draws the pixel; later calls from any RescueAgent reuse that same
		// object.
		if (image == null) {
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.BLUE);
			g.fillRect(0, 0, 1, 1);
		}

		di.image = image;

		return di;
	}
}
