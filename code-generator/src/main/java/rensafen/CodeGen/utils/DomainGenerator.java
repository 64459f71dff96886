/*
 * Generates one Java class per domain object in the schema by filling the domainClass template and
 * writing the result into the domain package. Each object's attributes become type-and-name
 * strings. Its associations, inheritance, aggregation and composition links become lists of
 * related object names in the template. The template group is loaded once and shared by all
 * objects.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;

import java.io.IOException;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The code generator for domain objects which inherits from the
 * CodeGenerator class.
 */ 
public class DomainGenerator extends CodeGenerator {
	
	/**
	 * the constructor for DomainGenerator
	 * 
	 * @param d --- the domain schema
	 * @param path
	 * @param name --- the project name
	 */
	public DomainGenerator(Schema d, IWorkspaceRoot path, String name, int arch) {
		super(d, path, name, arch);
	}
	
	/**
	 * code generation from the domain ontology
	 */
	public void generate() {
		try {
			StringTemplateGroup tmpl = getTemplateGroup();
			StringTemplate object;
			Relationship temp2;
			
			for (ModelElement o : schema.getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
								object = tmpl.getInstanceOf("domainClass");
				object.setAttribute("object", o.getName());
				for (Attribute a : ((DomainObject)o).getAttributes()){
					// Each attribute is rendered as a declaration-style string, e.g. type int and
					// name count give "int count".
					object.setAttribute("attributes", a.getType()+" "+a.getName());
				}
				if(((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.ASSOCIATION).size()>0){
					for(Object s: ((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.ASSOCIATION)){
						temp2=(Relationship)s;
						object.setAttribute("association", ((DomainObject)temp2.getChild()).getName());
					}
				}
				// Plain associations are read from both ends, so each object in a linked pair
				// lists the other under association; a directed association below is read only
				// from the source side, so only the source names its target.
				if(((DomainObject)o).getDestRelationships(Relationship.RelationshipType.ASSOCIATION).size()>0){
					for(Object s: ((DomainObject)o).getDestRelationships(Relationship.RelationshipType.ASSOCIATION)){
						temp2=(Relationship)s;
						object.setAttribute("association", ((DomainObject)temp2.getParent()).getName());
					}
				}
				if(((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.ASSOCIATION_DIRECTED).size()>0){
					for(Object s: ((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.ASSOCIATION_DIRECTED)){
						temp2=(Relationship)s;
						object.setAttribute("association", ((DomainObject)temp2.getChild()).getName());
					}
				}
				if(((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.INHERITS).size()>0){
					for(Object s: ((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.INHERITS)){
						temp2=(Relationship)s;
						// For INHERITS, AGGREGATE and COMPOSITE, the related object is the
						// relationship's child, cast to DomainObject.
						object.setAttribute("inherits", ((DomainObject)temp2.getChild()).getName());
					}
				}
				if(((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.AGGREGATE).size()>0){
					for(Object s: ((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.AGGREGATE)){
						temp2=(Relationship)s;
						object.setAttribute("aggregate", ((DomainObject)temp2.getChild()).getName());
					}
				}
				
				if(((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.COMPOSITE).size()>0){
					for(Object s: ((DomainObject)o).getSrcRelationships(Relationship.RelationshipType.COMPOSITE)){
						temp2=(Relationship)s;
						object.setAttribute("composite", ((DomainObject)temp2.getChild()).getName());
					}
				}
				// The class is named after the object with its spaces kept, unlike capability
				// names.
				write(o.getName(),object.toString(),"domain");
			}
		
		} catch (IOException e) {
			
			// An IOException from loading the templates goes to the plugin log. Any other
			// exception, such as a failed cast to DomainObject, is only printed to standard
			// output. In both cases the objects not yet written are skipped.
			IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status); 
		}catch(Exception f){
			
			System.out.println(f);
		}
	}

}
