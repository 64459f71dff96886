package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The code generator for agents which inherits from the CodeGenerator class.
 *
 */
public class AgentGenerator extends CodeGenerator {
	protected List<List<Goal>> leaffGoals;
	protected List<Goal> leafGoals;
	
	/**
	 * the constructor for the Agent Generator
	 * 
	 * @param a --- the agent schema
	 * @param listofLeaffGoalsA --- list of the leaf goals of the agents (or list of list of goals)
	 * @param path --- the project workspace root
	 * @param name --- the project name
	 * @param architectureSelector --- an integer to differentiate the architecture for which the code is being generated
	 */
	public AgentGenerator(Schema a, List<List<Goal>> listofLeaffGoalsA,
			IWorkspaceRoot path, String name, int architectureSelector) {
		super(a, listofLeaffGoalsA, path, name, architectureSelector);
		// This field hides the base class field of the same name; both are set to the same outer
		// list.
		this.leaffGoals = listofLeaffGoalsA;

	}
	

	

	/**
	 * Generate code for the agents; each agent takes the next list of leaf goals.
	 * 
	 */
	public void generate() {
		try {
			leafGoals = new ArrayList<Goal>();
			StringTemplateGroup templates = getTemplateGroup();
			StringTemplate agent_template;

			// Agents consume the inner lists in order.
			for (ModelElement me : schemaA.getChildren(ModelElement.ModelElementType.AGENT)) { // for each agent
				leafGoals.clear();	
				agent_template = templates.getInstanceOf("agentClass");
				agent_template.setAttribute("agent", me.getName());
				
				// Draining empties the caller's inner list in place.
				Iterator<Goal> i = leaffGoals.get(0).iterator();
				while(i.hasNext()){
					Goal element = i.next();
					i.remove();
					leafGoals.add(element);
					
				}
				
				// Goals [A, B, C] give leafGoal0 A and leafGoals [B, C]; an empty list sets
				// neither attribute.
				if (leafGoals.size() == 1) {
					agent_template.setAttribute("leafGoal0", leafGoals.get(0).getName());
				} else if (leafGoals.size() > 1) {
					agent_template.setAttribute("leafGoal0", leafGoals.get(0).getName());
					leafGoals.remove(0);
					agent_template.setAttribute("leafGoals", leafGoals);
				}
				write(me.getName(),agent_template.toString(),"agents");
				// Dropping the consumed list puts the next agent's list at index 0.
				leaffGoals.remove(0);
			}
				
			
		} catch (IOException e) {
			
			IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status); 
		}catch(Exception f){
			System.out.println(f);
		}

		
	}
	
	

}
