/*
 * Builds the organization source from three schemas. It fills an "orgClass" template with the
 * goals, agents and roles, plus Java statement text derived from their relationships, and then
 * emits an event model from a bare "domClass" template. generate walks the goal schema for tree,
 * trigger and precedence links, the role schema for achieved goals and the agent schema for played
 * roles, and collects each kind of link into its own string. Those strings, the root goal and the
 * leaf goals become template attributes before both outputs are passed to write under
 * "organization". An IOException is logged to the plug-in log as an error; any other exception is
 * printed and ends generation.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class OrgGenerator extends CodeGenerator {

	public OrgGenerator(Schema s, Schema a, Schema r, IWorkspaceRoot w, String org, int arch) {
		super(s, a, r, w, org,arch);
	}

	@Override
	public void generate()

	{


		try {
			StringTemplateGroup st = getTemplateGroup();
			StringTemplate stTemp = st.getInstanceOf("orgClass");

			
			List<ModelElement> goals = schemaG.getChildren(ModelElement.ModelElementType.GOAL);
			List<ModelElement> agents = schemaA.getChildren(ModelElement.ModelElementType.AGENT);
			List<ModelElement> roles = schemaR.getChildren(ModelElement.ModelElementType.ROLE);

			stTemp.setAttribute("goals", goals);
			stTemp.setAttribute("agents", agents);
			stTemp.setAttribute("roles", roles);
			
			// When arch is 2 the template gets a "cros" attribute; for any other value the
			// attribute stays unset.
			if(arch==2)
				stTemp.setAttribute("cros", "yes");
			int index = 0;
			String goalChild = "";
			String goalPrecedes = "";
			String roleAchieves = "";
			String goalTriggers = "";
			String agentCapableOf = "";
			String para="";
			List<Goal> leafGoals=new ArrayList<Goal>();
			HashSet<Goal>	leafGoalstmp= new HashSet<Goal>();

			// Each element is cast to Goal below, so every GOAL child of the goal schema must be a
			// Goal instance.
			for (ModelElement g : goals) {
				// StringTemplate adds repeated setAttribute calls to a list, so goalName becomes a
				// multi-valued attribute with one entry per goal.
				stTemp.setAttribute("goalName", g.getName());
				// the first goal is taken as the root of the goal tree
				if (index==0){
					stTemp.setAttribute("goalRoot", g.getName());
				}
				index++;

				// AND and OR children produce identical lines, so the decomposition type does not
				// appear in the output; an AND link from Root to Find gives
				// "goalTree.addChildren(Root,Find);".
				if (((Goal) g).getSrcRelationships(RelationshipType.AND).size() > 0) {
					for (Relationship r : ((Goal) g)
							.getSrcRelationships(RelationshipType.AND)) {
						goalChild = goalChild + "goalTree.addChildren("
								+ g.getName() + ","
								+ ((Goal) r.getChild()).getName() + ");\n";
					}

				}

				if (((Goal) g).getSrcRelationships(RelationshipType.OR).size() > 0) {
					for (Relationship r : ((Goal) g)
							.getSrcRelationships(RelationshipType.OR)) {
						goalChild = goalChild + "goalTree.addChildren("
								+ g.getName() + ","
								+ ((Goal) r.getChild()).getName() + ");\n";
					}

				}

				if (((Goal) g).getSrcRelationships(RelationshipType.TRIGGERS).size() > 0) {
					for (Relationship r : ((Goal) g)
							.getSrcRelationships(RelationshipType.TRIGGERS)) {
						// para is reset for each trigger, so each EventSpec lists only the
						// parameters of that triggered goal. With parameters id of type Integer
						// and msg of type String, the loop builds two ParameterPair entries, each
						// followed by a comma. The substring then drops the final comma. With no
						// parameters, Math.max keeps the cut at 0 and FormalParameters() is left
						// empty.
						para="";
						for(Parameter p: ((Goal) r.getChild()).getParameters())
							para=para+"new ParameterPair(\""+ p.getName()+"\","+p.getType()+".class.getClass()),";
						goalTriggers = goalTriggers + "goalTree.addTriggers("
								+ g.getName() + "," + ((Goal) r.getChild()).getName() + ",new EventSpec(\""+r.getName()+"\",new FormalParameters("+para.substring(0, Math.max(0, para.length()-1))+"),EventSpec.eventType.POSITIVE));";
					}

				}
				para="";

				// Negative triggers are built the same way as positive ones and differ only in the
				// EventSpec.eventType.NEGITIVE constant.
				if (((Goal) g).getSrcRelationships(RelationshipType.NEGATIVE_TRIGGERS).size() > 0) {
					for (Relationship r : ((Goal) g).getSrcRelationships(RelationshipType.NEGATIVE_TRIGGERS)) {
						para="";
						for(Parameter p: ((Goal) r.getChild()).getParameters())
							para=para+"new ParameterPair(\""+ p.getName()+"\","+p.getType()+".class.getClass()),";
						goalTriggers = goalTriggers + "goalTree.addTriggers("
								+ g.getName() + "," + ((Goal) r.getChild()).getName() + ",new EventSpec(\""+r.getName()+"\",new FormalParameters("+para.substring(0, Math.max(0, para.length()-1))+"),EventSpec.eventType.NEGITIVE));";
					}

				}
				// The source goal comes first, so "goalTree.addPrecedes(A,B);" is emitted for a
				// precedence link from A to B.
				if (((Goal) g).getSrcRelationships(RelationshipType.PRECEDENCE).size() > 0) {
					for (Relationship r : ((Goal) g)
							.getSrcRelationships(RelationshipType.PRECEDENCE)) {
						goalPrecedes = goalPrecedes + "goalTree.addPrecedes("
								+ g.getName() + ","
								+ ((Goal) r.getChild()).getName() + ");\n";
					}

				}

			}
			// All children of the role schema are scanned and non-Role elements are skipped,
			// unlike the typed ROLE query used for the template's role list.
			for (ModelElement r : schemaR.getChildren()) {

				if (r instanceof Role) {

					if (((Role) r)
							.getSrcRelationships(RelationshipType.ACHIEVES)
							.size() > 0) {
						for (Relationship or : ((Role) r)
								.getSrcRelationships(RelationshipType.ACHIEVES)) {
							// Each goal that a role achieves is recorded as a leaf goal. The set
							// keeps a goal achieved by several roles only once, while each role
							// still gets its own addAchieves line with a fixed weight of 1.0.
							leafGoalstmp.add((Goal)or.getChild());
							roleAchieves = roleAchieves + r.getName()
									+ ".addAchieves("
									+ ((Goal) or.getChild()).getName() + ",1.0);\n";
						}

					}

				}
			}

			for (ModelElement a : schemaA.getChildren()) {

				if (a instanceof Agent) {

					if (((Agent) a)
							.getSrcRelationships(RelationshipType.PLAYS).size() > 0) {
						// Each PLAYS target is cast to Role; agent A1 playing R1 gives
						// "agentModel.setCapableOf(A1,R1);".
						for (Relationship or : ((Agent) a)
								.getSrcRelationships(RelationshipType.PLAYS)) {
							agentCapableOf = agentCapableOf
									+ "agentModel.setCapableOf(" + a.getName() + "," + ((Role) or.getChild()).getName() + ");\n";
						}

					}

				}
			}
			stTemp.setAttribute("roleAchieves", roleAchieves);
			stTemp.setAttribute("goalTriggers", goalTriggers);
			stTemp.setAttribute("goalPrecedes", goalPrecedes);
			stTemp.setAttribute("goalChild", goalChild);
			stTemp.setAttribute("agentCapableOf", agentCapableOf);
			// The list takes its order from HashSet iteration, which is unspecified, so the model
			// does not fix which leaf goal becomes leafGoal0.
			Iterator<Goal> it1=leafGoalstmp.iterator();
			while(it1.hasNext())
				leafGoals.add(it1.next());
			
			// With no achieved goals neither leaf attribute is set, and with one goal only
			// leafGoal0 is set. With three goals, one goes to leafGoal0 and the other two go to
			// leafGoals.
			if(leafGoals.size()==1)
				stTemp.setAttribute("leafGoal0", leafGoals.get(0).getName());
			else if(leafGoals.size()>1)
			{
				stTemp.setAttribute("leafGoal0", leafGoals.get(0).getName());
				leafGoals.remove(0);
				stTemp.setAttribute("leafGoals", leafGoals);
				
			}
			write("Organization", stTemp.toString(), "organization");
			
			// The event model template receives no attributes, so its output does not depend on
			// the schemas.
			stTemp=st.getInstanceOf("domClass");
			write("EventModel", stTemp.toString(), "organization");

		} catch (IOException e) {

			IStatus status = new Status(IStatus.ERROR,
					"RensaFen", 0, e.getMessage(),
					e);

			Activator.getDefault().getLog().log(status);
		} catch (Exception e) {
			System.out.println(e);
		}

	}

}
