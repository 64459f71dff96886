/*
 * Learns policies that restrict assignments by watching whether a system state's score drops when
 * an agent's goal assignment fails or succeeds. Each failure or success looks up the earlier state
 * through the state cache and then changes currentState. The spec assignment and earlier state are
 * filed as a good or bad transition. getPolicyLattice turns the bad transitions into
 * TransitionSectionPolicy children of a NullPolicy root. Those policies read the learner's live
 * currentState, so their verdicts follow the events still being recorded.
 */
package edu.ellavo.cis.macr.sim.policy.learning;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.sim.models.EventModel;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.policy.NullPolicy;
import edu.ellavo.cis.macr.sim.util.Lattice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TransitionPolicyLearner implements AssignmentPolicyLearner {
	private final StateCache stateCache;
	private final AssignmentCache assignmentCache;
	private final SystemState initialState;
	/**
	 * Each resetState replaces this with a new mutable copy of initialState, and the inner
	 * policies evaluate against this same object.
	 */
	private MutableSystemState currentState;
	/**
	 * Stays null until getPolicyLattice first runs computeLattice.
	 */
	private Lattice<AssignmentPolicy> learnedPolicyLattice;

	/**
	 * Keyed by spec assignment, each set holds earlier states whose score did not fall; a key is
	 * only created with its first state, so no stored set is empty.
	 */
	private final Map<SpecAssignment, Set<SystemState>> goodTransitions;
	private final Map<SpecAssignment, Set<SystemState>> badTransitions;
	private static final double SUBSTATE_THRESHOLD = .6;
	
	
	public TransitionPolicyLearner(SystemState initialState, EventModel eventModel) {
		learnedPolicyLattice = null;
		stateCache = new StateCache();
		assignmentCache = new AssignmentCache(eventModel);
		goodTransitions = new HashMap<SpecAssignment, Set<SystemState>>();
		badTransitions = new HashMap<SpecAssignment, Set<SystemState>>();
		this.initialState = initialState;
		resetState();
	}
	
	private void processTransition(Assignment assignment, SystemState oldState) {
		double oldScore = oldState.getScore();
		double newScore = currentState.getScore();

		// An unchanged score counts as good, so only a strict drop marks a transition bad.
		if (newScore < oldScore) {
			addBadTransition(assignment, oldState);
		} else {
			addGoodTransition(assignment, oldState);
		}
	}
	
	private void addBadTransition(Assignment assignment, SystemState state) {
		SpecAssignment specAssignment = assignmentCache.getAssignment(assignment);
		Set<SystemState> states = badTransitions.get(specAssignment);
		if (states == null) {
			states = new HashSet<SystemState>();
			badTransitions.put(specAssignment, states);
		}
		
		states.add(state);
	}
	
	private void addGoodTransition(Assignment assignment, SystemState state) {
		SpecAssignment specAssignment = assignmentCache.getAssignment(assignment);
		Set<SystemState> states = goodTransitions.get(specAssignment);
		if (states == null) {
			states = new HashSet<SystemState>();
			goodTransitions.put(specAssignment, states);
		}
		
		states.add(state);
	}
	
	/**
	 * For each bad spec assignment, searches each bad state for a substate that matches few good
	 * states and adds a policy for it under the root. Bad states already matched by an earlier
	 * piece for the same assignment are skipped.
	 */
	private void computeLattice() {
		Lattice<AssignmentPolicy> policyLattice = new Lattice<AssignmentPolicy>(NullPolicy.NULL_POLICY);
		
		for (Iterator<Entry<SpecAssignment, Set<SystemState>>> it = badTransitions.entrySet().iterator(); it.hasNext();) {
		
			Entry<SpecAssignment, Set<SystemState>> badTransition = it.next();
			SpecAssignment badAssignment = badTransition.getKey();
	        List<SystemState> alreadyMatchedPieces = new ArrayList<SystemState>();
	        // Set once a state-free policy covering all states is added, so the rest of this
	        // assignment's bad states are ignored.
	        boolean putANull = false;

			for (Iterator<SystemState> it2 = badTransition.getValue().iterator();
				    it2.hasNext();) {
				if (putANull) {
					break;
				}
				SystemState badState = it2.next();
				Collection<SystemState> goodStates = goodTransitions.get(badAssignment);
				Collection<SystemState> statePieces = null;
				SystemState maxScorePiece = null;
				double maxScore = 0.0;
				double score = 0.0;
				
				boolean done = false;
					// Skip bad states already covered by a previously learned piece
					for (Iterator it6 = alreadyMatchedPieces.iterator(); it6.hasNext();) {
						SystemState alreadyMatchedState = (SystemState) it6.next();
						if (badState.matchedBy(alreadyMatchedState)) {
							done = true;
							break;
						}
					}
					if (!done) {
						// With g good and b bad states the starting score is 1 - g/(g + 2b). With
						// g = 0 it is 1.0, the loop is skipped and a policy with a null state is
						// added; with g = 2 and b = 1 it is 0.5, so substates are searched.
						maxScore = 1.0 -
		    	   		((double) (goodStates == null ? 0 : goodStates.size())) /
		    	   		(double) ((goodStates == null ? 0 : goodStates.size()) +
		    	   			badTransition.getValue().size() * 2);
					
						// Each pass refines the best piece so far, or the whole bad state when
						// maxScorePiece is null. goodStates is non-null here, because a null set
						// gives a starting score of 1.0.
						while (maxScore < TransitionPolicyLearner.SUBSTATE_THRESHOLD && !done) {
							
			    	   		statePieces =
			    	   			stateCache.getSubstates(badState, maxScorePiece);
							
			    	   		// With nothing finer to try, the whole bad state becomes the policy.
			    	   		// maxScore is still below the threshold, so the check after the loop
			    	   		// adds no second policy.
			    	   		if (statePieces.isEmpty()) {
			    	   			AssignmentPolicy policy = new TransitionSectionPolicy(badAssignment, badState);
								policyLattice.addChild(policy);
			    	   			maxScorePiece = null;
			    	   			done = true;
			    	   		} else {
			    	   			maxScore = 0.0;
			    	   			for (Iterator it3 = statePieces.iterator(); it3.hasNext();) {
			    	   				SystemState statePiece = (SystemState) it3.next();
			    	   				int goodMatches = 0;
			    	   				int badMatches = 0;

			    	   				for (Iterator it4 = badTransition.getValue().iterator(); it4.hasNext();) {
			    	   					SystemState otherBadState = (SystemState) it4.next();
			    	   					if (stateCache.matchedBy(otherBadState, statePiece)) {
			    	   						badMatches++;
			    	   					}
			    	   				}
			    	   				
			    	   				// A piece scores 1 - goodMatches/(g + b + badMatches). With g
			    	   				// = 2 and b = 1, a piece matching the bad state and one good
			    	   				// state scores 1 - 1/4 = 0.75; matching both good states gives
			    	   				// 0.5, and refining continues.
			    	   				double divisor =
			    	   					goodStates.size() +
			    	   					badTransition.getValue().size() + badMatches;
			    	   				
			    	   				for (Iterator it4 = goodStates.iterator();
			    	   					it4.hasNext();) {
			    	   					SystemState goodState = (SystemState) it4.next();
	    	    	   					if (stateCache.matchedBy(goodState, statePiece)) {
		    	    	   				goodMatches++;
			    	   					}
			    	    	   			score =
			    	    	   				1.0 -
			    	    	   				((double) goodMatches) / divisor;
			    	    	   			// The score only falls as good matches grow, so scanning
			    	    	   			// stops once this piece cannot beat the best.
			    	    	   			if (score < maxScore) {
			    	    	   				break;
			    	    	   			}
			    	   				}
			    	   				if (score > maxScore || maxScore == 0.0) {
			    	   					maxScorePiece = statePiece;
			    	   					maxScore = score;
			    	   				}
			    	   			}
			    	   		}
						}
	
						if (maxScore >= TransitionPolicyLearner.SUBSTATE_THRESHOLD) {
							AssignmentPolicy policy = new TransitionSectionPolicy(badAssignment, maxScorePiece);
							policyLattice.addChild(policy);
	
			    	   		// A null piece is the state-free policy from the starting score, which
			    	   		// already covers every state.
			    	   		if (maxScorePiece == null) {
			    	   			putANull = true;
			    	   		} else {
	        	    			alreadyMatchedPieces.add(maxScorePiece);
			    	   		}
		    	   		}
					}

	    	}
		}
		learnedPolicyLattice = policyLattice;
	}

	/**
	 * Lists the root and the policies in pre-order, or null if getPolicyLattice has never run; it
	 * does not recompute.
	 */
	public List<AssignmentPolicy> getPolicies() {
		return learnedPolicyLattice == null ? null : learnedPolicyLattice.nodes();
	}

	/**
	 * Rebuilds the lattice from all transitions recorded so far on each call.
	 */
	public Lattice<AssignmentPolicy> getPolicyLattice() {
		computeLattice();
		return learnedPolicyLattice;
	}

	public void recordAgentGoalAssignment(Assignment assignment) {
		currentState.recordAssignment(assignment);
	}

	public void recordAgentGoalFailure(Assignment assignment) {
		// The earlier state is looked up before currentState changes, so processTransition can
		// compare the scores before and after the failure.
		SystemState oldState = stateCache.getState(currentState.backtrack(assignment));
		currentState.recordAgentFailure(assignment);
		processTransition(assignment, oldState);
	}
	
	public void recordAgentGoalSuccess(Assignment assignment) {
		// Looked up before the achievement is recorded, for the same before and after comparison.
		SystemState oldState = stateCache.getState(currentState);
		currentState.recordGoalAcheivement(assignment);
		processTransition(assignment, oldState);
	}
	
	public void resetState() {
		currentState = initialState.copyMutableState();
	}
	
	/**
	 * Forbids one spec assignment while the learner's current state is matched by the learned
	 * substate, or in every state when that substate is null. Violations are counted even while
	 * inactive; only isValidAssignment checks the active flag.
	 */
	private class TransitionSectionPolicy implements AssignmentPolicy {
		private final SystemState state;
		private final SpecAssignment assignment;
		
		private boolean active = true;
		private int violations = 0;
		
		public TransitionSectionPolicy(SpecAssignment assignment, SystemState state) {
			this.state = state;
			this.assignment = assignment;
		}

		public boolean isValidAssignment(Assignment assignment) {
			if (active) {
				if (!_isValidAssignment(assignment)) {
					return false;
				}
			}
			return true;
		}
		
		private boolean _isValidAssignment(Assignment assignment) {
			// Valid when the assignment maps to a different spec assignment, or when a substate
			// exists and the current state is not matched by it.
			return !this.assignment.equals(assignmentCache.getAssignment(assignment)) ||
				(state != null && !currentState.matchedBy(state));
		}
		
		public void recordAssignment(Assignment assignment) {
			if (!_isValidAssignment(assignment)) {
				++violations;
			}
		}
		
		public void clear() {
			violations = 0;
		}
		
		public int getViolations() {
			return violations;
		}
		
		public void reset() {
			//Nothing.
		}

		public void setActive(boolean active) {
			this.active = active;
		}
		
		public String toString() {
			return "\n----------------------->\n" +
					"Matching Policy, assignment: " + assignment + 
					(state == null ? "\nAll states" : "\n substate: \n" + state.toString());
		}
		
	}
}
