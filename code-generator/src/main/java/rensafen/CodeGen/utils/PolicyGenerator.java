/*
 * generate is empty, so this generator produces no output for its schema.
 */
package rensafen.CodeGen.utils;

import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.core.resources.IWorkspaceRoot;

public class PolicyGenerator extends CodeGenerator {

	public PolicyGenerator(Schema s, IWorkspaceRoot w, String name, int arch) {
		super(s, w, name, arch);
	}

	@Override
	public void generate() {

	}

}
