package rensafen.CodeGen.utils;

import rensafen.Activator;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The code generator for the message class which inherits from the CodeGenerator class.
 * 
 */
public class MessageGenerator extends CodeGenerator {
	/**
	 * Evaluated once when the class loads, so the plugin activator must already be available at
	 * that point.
	 */
	private static final String plugin_id = Activator.getDefault().PLUGIN_ID;

	
	/**
	 * the constructor for MessageGenerator
	 *  
	 * @param path
	 * @param name --- the project name
	 */
	public MessageGenerator(IWorkspaceRoot path, String name, int arch) {
		super(path, name, arch);
	}
	
	
	@Override
	public void generate() {
		// Uses no schema; every call writes the same Message class into messages.
		try {
			StringTemplateGroup tmpl = getTemplateGroup();
			StringTemplate msg;
			msg = tmpl.getInstanceOf("messageClass");
			msg.setAttribute("name", "Message");
			write("Message",msg.toString(),"messages");
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, plugin_id, 0, e.getMessage(), e);
			Activator.getDefault().getLog().log(status);
		}
	}

}
