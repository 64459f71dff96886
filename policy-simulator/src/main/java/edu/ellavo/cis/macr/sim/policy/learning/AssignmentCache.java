/*
 * Interns SpecAssignment objects: each call builds one from the assignment and the event model,
 * and returns the first equal instance seen, so assignments with equal generalisations share one
 * object.
 */
package edu.ellavo.cis.macr.sim.policy.learning;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.sim.models.EventModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one SpecAssignment for all assignments with equal generalisations.
 */
public class AssignmentCache {

	private final EventModel eventModel;
	/**
	 * Key and value are the same object, so a lookup by an equal key returns the stored instance.
	 */
	private final Map<SpecAssignment, SpecAssignment> assignments = new HashMap<SpecAssignment, SpecAssignment>();

	public AssignmentCache(EventModel eventModel) {
		this.eventModel = eventModel;
	}

	public SpecAssignment getAssignment(Assignment assignment) {
		// A candidate is built on every call, even when the cached one is returned.
		SpecAssignment specAssignment = new SpecAssignment(assignment, eventModel);
		SpecAssignment cached = assignments.get(specAssignment);
		if (cached == null) {
			assignments.put(specAssignment, specAssignment);
			cached = specAssignment;
		}
		return cached;
	}
}
