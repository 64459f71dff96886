package edu.ellavo.cis.macr.agent.architecture;

/**
 * Purpose:
 * 
 * Marks the goal model of an agent.
 * 
 * 
 */
public interface GoalModel {

}
