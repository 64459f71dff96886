// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.RoleImpl;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads a role diagram (the diagram model's file format) into an organization: its capabilities,
 * its roles (by name), the capabilities each role requires (by name) and the goals it achieves
 * (score 1; by id, else by name). Names and ids are resolved through the providers.
 */
public class XMLParser {

	public static Organization<SpecificationGoal, InstanceGoal<?, ?>> parse(final File file,
			final SpecificationGoalProvider goals, final UniqueIdentifierProvider identifiers)
			throws IOException, SAXException, ParserConfigurationException, XMLParseException {
		final Schema schema = new edu.ellavo.cis.agenttool.core.xml.XMLParser(file.getPath())
				.getSchema(Schema.DiagramType.ROLE);
		final Organization<SpecificationGoal, InstanceGoal<?, ?>> organization = new Organization<SpecificationGoal, InstanceGoal<?, ?>>(
				file.getName());
		for (final ModelElement element : schema.getChildren()) {
			if (element instanceof edu.ellavo.cis.agenttool.core.model.Capability) {
				organization.addCapability(new CapabilityImpl(identifiers.getUniqueIdentifier(element.getName(), Capability.class)));
			}
		}
		for (final ModelElement element : schema.getChildren()) {
			if (!(element instanceof edu.ellavo.cis.agenttool.core.model.Role)) {
				continue;
			}
			final UniqueIdentifier<?> role = identifiers.getUniqueIdentifier(element.getName(), Role.class);
			organization.addRole(new RoleImpl(role));
			for (final Relationship relationship : element.getSrcRelationships()) {
				final ModelElement child = relationship.getChild();
				if (relationship.getType() == Relationship.RelationshipType.REQUIRES) {
					organization.specifyRequiresRelation(role, identifiers.getUniqueIdentifier(child.getName(), Capability.class));
				} else if (relationship.getType() == Relationship.RelationshipType.ACHIEVES) {
					// a goal id the provider cannot resolve is looked up by the goal's name
					final UniqueIdentifier<?> id = identifiers.getUniqueIdentifier(child.getId(), SpecificationGoal.class);
					final SpecificationGoal goal = goals.getSpecificationGoal(id == null ? child.getName() : id.toString(), identifiers);
					organization.addSpecificationGoal(goal);
					organization.specifyAchievesRelation(role, goal.getIdentifier(), 1.0);
				}
			}
		}
		return organization;
	}
}
