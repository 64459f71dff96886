/*
 * Produces one Java class per goal in the schema from the goalClass template. Each goal is tagged
 * as leaf, disjunctive or conjunctive, its parameters are listed, and the result is written into
 * the goals package.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.IOException;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The code generator for goals which inherits from the CodeGenerator class.
 * 
 */
public class GoalGenerator extends CodeGenerator {

	private static final String DISJUNCTIVE = "DISJUNCTIVE";
	private static final String LEAF = "LEAF";
	private static final String CONJUNCTIVE = "CONJUNCTIVE";

	/**
	 * the constructor for the GoalGenerator
	 *  
	 * @param schema
	 * @param path
	 * @param name --- the project name
	 */
	public GoalGenerator(Schema schema, IWorkspaceRoot path, String name, int arch) {
		super(schema, path, name, arch);
	}
	
	/**
	 * code generation from the goal ontology
	 */
	public void generate() {
		try {
			StringTemplateGroup tmpl = getTemplateGroup();
			StringTemplate goal;
			
			for (ModelElement me : schema.getChildren(ModelElement.ModelElementType.GOAL)) {
								goal = tmpl.getInstanceOf("goalClass");
				goal.setAttribute("name", me.getName());
				// The leaf test comes first, so a leaf goal is LEAF even if it has OR links;
				// otherwise any outgoing OR relationship makes it DISJUNCTIVE, e.g. a count of 2
				// gives DISJUNCTIVE and 0 gives CONJUNCTIVE.
				if (((Goal)me).isLeaf()){
					goal.setAttribute("goalType",LEAF);
				}
				else if (me.countSrcRels(Relationship.RelationshipType.OR)>0){
					goal.setAttribute("goalType",DISJUNCTIVE);
				}
				else goal.setAttribute("goalType",CONJUNCTIVE);
				// Each parameter is appended to the multi-valued params attribute; a goal with no
				// parameters leaves it unset.
				for (Parameter p : ((Goal)me).getParameters()){
					goal.setAttribute("params", p);
				}
				
				write(me.getName(),goal.toString(),"goals");
			}
		
		} catch (IOException e) {
			
			// Template-loading failures are logged here, while file-writing failures are logged
			// inside write.
			IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status); 
		}
	}

}
