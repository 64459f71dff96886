package edu.ellavo.cis.macr.simulator.environment;

import java.io.File;

/**
 * <p>Title: State</p>
 * <p>Description: An interface for states used to load and save</p>
 * 
 * 
 */
public interface State {

  /**
   * Accept the filename to load a file from
   * @param filename the filename to load from
   */
  public void loadState(final String filename);

  /**
   * Accept the filename to load a file from
   * @param file the filename to load from
   */
  public void loadState(final File file);

  /**
   * Accept the filename to save into
   * @param filename the filename to save into
   */
  public void saveState(final String filename);

  /**
   * Accept the filename to save into
   * @param file the filename to save into
   */
  public void saveState(final File file);
}
