/*
 * Its generate method does nothing, so no protocol output is produced from the schema.
 */
package rensafen.CodeGen.utils;

import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.core.resources.IWorkspaceRoot;

public class ProtocolGenerator extends CodeGenerator {

	public ProtocolGenerator(Schema s, IWorkspaceRoot w, String name, int arch) {
		super(s, w, name, arch);
	}

	@Override
	public void generate() {

	}

}
