package edu.ellavo.cis.macr.agent.architecture;

/**
 * Purpose:
 * 
 * Defines the execution component, which gives access to its control component.
 * 
 * 
 */
public interface EComponent {
  /**
   * Returns the typed CComponent, not the ControlComponent that ExecutionComponent exposes.
   */
  CComponent getControlComponent();
}
