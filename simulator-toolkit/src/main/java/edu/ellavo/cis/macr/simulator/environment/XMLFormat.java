package edu.ellavo.cis.macr.simulator.environment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Title: XMLFormat</p>
 * <p>Description: An interface to formatting an element for XML</p>
 * 
 * 
 */
public interface XMLFormat {

  /**
   * @param document the document owning this element
   * @return the element created
   */
  public Element toElement(final Document document);

}
