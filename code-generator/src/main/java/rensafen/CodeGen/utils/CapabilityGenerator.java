/*
 * Turns the ACTION and CAPABILITY elements of one schema into Java source files by filling the
 * actionClass and capabilityClass templates from the plugin's template group. All actions are
 * written first, into the actions package. Then each capability is written into the capabilities
 * package, with its inheritance, attributes, performed actions or plans, and aggregate and
 * composite links. Capability names and linked capability names pass through getName, so spaces
 * are stripped the same way everywhere.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;

import java.io.IOException;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The code generator for actions and capabilities which inherits from the CodeGenerator class.
 * 
 */
public class CapabilityGenerator extends CodeGenerator {

	/**
	 * the constructor for the capability generator
	 * 
	 * @param schema
	 * @param path
	 * @param name --- the project name
	 */
	public CapabilityGenerator(Schema schema, IWorkspaceRoot path,
			String name, int arch) {
		super(schema, path, name, arch);
	}
	
	public void generate() {
		try {
			StringTemplateGroup tmpl = getTemplateGroup();
			StringTemplate capability;
			StringTemplate action;
			Relationship temp;
			
	
			// Each Method is set under the same attribute name, and StringTemplate gathers the
			// repeated setAttribute calls into a list; action file names keep any spaces, unlike
			// capability names.
			for (ModelElement me : schema.getChildren(ModelElement.ModelElementType.ACTION)) {
				action = tmpl.getInstanceOf("actionClass");		
				action.setAttribute("name", me.getName());
				for (Method m : ((CapabilityAction)me).getMethods()){
				action.setAttribute("methods",m);
				}
				write(me.getName(),action.toString(),"actions");
			}
			
			for (ModelElement ca : schema.getChildren(ModelElement.ModelElementType.CAPABILITY)) {
				
				 capability = tmpl.getInstanceOf("capabilityClass");

				capability.setAttribute("name",getName(ca.getName()));
			
				// Parent capability names are stripped of spaces like the capability's own name,
				// so the generated reference matches the class name written below.
				if(((Capability)ca).getSrcRelationships(Relationship.RelationshipType.INHERITS).size()>0){
					for(Object s: ((Capability)ca).getSrcRelationships(Relationship.RelationshipType.INHERITS)){
						temp=(Relationship)s;
						capability.setAttribute("inherits", getName(((Capability)temp.getChild()).getName()));
					}
				}
				
				for (Attribute a : (((Capability)ca).getAttributes())){
					capability.setAttribute("attributes", a);
								
					}
				
				// PERFORMS children are split by type: a CapabilityAction goes to actions, and any
				// other child is cast to Plan, so a child of neither type raises a
				// ClassCastException that this method does not catch.
				if(((Capability)ca).getSrcRelationships(Relationship.RelationshipType.PERFORMS).size()>0){
					for(Object s: ((Capability)ca).getSrcRelationships(Relationship.RelationshipType.PERFORMS)){
						temp=(Relationship)s;
						if (temp.getChild() instanceof CapabilityAction){
							capability.setAttribute("actions", temp.getChild());
							}
						else capability.setAttribute("plans", (Plan)temp.getChild());
					}
				}
				if(((Capability)ca).getSrcRelationships(Relationship.RelationshipType.AGGREGATE).size()>0){
					for(Object s: ((Capability)ca).getSrcRelationships(Relationship.RelationshipType.AGGREGATE)){
						temp=(Relationship)s;
						capability.setAttribute("aggregate", getName(((Capability)temp.getChild()).getName()));
						 
					}
				}
			
				if(((Capability)ca).getSrcRelationships(Relationship.RelationshipType.COMPOSITE).size()>0){
					for(Object s: ((Capability)ca).getSrcRelationships(Relationship.RelationshipType.COMPOSITE)){
						temp=(Relationship)s;
						capability.setAttribute("composite", getName(((Capability)temp.getChild()).getName())); 
					}
				}
			
				write(getName(ca.getName()),capability.toString(),"capabilities");
			}
		

		} catch (IOException e) {
			// Here only getTemplateGroup declares IOException; write catches and logs its own file
			// errors, so one failed file does not end the loop.
			System.out.println(e);
			
			IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status); 
		}
	}
	
	/**
	 * removes all spaces from the given name
	 */
	private String getName(String name1){
		// Removes one space per pass until indexOf returns -1, e.g. "Move Robot Arm" becomes
		// "MoveRobot Arm" and then "MoveRobotArm"; only the space character is removed, and an
		// empty name comes back empty.
		String name=name1;
		int pos;
		while((pos=name.indexOf(" "))>-1){
			name=name.substring(0,pos)+name.substring(pos+1);
		}
		return name;
	
	}

}
