/*
 * Emits one class per role in the schema by filling a "roleClass" template with only the role's
 * name. The result goes to write under "organization", using the role name as the output name. An
 * IOException is logged to the plug-in log as an error status.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.IOException;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RoleGenerator extends CodeGenerator {

	public RoleGenerator(Schema s, IWorkspaceRoot w, String name, int arch) {
		super(s, w, name, arch);
	}

	@Override
	public void generate()

	{

		try {
			StringTemplateGroup st = getTemplateGroup();
			
			List<ModelElement> roles = schema.getChildren(ModelElement.ModelElementType.ROLE);
			
			for (ModelElement r : roles){
				// A fresh template for each role keeps the name attribute single-valued instead of
				// accumulating earlier role names.
				StringTemplate stTemp = st.getInstanceOf("roleClass");
			stTemp.setAttribute("name", r.getName());
			write(r.getName(), stTemp.toString(), "organization");
			}
		} catch (IOException e) {

			IStatus status = new Status(IStatus.ERROR,
					"RensaFen", 0, e.getMessage(),
					e);

			Activator.getDefault().getLog().log(status);
		}

	}

}
