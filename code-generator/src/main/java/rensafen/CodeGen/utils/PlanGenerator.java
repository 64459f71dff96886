/*
 * Generates finite-state-machine behaviour classes for each plan goal in the schema. For each
 * goal, a "pClass" template collects state names, transition constants and transition triples.
 * Each start state and ordinary state gets its own "pSClass" template holding its actions, message
 * exchange and guard code, and that template is written as <state>FSMBehaviour. One transition
 * counter per goal numbers every outgoing transition across start and ordinary states, so the
 * constant in the goal class matches the "next" value and the "transition = n" code in the state
 * class. getName strips spaces so that model names become identifiers.
 */
package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import java.io.IOException;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PlanGenerator extends CodeGenerator {

	public PlanGenerator(Schema s, IWorkspaceRoot w, String name, int arch) {
		super(s, w, name, arch);
	}



	@Override
	public void generate()

	{

		try {

			StringTemplateGroup st = getTemplateGroup();
			StringTemplate stTemp = st.getInstanceOf("pClass");

			List<String> goals = schema.getPlanGoals();
			for (String g : goals) {
				// A fresh template for each goal stops multi-valued attributes from one goal's
				// plan carrying into the next.
				stTemp = st.getInstanceOf("pClass");
				stTemp.setAttribute("name", g);
				// The counter restarts at 1 for each goal; a start state with two transitions gets
				// 1 and 2, and the next state's first transition gets 3.
				int transition = 1;
				// States are taken from the whole schema rather than from the goal, so each goal
				// pass visits the same states and writes the same state file names.
				List<ModelElement> startStates = schema.getChildren(ModelElement.ModelElementType.START_STATE);
				if (!startStates.isEmpty()) {

					for (ModelElement state : startStates) {

						// The first start state is the machine's first state; any other is
						// registered as an ordinary state.
						stTemp.setAttribute(state == startStates.get(0) ? "startState" : "iStates", getName(state.getName()));
						StringTemplate stSTemp = st.getInstanceOf("pSClass");
						stSTemp.setAttribute("State", getName(state.getName()));

						for (Relationship r : state.getSrcRelationships(RelationshipType.TRANSITION)) {
							// For start state "Idle" with transition 1 to "Wait Reply", this adds
							// "Idle_to_WaitReply = 1" and the triple
							// "Idle_state,WaitReply_state,Idle_to_WaitReply".
							stTemp.setAttribute("behaviour", getName(state.getName()) + "_to_" + getName(((Transition) r).getChild().getName().trim()) + " = " + transition);
							stSTemp.setAttribute("next", transition);
							stTemp.setAttribute("transitions",
									getName(state.getName()) + "_state," + getName(((Transition) r).getChild().getName().trim()) + "_state," + getName(state.getName()) + "_to_"
											+ getName(((Transition) r).getChild().getName().trim()));

							if (((Transition) r).getRecvMsg() != null) {
								Message m = ((Transition) r).getRecvMsg();
								stSTemp.setAttribute("ProtocolRN", m.getAgents());
								stSTemp.setAttribute("ProtocolRP", m.getPerformative().getName());
								// Each parameter name is set separately, so the template receives
								// a multi-valued attribute rather than the single comma-joined
								// string used in the ordinary-state branch.
								for (Parameter p : m.getPerformative().getParameters())
									stSTemp.setAttribute("ProtocolRPer", p.getName());
								
							}
							if (((Transition) r).getSendMsg() != null) {
								Message m = ((Transition) r).getSendMsg();
								
								// Guard code is produced only for transitions that send a message.
								// A non-empty guard wraps the assignment in an if; otherwise the
								// assignment is unconditional.
								if(((Transition) r).getGuard().length()>0)
									stSTemp.setAttribute("Guardy", "if("+((Transition) r).getGuard()+") " + "transition = " + transition);

								else
									stSTemp.setAttribute("Guardn", "transition = " + transition);
									
								stSTemp.setAttribute("ProtocolSN", m.getAgents());
								stSTemp.setAttribute("ProtocolSP", m.getPerformative().getName());
								for (Parameter p : m.getPerformative().getParameters())
									stSTemp.setAttribute("ProtocolSPer", p.getName());
							}
							transition++;
						}

						write(getName(state.getName()) + "FSMBehaviour", stSTemp.toString(), "behaviors");

					}

				}
				startStates = schema.getChildren(ModelElement.ModelElementType.STATE);
				if (!startStates.isEmpty()) {

					for (ModelElement state : startStates) {
						stTemp.setAttribute("iStates", getName(state.getName()));

						StringTemplate stSTemp = st.getInstanceOf("pSClass");
						stSTemp.setAttribute("State",  getName(state.getName()));
						// Each action becomes "result = name(args)"; result r, name compute and
						// parameters a and b give "r = compute(a,b)", and with no parameters the
						// result is "r = compute()".
						for (Action y : ((State) state).getActions()) {
							String acts = y.getResult() + " = " + y.getName(); 

							String paras = "";
							for (Parameter p : y.getParameters())
								paras = paras + p.getName()+",";
							
							if (paras.length()>0)
								stSTemp.setAttribute("Actions", acts +"(" +paras.substring(0,paras.length()-1)+")");
							else
								stSTemp.setAttribute("Actions", acts +"(" +paras+")");

						}

						for (Relationship r : state.getSrcRelationships(RelationshipType.TRANSITION)) {
							stTemp.setAttribute("behaviour", getName(state.getName()) + "_to_" + getName(((Transition) r).getChild().getName().trim()) + " = " + transition);
							stTemp.setAttribute("transitions",
									getName(state.getName()) + "_state," + getName(((Transition) r).getChild().getName().trim()) + "_state," + getName(state.getName()) + "_to_"
											+ getName(((Transition) r).getChild().getName().trim()));
							stSTemp.setAttribute("next", transition);
							if (((Transition) r).getRecvMsg() != null) {
								Message m = ((Transition) r).getRecvMsg();
								stSTemp.setAttribute("ProtocolRN", m.getAgents());
								stSTemp.setAttribute("ProtocolRP", m.getPerformative().getName());

								String paras = "";
								for (Parameter p : m.getPerformative().getParameters())
									paras = paras + p.getName()+",";
								// The trailing comma is cut only when at least one parameter was
								// appended, so substring is never applied to an empty string.
								if (paras.length()>0)
									stSTemp.setAttribute("ProtocolRPer", paras.substring(0,paras.length()-1));
								else
									stSTemp.setAttribute("ProtocolRPer", paras);
							}
							if (((Transition) r).getSendMsg() != null) {
								Message m = ((Transition) r).getSendMsg();
								
								// In ordinary states the guard branch emits full sending code: an
								// INFORM ACLMessage addressed to the message's agents as a local
								// AID, content set to the performative name, then send and the
								// transition assignment.
								if(((Transition) r).getGuard().length()>0)
									stSTemp.setAttribute("Guardy", "if("+((Transition) r).getGuard()+"){\n " + 
											"msg =new ACLMessage(ACLMessage.INFORM);\n" + 
											" msg.addReceiver" + 
											"(new AID(\""+m.getAgents()+"\",AID.ISLOCALNAME));\n" + 
											" msg.setLanguage(\"English\");\n" + 
											" /*Parameter*/\n" + 
											" msg.setContent("+m.getPerformative().getName()+");\n" + 
											" send(msg);\n" + 
											" transition = " + transition+";\n}\n");

								else
									stSTemp.setAttribute("Guardn", " msg =new ACLMessage(ACLMessage.INFORM);\n" + 
										" msg.addReceiver" + 
										"(new AID(\""+m.getAgents()+"\",AID.ISLOCALNAME));\n" + 
										" msg.setLanguage(\"English\");\n" + 
										" /*Parameter*/\n" + 
										" msg.setContent("+m.getPerformative().getName()+");\n" + 
										" send(msg);\n" + 
										" transition = " + transition+";\n");
								 
							}
							transition++;
						}
						write(getName(state.getName())	+ "FSMBehaviour", stSTemp.toString(), "behaviors");

					}

				}
				// Only the first end state is named in the goal class, and any further END_STATE
				// elements are ignored.
				startStates = schema.getChildren(ModelElement.ModelElementType.END_STATE);
				if (!startStates.isEmpty()) {

						stTemp.setAttribute("endState", getName(startStates.get(0).getName()));
						

					

				}

				// The goal class is written only after all of its state classes.
				write(g + "FSMBehaviour", stTemp.toString(), "behaviors");

			}

		} catch (IOException e) {

			IStatus status = new Status(IStatus.ERROR, "RensaFen", 0, e.getMessage(), e);

			Activator.getDefault().getLog().log(status);
		}
		  catch (Exception e) {
				System.out.println("dddd "+e);
			}

	}

	// removes all spaces from the given name
	private String getName(String s)
	{
		// Spaces are removed one at a time, so "Wait For Reply" becomes "WaitForReply"; tabs and
		// other whitespace stay.
		int pos;
		while( (pos=s.indexOf(" "))	>-1 )
			s=s.substring(0,pos)+s.substring(pos+1);
		return s;
	}
}
