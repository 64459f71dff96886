/*
 * Resolves class names to classes, classes to public constructors of fixed shapes, and
 * constructors to new instances for the simulator's object, agent, attribute, capability,
 * reasoning, role, model and algorithm types. A caller goes from name to get...Class, then
 * get...Constructor, then new..., and every new... method funnels into instantiate. Each step
 * prints the stack trace of a checked reflection failure and returns null. A failure early on
 * therefore turns into a NullPointerException at the next step rather than a checked exception.
 */
package edu.ellavo.cis.macr.simulator.utils;

import edu.ellavo.cis.macr.agent.architecture.OrganizationModel;
import edu.ellavo.cis.macr.agent.architecture.ReorganizationAlgorithm;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.simulator.agent.AgentBody;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IntangibleObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;
import edu.ellavo.cis.macr.simulator.organization.ReasoningAgent;
import edu.ellavo.cis.macr.simulator.organization.RolePlan;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.w3c.dom.Element;

public final class ClassUtils
{

	//	Static Utility Methods

	public static Class<? extends TangibleObject> getTangibleObjectClass(final String className)
	{
		try
		{
			// Class.forName loads and initializes the named class, running its static
			// initializers. asSubclass then throws an uncaught ClassCastException when the class
			// is not a TangibleObject subtype, so only a missing class yields null.
			return Class.forName(className).asSubclass(TangibleObject.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}
	
	public static Class<? extends IntangibleObject> getIntangibleObjectClass(final String className)
	{
		try
		{
			return Class.forName(className).asSubclass(IntangibleObject.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}

	public static Class<? extends IAgent> getAgentClass(final String className)
	{
		try
		{
			// asSubclass accepts any class assignable to IAgent, whether IAgent is a class or an
			// interface.
			return Class.forName(className).asSubclass(IAgent.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}
	
	public static Class<? extends Attribute> getAttributeClass(final String className)
	{
		try
		{
			return Class.forName(className).asSubclass(Attribute.class);
		}
		catch (final ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static Class<? extends CapabilityAction> getCapabilityClass(final String className)
	{
		try
		{
			return Class.forName(className).asSubclass(CapabilityAction.class);
		}
		catch (final ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>> getReasoningAgentClass(
			final String className)
	{
		try
		{
			// asSubclass can check only the raw ReasoningAgent type, and this cast to the
			// parameterized type is unchecked, so nothing verifies the type arguments at run time;
			// the same holds for getKnowledgeClass.
			return (Class<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>>) Class
					.forName(className)
					.asSubclass(ReasoningAgent.class);
		}
		catch (final ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static Class<? extends RolePlan> getOrgRoleClass(final String className)
	{
		try
		{
			return Class.forName(className).asSubclass(RolePlan.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>> getKnowledgeClass(
			final String className)
	{
		try
		{
			return (Class<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>>) Class
					.forName(className)
					.asSubclass(OrganizationModel.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}

	public static Class<? extends ReorganizationAlgorithm> getAlgorithmClass(final String className)
	{
		try
		{
			return Class.forName(className).asSubclass(
					ReorganizationAlgorithm.class);
		}
		catch (final ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}
	
	public static Constructor<? extends TangibleObject> getTangibleObjectConstructor(
			final Class<? extends TangibleObject> classObject, final boolean rectangular)
	{
		Constructor<? extends TangibleObject> constructor = null;
		
		try
		{
			// The flag picks between a public (String, int, int, int, int) and a (String, int,
			// int) constructor. The choice must match the newTangibleObject overload used later,
			// because four coordinates passed to the three-parameter constructor make newInstance
			// throw an IllegalArgumentException that instantiate does not catch.
			constructor = rectangular ?
				classObject.getConstructor(String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
				:
				classObject.getConstructor(String.class, Integer.TYPE, Integer.TYPE);
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		// Null when no public constructor has exactly that signature; getConstructor does not
		// match private or protected constructors, nor parameters declared as Integer instead of
		// int.
		return constructor;
	}
	
	public static Constructor<? extends IntangibleObject> getIntangibleObjectConstructor(
			final Class<? extends IntangibleObject> classObject, final boolean rectangular)
	{
		Constructor<? extends IntangibleObject> constructor = null;
		
		try
		{
			constructor = rectangular ?
				classObject.getConstructor(String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
				:
				classObject.getConstructor(String.class, Integer.TYPE, Integer.TYPE);
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}
	
	public static Constructor<? extends IAgent> getAgentConstructor(
			final Class<? extends IAgent> classObject)
	{
		Constructor<? extends IAgent> constructor = null;
		
		try
		{
			// Expects a public (Environment, String, int, int, Element) constructor, the order in
			// which newAgent passes its arguments.
			constructor = 
				classObject.getConstructor(
						new Class<?>[]{Environment.class, String.class, Integer.TYPE, Integer.TYPE, Element.class});
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}
	
	public static Constructor<? extends Attribute> getAttributeConstructor(
			final Class<? extends Attribute> classObject, final Class<?>... constructorParameterTypes)
	{
		Constructor<? extends Attribute> constructor = null;
		
		try
		{
			// With no parameter types given, the varargs array is empty and this finds the public
			// no-argument constructor. Otherwise the types must list the declared parameters
			// exactly, with primitives as Integer.TYPE and the like, which getClass returns for
			// names such as "int".
			constructor = classObject.getConstructor(constructorParameterTypes);
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}
	
	public static Constructor<? extends CapabilityAction> getCapabilityConstructor(
			final Class<? extends CapabilityAction> classObject, final Class<?>... constructorParameterTypes)
	{
		Constructor<? extends CapabilityAction> constructor = null;
		
		try
		{
			constructor = classObject.getConstructor(constructorParameterTypes);
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}

	public static Constructor<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>> getReasoningAgentConstructor(
			final Class<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>> classObject)
	{
		Constructor<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>> constructor = null;
		
		try
		{
			// (String, AgentBody, Element) lines up with the identifier, body and knowledge that
			// newReasoningAgent passes.
			constructor = classObject.getConstructor(
					new Class<?>[]{String.class, AgentBody.class, Element.class});
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}
	
	public static Constructor<? extends RolePlan> getOrgRoleConstructor(
			final Class<? extends RolePlan> classObject)
	{
		Constructor<? extends RolePlan> constructor = null;
		
		try
		{
			// Requires a public no-argument constructor, which newOrgRole then calls with no
			// arguments.
			constructor = classObject.getConstructor(new Class<?>[]{});
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}

	public static Constructor<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>> getKnowledgeConstructor(
			final Class<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>> classObject)
	{
		Constructor<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>> constructor = null;
		
		try
		{
			constructor = classObject.getConstructor(new Class<?>[]{});
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}

	public static Constructor<? extends ReorganizationAlgorithm> getAlgorithmConstructor(
			final Class<? extends ReorganizationAlgorithm> classObject)
	{
		Constructor<? extends ReorganizationAlgorithm> constructor = null;
		try
		{
			// Matches only a constructor whose declared parameter is ReasoningAgent itself, not a
			// subclass of it, because getConstructor compares parameter types exactly.
			constructor = classObject.getConstructor(new Class<?>[]
			{ReasoningAgent.class});
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return constructor;
	}
	
	public static TangibleObject newTangibleObject(
			final Constructor<? extends TangibleObject> constructor, 
			final String identifier, final int x, final int y)
	{
		return instantiate(constructor, identifier, x, y);
	}
	
	public static TangibleObject newTangibleObject(
			final Constructor<? extends TangibleObject> constructor, 
			final String identifier, final int x1, final int y1, final int x2, final int y2)
	{
		return instantiate(constructor, identifier, x1, y1, x2, y2);
	}
	
	public static IntangibleObject newIntangibleObject(
			final Constructor<? extends IntangibleObject> constructor, 
			final String identifier, final int x, final int y)
	{
		return instantiate(constructor, identifier, x, y);
	}
	
	public static IntangibleObject newIntangibleObject(
			final Constructor<? extends IntangibleObject> constructor, 
			final String identifier, final int x1, final int y1, final int x2, final int y2)
	{
		return instantiate(constructor, identifier, x1, y1, x2, y2);
	}
	
	public static IAgent newAgent(final Constructor<? extends IAgent> constructor, 
			final Environment env, final String identifier, final int x, final int y, final Element element)
	{
		return instantiate(constructor, env, identifier, x, y, element);
	}

	/**
	 * The parameters must match the constructor's declared types in count and order; for example,
	 * a (String, int) constructor takes a String and an Integer.
	 */
	public static Attribute newAttribute(
			final Constructor<? extends Attribute> constructor, final Object... parameters)
	{
		return instantiate(constructor, parameters);
	}
	
	public static CapabilityAction newCapability(
			final Constructor<? extends CapabilityAction> constructor, final Object... parameters)
	{
		return instantiate(constructor, parameters);
	}

	public static ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>> newReasoningAgent(
			final Constructor<? extends ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>>> constructor,
			final String identifier, final AgentBody body, final Element knowledge)
	{
		return instantiate(constructor, identifier, body, knowledge);
	}
	
	public static RolePlan newOrgRole(final Constructor<? extends RolePlan> constructor)
	{
		// An explicit empty array is passed as the whole varargs list, so the no-argument
		// constructor receives zero arguments.
		return instantiate(constructor, new Object[]{});
	}

	public static OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>> newKnowledge(
			final Constructor<? extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>>> constructor)
	{
		return instantiate(constructor, new Object[]{});
	}

	public static ReorganizationAlgorithm newAlgorithm(
			final Constructor<? extends ReorganizationAlgorithm> constructor,
			final ReasoningAgent<?, ?> agent)
	{
		return instantiate(constructor, agent);
	}
	
	/**
	 * Maps a type name to a Class, handling the eight primitive names itself because Class.forName
	 * cannot load them. For example, "int" returns Integer.TYPE, while "java.lang.Integer" falls
	 * through to forName and returns the wrapper class. Other names must be fully qualified: an
	 * unknown name prints a stack trace and yields null, and a null name throws
	 * NullPointerException at the first equals.
	 */
	public static Class<?> getClass(final String className)
	{
		// Primitive: Boolean
		if (className.equals(Boolean.TYPE.getSimpleName()))
		{
			return Boolean.TYPE;
		}
		// Primitive: Byte
		else if (className.equals(Byte.TYPE.getSimpleName()))
		{
			return Byte.TYPE;
		}
		// Primitive: Character
		else if (className.equals(Character.TYPE.getSimpleName()))
		{
			return Character.TYPE;
		}
		// Primitive: Short
		else if (className.equals(Short.TYPE.getSimpleName()))
		{
			return Short.TYPE;
		}
		// Primitive: Integer
		else if (className.equals(Integer.TYPE.getSimpleName()))
		{
			return Integer.TYPE;
		}
		// Primitive: Long
		else if (className.equals(Long.TYPE.getSimpleName()))
		{
			return Long.TYPE;
		}
		// Primitive: Float
		else if (className.equals(Float.TYPE.getSimpleName()))
		{
			return Float.TYPE;
		}
		// Primitive: Double
		else if (className.equals(Double.TYPE.getSimpleName()))
		{
			return Double.TYPE;
		}
		// NonPrimitive: Object
		else
		{
			try
			{
				return Class.forName(className);
			}
			catch (final ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * The constructor's captured type becomes the return type, so each new... method gets its
	 * result without a cast.
	 */
	private static <Type> Type instantiate(final Constructor<Type> constructor, final Object... parameters)
	{
		try
		{
			// newInstance unboxes arguments for primitive parameters as needed. A wrong argument
			// count or type raises IllegalArgumentException and a null constructor raises
			// NullPointerException; the catches below handle neither.
			return constructor.newInstance(parameters);
		}
		catch (final InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (final InvocationTargetException e)
		{
			// Wraps any exception thrown by the constructor body itself, and the printed trace
			// shows that exception as the cause.
			e.printStackTrace();
		}
		// Null after a caught failure: the class is abstract, the constructor is inaccessible, or
		// the constructor itself threw.
		return null;
	}
}
