/*
 * Turns the agent diagram into organization agents and joins them to the capabilities of a role
 * model. getAgents creates one AgentImpl per agent element and gives it each capability its
 * diagram relationships point to, looked up by name in a map the caller builds. The static
 * getOrganization methods parse the role model, build that map from its capabilities, and copy
 * roles, capabilities and, in the first overload, agents into a new Organization. main runs the
 * same steps on fixed files.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.UID;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.AgentImpl;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AgentModelXMLParser <T extends GoalInstance>extends XMLParser {
	
	/**
	 * Shared by every getAgents call, which returns this same set, so repeated calls add to it.
	 */
	Collection<Agent<?>> agents  = new HashSet<Agent<?>>();
	Map<String, CapabilityImpl> capabilities;
	
	public AgentModelXMLParser(String file) throws IOException, SAXException, ParserConfigurationException{
		super(file);
	}
	
	/**
	 * The parameter hides the capabilities field, so lookups go by diagram capability name into
	 * the caller's map.
	 */
	public Collection<Agent<?>> getAgents(final Map<String, Capability> capabilities) throws XMLParseException {
		Schema s = super.getSchema(Schema.DiagramType.AGENT);
		final HashSet<ModelElement> list = new HashSet<ModelElement>(s.getChildren());
		
		
		for(ModelElement element : list){
			// Elements of other kinds in the agent schema are skipped.
			if(element instanceof edu.ellavo.cis.agenttool.core.model.Agent){
					final edu.ellavo.cis.agenttool.core.model.Agent agent = (edu.ellavo.cis.agenttool.core.model.Agent)element;		
					// Each agent gets a fresh UID, so agents with the same name still get distinct
					// numbers.
					final AgentImpl<?> newAgent = new AgentImpl<T>(new UID(StringIdentifier.getIdentifier(agent.getName())));
					agents.add(newAgent);
					
					// get Map of Capabilities.
					final List<Relationship> srcList = agent.getSrcRelationships();
					for (Relationship r : srcList) {
						if(r.getChild() instanceof edu.ellavo.cis.agenttool.core.model.Capability){
							final edu.ellavo.cis.agenttool.core.model.Capability c = (edu.ellavo.cis.agenttool.core.model.Capability) r.getChild();
							final Capability cap = capabilities.get(c.getName());
							if (cap !=  null) {
								// Each capability found is added with the fixed value 1.
								newAgent.addPossesses(cap,1);
							} else {
								// An unknown capability is reported on standard error and skipped;
								// the agent itself stays in the set.
								System.err.println(new StringBuilder("Capability not Found: ")
										.append(c.getName())
										.append(", and Agent:")
										.append(newAgent.toString())
										.append(" thinks they have it.").toString() );
							}
						}
					}	
			}
		}
		return agents;
	}
	
	/** Builds an organization with the roles and capabilities of the role model
	 * and the agents of the agent model.
	 * @param goalSpecTree
	 * @param AgentModel
	 * @param RoleModel
	 * @return the organization
	 * @throws IOException 
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws XMLParseException 
	 */
	public static Organization<GoalSpecification, GoalInstance> getOrganization(
			GoalSpecificationTree goalSpecTree, 
			String AgentModel, 
			String RoleModel) throws IOException, SAXException, ParserConfigurationException, XMLParseException{
		// BUILD AGENT
		AgentModelXMLParser<GoalInstance> parser = new AgentModelXMLParser<GoalInstance>(AgentModel);
		// This overload gives the organization an empty name.
		Organization<GoalSpecification, GoalInstance> organization = new Organization<GoalSpecification, GoalInstance>("");
		Organization<SpecificationGoal, InstanceGoal<?,?>> tempOrg;
			
		// The same goal tree fills both tree arguments.
		tempOrg  = edu.ellavo.cis.macr.organization.model.xml.XMLParser.parse(new File(RoleModel), goalSpecTree, goalSpecTree);
		final HashMap<String, Capability> capMap = new HashMap<String, Capability>();

		// Keys are the capabilities' toString values while getAgents looks up diagram names, so a
		// capability whose toString differs from its diagram name is reported as not found.
		for (Capability cap:tempOrg.getCapabilities()){
			capMap.put(cap.toString(), cap);
		}
		
		organization.addRoles(tempOrg.getRoles());
		organization.addCapabilities(tempOrg.getCapabilities());
		// Agents are read last, since they need the capability map built from the role model.
		organization.addAgents(parser.getAgents(capMap));
		
		return organization;
	}
	
	/**
	 * Builds roles and capabilities only, with no agent model and no agents, under the given name.
	 */
	public static Organization<GoalSpecification, GoalInstance> getOrganization(
			String orgName,
			GoalSpecificationTree goalSpecTree, 
			String RoleModel) throws IOException, SAXException, ParserConfigurationException, XMLParseException {
		
		Organization<GoalSpecification, GoalInstance> organization = new Organization<GoalSpecification, GoalInstance>(orgName);
		Organization<SpecificationGoal, InstanceGoal<?,?>> tempOrg;
		
		tempOrg  = edu.ellavo.cis.macr.organization.model.xml.XMLParser.parse(new File(RoleModel), goalSpecTree, goalSpecTree);

		organization.addRoles(tempOrg.getRoles());
		organization.addCapabilities(tempOrg.getCapabilities());
		
		return organization;
	}
	
	/**
	 * Runs goal, agent and role parsing and then initial trigger generation, in that order,
	 * keeping none of the results; the agents stay only in the parser's own set.
	 */
	public static void main(String[] a) throws IOException, SAXException, ParserConfigurationException, XMLParseException {
		// DRAW DIAGRAM
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>("/Users/user/Documents/PrimoWorkspace/GoalModelCheckerDraft/GoalDiagram.goal");

		// BUILD AGENT
		AgentModelXMLParser<GoalInstance> parser = new AgentModelXMLParser<GoalInstance>("/Users/user/Documents/PrimoWorkspace/GoalModelCheckerDraft/AgentDiagram.agent");
		
		//  BUILD ROLE
		final Organization<SpecificationGoal, InstanceGoal<?,?>> neworg = edu.ellavo.cis.macr.organization.model.xml.XMLParser.parse(new File("/Users/user/Documents/PrimoWorkspace/GoalModelCheckerDraft/RoleDiagram.role"), tree, tree);
		final HashMap<String, Capability> capMap = new HashMap<String, Capability>();
		for (Capability cap:neworg.getCapabilities()){
			capMap.put(cap.toString(), cap);
		}
		
		parser.getAgents(capMap);
		// GENERATE INITAL
		GoalInstanceTree GI = new GoalInstanceTree(tree);
		Collection<InstanceGoal<?,?>> leaves = (Collection<InstanceGoal<?,?>>)GI.initalTriggers("Inital").getAdded();
	}
}
