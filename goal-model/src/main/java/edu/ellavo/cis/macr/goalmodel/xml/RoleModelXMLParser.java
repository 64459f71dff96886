/*
 * Reads an XML file's role diagram and records the id and name of every goal and capability in the
 * id-to-name table of GoalSpecificationTree, which getUniqueIdentifier consults to turn ids into
 * names, so this parser must run before such lookups.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.io.IOException;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RoleModelXMLParser extends XMLParser{

	public RoleModelXMLParser(String file) throws IOException, SAXException,
			ParserConfigurationException {
		super(file);
		try {
			Schema s = super.getSchema(Schema.DiagramType.ROLE);
			// The set drops duplicate children, and its iteration order is unspecified.
			HashSet<ModelElement> list = new HashSet<ModelElement>(s.getChildren());
			for(ModelElement modelElement: list){
				if(modelElement instanceof Goal){
					GoalSpecificationTree.addUUIDtoName(modelElement.getId().toString(), modelElement.getName());
				}
				else{
					if(modelElement instanceof Capability){
						GoalSpecificationTree.addUUIDtoName(modelElement.getId().toString(), modelElement.getName());
					}
				}
			}
		} catch (XMLParseException e) {
			// Wraps parse failures so callers handle only the declared checked exceptions.
			throw new IOException(e);
		}
	}

}
