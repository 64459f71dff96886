/*
 * Exercises each capability's rules on agents that are never started, calling reset() between
 * actions where a turn would end. The main agent stands at (5,5) with its belief at (0,0), so the
 * checks compare actual and believed cells and show which frame each capability uses. Movement,
 * gripping, GPS, sonar, heat sensing and laser ranging are covered, each with its blocked,
 * out-of-range and failing cases.
 */
package edu.ellavo.cis.macr.simulator.capabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.simulator.agent.Direction;
import edu.ellavo.cis.macr.simulator.agents.ObjectMovingAgent;
import edu.ellavo.cis.macr.simulator.agents.RandomMovingAgent;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor.HeatReading;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.objects.HeatObject;
import edu.ellavo.cis.macr.simulator.objects.Wall;
import edu.ellavo.cis.macr.simulator.objects.WeightObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Weight;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The capabilities' rules against an environment, driven directly on agents that are never started
 * (so each test resets a capability where a turn would end).
 */
public class CapabilitiesTest {
	private final Environment environment = new Environment();
	/** HolonomicMovement, GPS and a Gripper carrying up to 100 kg; its Location starts at (0,0). */
	private final ObjectMovingAgent agent = new ObjectMovingAgent(environment, "Agent", 5, 5, null);

	private LocationData at(int x, int y) {
		return new LocationData(x, y);
	}

	@Test
	public void holonomicMovementStepsOneFreeCellAndMaySlip() {
		final HolonomicMovementImpl movement = (HolonomicMovementImpl) agent.getCapability(HolonomicMovement.class);
		final Location location = agent.getCapability(Location.class);
		environment.addTangibleObject(new Wall("Wall", 5, 7, 8, 7));

		// The target is in the Location frame: from belief (0,0), (0,1) is one cell down, so the
		// actual cell (5,5) becomes (5,6).
		assertTrue(movement.move(0, 1));
		assertEquals(at(5, 6), agent.getActualLocation());
		assertEquals(at(0, 1), location.getLocation());
		movement.reset();
		// From belief (0,1), (0,2) is the wall at (5,7), (1,2) is diagonal and (0,3) is two cells
		// away; none of these changes either location.
		assertFalse("blocked", movement.move(0, 2));
		movement.reset();
		assertFalse("diagonal", movement.move(1, 2));
		movement.reset();
		assertFalse("two cells", movement.move(0, 3));
		assertEquals(at(5, 6), agent.getActualLocation());
		assertEquals(at(0, 1), location.getLocation());

		movement.reset();
		movement.setSlippageFailure(1.0);
		// A certain slip still reports success and moves the belief to (1,1) while the agent stays
		// put, which is how the belief drifts.
		assertTrue(movement.move(1, 1));
		assertEquals("slipped", at(5, 6), agent.getActualLocation());
		assertEquals("believed", at(1, 1), location.getLocation());
	}

	/** Seeds Location from the actual cell, as ObjectMovingAgent does, so grab, drop and move share a frame. */
	@Test
	public void gripperGrabsAnAdjacentLightObjectThatThenMovesAlong() {
		final GripperImpl gripper = (GripperImpl) agent.getCapability(Gripper.class);
		final HolonomicMovementImpl movement = (HolonomicMovementImpl) agent.getCapability(HolonomicMovement.class);
		agent.getCapability(Location.class).setLocation(at(5, 5));
		final HeatObject heavy = new HeatObject("Heavy", 4, 5);
		heavy.addAttribute(new Weight(150));
		environment.addTangibleObject(heavy);
		environment.addTangibleObject(new Wall("Unweighted", 5, 4));
		final WeightObject light = new WeightObject("Light", 6, 6);
		environment.addTangibleObject(light);
		environment.addTangibleObject(new Wall("Obstacle", 6, 8));

		// From (5,5): (5,6) is empty, the object at (4,5) weighs 150 against a 100 limit, the wall
		// at (5,4) has no Weight, and (6,6) is diagonal.
		assertFalse("nothing there", gripper.grab(5, 6));
		gripper.reset();
		assertFalse("too heavy", gripper.grab(4, 5));
		gripper.reset();
		assertFalse("no weight", gripper.grab(5, 4));
		gripper.reset();
		assertFalse("diagonal", gripper.grab(6, 6));
		assertNull(gripper.getAttachedObject());

		// After the step to (5,6), the light object at (6,6) is adjacent. Once carried it keeps
		// its offset, so the agent's move to (5,7) brings it to (6,7).
		assertTrue(movement.move(5, 6));
		gripper.reset();
		assertTrue(gripper.grab(6, 6));
		assertSame(light, gripper.getAttachedObject());
		movement.reset();
		assertTrue(movement.move(5, 7));
		assertEquals(at(6, 7), light.getActualLocation());
		movement.reset();
		// Moving to (5,8) would put the carried object on the obstacle at (6,8), so neither of
		// them moves.
		assertFalse("the carried object is blocked", movement.move(5, 8));
		assertEquals(at(5, 7), agent.getActualLocation());
		assertEquals(at(6, 7), light.getActualLocation());

		environment.addTangibleObject(new Wall("Blocker", 4, 7));
		gripper.reset();
		// From (5,7), (4,7) is held by the blocker and (5,9) is two cells away.
		assertFalse("occupied", gripper.drop(4, 7));
		gripper.reset();
		assertFalse("not adjacent", gripper.drop(5, 9));
		environment.removeTangibleObjectAt(4, 7);
		gripper.reset();
		assertTrue(gripper.drop(4, 7));
		assertEquals(at(4, 7), light.getActualLocation());
		assertNull(gripper.getAttachedObject());

		// With the belief reset to (0,0) while the agent stands at (5,7), (-1,0) means the actual
		// cell (4,7), where the object was just dropped.
		agent.getCapability(Location.class).setLocation(at(0, 0));
		gripper.reset();
		assertTrue("grabs in the Location frame, as it drops", gripper.grab(-1, 0));
	}

	@Test
	public void steeredMovementGoesWhereTheAgentFaces() {
		final RandomMovingAgent steered = new RandomMovingAgent(environment, "Steered", 10, 10, null);
		final SteeredMovement movement = new SteeredMovement(steered, environment, 0.0, 0.0);
		steered.addCapability(movement);
		environment.addTangibleObject(new Wall("Wall", 12, 9, 12, 11));

		assertTrue(movement.forward());
		// The step from (10,10) to (10,11) shows the agent starts facing the way y grows. After a
		// right turn it faces east, and its second step east is blocked by the wall at (12,11).
		assertEquals(at(10, 11), steered.getActualLocation());
		movement.reset();
		assertTrue(movement.turnRight());
		assertEquals(Direction.EAST, steered.getDirection());
		movement.reset();
		assertTrue(movement.forward());
		movement.reset();
		assertFalse("blocked", movement.forward());
		movement.reset();
		assertTrue(movement.reverse());
		assertEquals(at(10, 11), steered.getActualLocation());
		assertEquals(Direction.EAST, steered.getDirection());
		// The belief follows each step, +1 on y, +1 on x, then -1 on x when reversing, and ends at
		// (0,1).
		assertEquals(at(0, 1), steered.getLocationCapability().getLocation());

		final GripperImpl gripper = new GripperImpl(steered, environment, 100, 0.0);
		steered.addCapability(gripper);
		final WeightObject carried = new WeightObject("Carried", 10, 12);
		environment.addTangibleObject(carried);
		movement.reset();
		assertTrue(movement.turnLeft());
		// After the left turn the agent faces the object at (10,12), which is (0,1) + (0,1) =
		// (0,2) in the belief frame.
		assertTrue(gripper.grab(0, 2));
		movement.reset();
		assertTrue("the carried object ahead moves on", movement.forward());
		assertEquals(at(10, 12), steered.getActualLocation());
		assertEquals(at(10, 13), carried.getActualLocation());
	}

	@Test
	public void gpsReadsTheActualLocationUnlessItBreaks() {
		final GPSImpl gps = (GPSImpl) agent.getCapability(GPS.class);
		// The reading is the actual cell (5,5), not the belief (0,0); a broken GPS returns null.
		assertEquals(at(5, 5), gps.read());
		gps.setBreakFailure(1.0);
		assertNull(gps.read());
	}

	@Test
	public void sonarReportsTangibleObjectsInRangeAndInSight() {
		agent.addCapability(new SonarImpl(agent, environment, 3, 0.0, 0.0));
		environment.addTangibleObject(new WeightObject("Seen", 7, 5));
		environment.addTangibleObject(new WeightObject("Hidden", 8, 5));
		environment.addTangibleObject(new WeightObject("Diagonal", 4, 6));
		environment.addTangibleObject(new WeightObject("TooFar", 5, 9));

		// With range 3 at (5,5), Seen at offset (2,0) hides Hidden behind it, Diagonal at (-1,1)
		// is reported, and TooFar is 4 away. The belief is (0,0), so these offsets equal believed
		// cells.
		assertEquals(new HashSet<LocationData>(Arrays.asList(at(2, 0), at(-1, 1))),
				new HashSet<LocationData>(agent.getCapability(Sonar.class).sense()));
	}

	@Test
	public void heatSensorReportsTemperaturesInRangeInTheAgentsFrame() {
		agent.addCapability(new HeatSensorImpl(agent, environment, 3, 0.0, 0.0));
		environment.addTangibleObject(new HeatObject("Warm", 7, 5));
		environment.addTangibleObject(new WeightObject("Cold", 5, 6));
		environment.addTangibleObject(new HeatObject("TooFar", 5, 9));
		environment.addTangibleObject(new HeatObject("AtRange", 2, 5));
		agent.getCapability(Location.class).setLocation(at(10, 10));

		// Readings are in the belief frame, (10,10) plus offsets (2,0) and (-3,0). AtRange,
		// exactly 3 away, is still reported; Cold has no heat and TooFar is 4 away. The order of
		// the list is checked too.
		assertEquals(Arrays.asList(new HeatReading(0.5, 12, 10), new HeatReading(0.5, 7, 10)),
				agent.getCapability(HeatSensor.class).sense());
	}

	@Test
	public void laserRangeFinderMeasuresToTheNearestObjectOnItsLine() {
		final LaserRangeFinderImpl laser = new LaserRangeFinderImpl(agent, environment, 0.0);
		agent.addCapability(laser);
		environment.addTangibleObject(new WeightObject("Far", 9, 5));
		environment.addTangibleObject(new WeightObject("Near", 7, 5));

		// Along x, Near at 2 cells hides Far. With nothing toward (0,3) the result is
		// Double.MAX_VALUE, and a broken finder returns -1.
		assertEquals(2.0, laser.range(4, 0), 1e-9);
		assertEquals("nothing on the line", Double.MAX_VALUE, laser.range(0, 3), 0.0);
		laser.setBreakFailure(1.0);
		assertEquals("broken", -1.0, laser.range(4, 0), 0.0);
	}
}
