package edu.ellavo.cis.macr.simulator.utils;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IntangibleObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLUtils {
	/*
	 * XML Parsing
	 */
	public static final String ELEMENT_ENVIRONMENT = "environment";
	public static final String ELEMENT_OBJECTS = "objects";
	public static final String ELEMENT_SIMPLE = "simple";
	public static final String ELEMENT_COMPLEX = "complex";
	public static final String ELEMENT_AGENTS = "agents";
	public static final String ELEMENT_ORGANIZATION = "organization";
	public static final String ELEMENT_KNOWLEDGE = "knowledge";
	public static final String ELEMENT_ALGORITHM = "algorithm";
	public static final String ELEMENT_REASONING = "reasoning";
	public static final String ELEMENT_ATTRIBUTE = "attribute";
	public static final String ELEMENT_CAPABILITY = "capability";
	public static final String ELEMENT_PARAMETER = "parameter";
	public static final String ELEMENT_AGENT = "agent";

	/**
	 * The x and y attributes locate simple elements. The x1, y1, x2 and y2 attributes give the two
	 * corners of complex elements.
	 */
	public static final String ATTRIBUTE_PACKAGE = "package";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_CATEGORY = "category";
	public static final String ATTRIBUTE_STYLE = "style";
	public static final String ATTRIBUTE_X = "x";
	public static final String ATTRIBUTE_Y = "y";
	public static final String ATTRIBUTE_X1 = "x1";
	public static final String ATTRIBUTE_Y1 = "y1";
	public static final String ATTRIBUTE_X2 = "x2";
	public static final String ATTRIBUTE_Y2 = "y2";

	private static final boolean DEBUG = false;

	/**
	 * Pairs a capability constructor with its argument array. Index 0 is reserved for the owning
	 * agent and index 1 holds the environment.
	 */
	public static class CapabilityConstructorValues {
		public final Constructor<? extends CapabilityAction> constructor;
		public final Object[] parameters;

		public CapabilityConstructorValues(
				Constructor<? extends CapabilityAction> constructor,
				Object... parameters) {
			this.constructor = constructor;
			this.parameters = parameters;
		}
	}

	/**
	 * Pairs an attribute constructor with the argument array parsed from its parameter elements,
	 * in document order.
	 */
	public static class AttributeConstructorValues {
		public final Constructor<? extends Attribute> constructor;
		public final Object[] parameters;

		public AttributeConstructorValues(
				Constructor<? extends Attribute> constructor,
				Object... parameters) {
			this.constructor = constructor;
			this.parameters = parameters;
		}
	}

	/**
	 * Loads a file given a filename
	 * 
	 * @param environmentFilename
	 *            is the filename referencing an XML file we will load.
	 * @param environment
	 *            where the objects and agents will be placed.
	 */
	public static void loadFile(String environmentFilename,
			Environment environment) {
		loadFile(new File(environmentFilename), environment);
	}

	/**
	 * Loads a file given a File
	 * 
	 * @param environmentFile
	 *            is a File referencing the XML file we will load.
	 * @param environment
	 *            where the objects and agents will be placed.
	 */
	public static void loadFile(File environmentFile, Environment environment) {
		// Objects are loaded before agents from the same document, so agents are created in an
		// environment that already holds its objects.
		loadObjectFile(environmentFile, environment);
		loadAgentFile(environmentFile, environment);
	}

	/**
	 * Saves a file given a filename
	 * 
	 * @param filename
	 *            is the filename for the XML file we will save.
	 * @param environment
	 *            which will be saved.
	 */
	public static void saveFile(String filename, Environment environment) {
		saveFile(new File(filename), environment);
	}

	/**
	 * Saves the tangible objects of the environment to a file
	 * 
	 * @param environmentFile
	 *            is the XML file we will save.
	 * @param environment
	 *            which will be saved.
	 */
	public static void saveFile(File environmentFile, Environment environment) {
		// Only tangible objects are written. Intangible objects and agents are not saved. Failures
		// are printed and not rethrown, so the caller cannot tell whether the file was written.
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();

			Document document = documentBuilder.newDocument();
			// The saved root is an environment element whose children come from each object's
			// toElement, in the order getTangibleObjects returns them.
			Element root = (Element) document.appendChild(document
					.createElement(ELEMENT_ENVIRONMENT));

			for (TangibleObject object : environment.getTangibleObjects()) {
				root.appendChild(object.toElement(document));
			}

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			// A transformer with no stylesheet copies the DOM to the stream as is.
			Transformer transformer = transformerFactory.newTransformer();

			DOMSource domSource = new DOMSource(document);
			// Opening the stream creates the file or truncates an existing one. A path that cannot
			// be opened throws FileNotFoundException, which is handled below. The stream is closed
			// once the transform ends or fails.
			try (FileOutputStream output = new FileOutputStream(environmentFile)) {
				transformer.transform(domSource, new StreamResult(output));
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
		} catch (TransformerFactoryConfigurationError tfce) {
			tfce.printStackTrace();
		} catch (TransformerException te) {
			te.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Loads a File of type Object
	 * 
	 * @param objectFilename
	 *            is a String representing a file to be loaded
	 * @param environment
	 *            is the Environment in which the Objects will be placed
	 */
	public static void loadObjectFile(String objectFilename,
			Environment environment) {
		loadObjectFile(new File(objectFilename), environment);
	}

	/**
	 * Loads a File of type Object
	 * 
	 * @param objectFile
	 *            is the File to be loaded
	 * @param environment
	 *            is the Environment in which the Objects will be placed
	 */
	public static void loadObjectFile(File objectFile, Environment environment) {

		// A missing file is reported on standard output and the method returns without loading
		// anything or throwing.
		if (objectFile.exists()) {
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// Do not resolve external entities or DTDs
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// This feature name is specific to the Apache parser. A parser that does not
				// support any of these features throws ParserConfigurationException, which is
				// caught below, and nothing from the file is loaded.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				documentBuilderFactory.setExpandEntityReferences(false);
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();

				Document document = documentBuilder.parse(objectFile);

				// Every objects element anywhere in the document is processed, in document order.
				setupObjects(document.getElementsByTagName("objects"),
						environment);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (SAXException saxe) {
				saxe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} else {
			// The message goes to standard output, not standard error, and no exception is raised.
			System.out.println(objectFile.toString() + " does not exists");
		}
	}

	/**
	 * Intended to save environment objects given a filename; currently does
	 * nothing.
	 * 
	 * @param objectFilename
	 *            is the filename to be used when the Objects are saved.
	 * @param environment
	 *            whose objects would be saved.
	 */
	public static void saveObjectFile(String objectFilename,
			Environment environment) {
		saveObjectFile(new File(objectFilename), environment);
	}

	/**
	 * Intended to save environment objects; currently does nothing.
	 * 
	 * @param objectFile
	 *            is the File used to save the Objects.
	 * @param environment
	 *            whose objects would be saved.
	 */
	public static void saveObjectFile(File objectFile, Environment environment) {
	}

	/**
	 * Loads Agents from a filename
	 * 
	 * @param agentFilename
	 *            is a String representing a file to be loaded
	 * @param environment
	 *            in which the Agents will be placed.
	 */
	public static void loadAgentFile(String agentFilename,
			Environment environment) {
		loadAgentFile(new File(agentFilename), environment);
	}

	/**
	 * Loads Agents from a file
	 * 
	 * @param agentFile
	 *            is the File to be loaded
	 * @param environment
	 *            in which the Agents will be placed.
	 */
	public static void loadAgentFile(File agentFile, Environment environment) {
		if (agentFile.exists()) {
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// Do not resolve external entities or DTDs
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// Same feature settings as in loadObjectFile. An unsupported feature leaves no
				// agents loaded.
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				documentBuilderFactory.setExpandEntityReferences(false);
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();

				Document document = documentBuilder.parse(agentFile);
				// Every agents element anywhere in the document is processed, in document order.
				// Each one forms a group sharing a class, organization, attributes and
				// capabilities.
				setupAgents(document.getElementsByTagName("agents"),
						environment);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (SAXException saxe) {
				saxe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} else {
			// As with objects, a missing agent file is only reported, and loading continues with
			// nothing added.
			System.out.println(agentFile.toString() + " does not exists");
		}
	}

	/**
	 * Intended to save the Agents of the Environment; currently does nothing.
	 * 
	 * @param agentFilename
	 *            is the a String representing the filename of the file where
	 *            the Agents will be saved.
	 * @param environment
	 *            is the Environment in which the Agents reside.
	 */
	public static void saveAgentFile(String agentFilename,
			Environment environment) {
		saveAgentFile(new File(agentFilename), environment);
	}

	/**
	 * Intended to save the Agents of the Environment; currently does nothing.
	 * 
	 * @param agentFile
	 *            is the File where the Agents will be saved.
	 * @param environment
	 *            is the Environment in which the Agents reside.
	 */
	public static void saveAgentFile(File agentFile, Environment environment) {
	}

	/**
	 * Creates the Objects to populate the Environment.
	 * 
	 * @param objectsList
	 *            is a NodeList representing all the objects to be created.
	 * @param environment
	 *            where the objects will exist.
	 */
	@SuppressWarnings("unchecked")
	private static void setupObjects(NodeList objectsList,
			Environment environment) {
		// Loop through the NodeList
		for (int i = 0; i < objectsList.getLength(); i++) {
			Element objectsElement = (Element) objectsList.item(i);

			// The class name is built as package + "." + type. For example, package "a.b" with
			// type "Rock" gives "a.b.Rock".
			String packageName = objectsElement.getAttribute(ATTRIBUTE_PACKAGE);
			String className = objectsElement.getAttribute(ATTRIBUTE_TYPE);
			String categoryName = objectsElement
					.getAttribute(ATTRIBUTE_CATEGORY);

			// Attribute constructor values are resolved once per group. newAttribute is then
			// called once for each object in the group.
			AttributeConstructorValues[] attributes = setupAttributes(objectsElement
					.getElementsByTagName(ELEMENT_ATTRIBUTE));

			// getElementsByTagName searches descendants at any depth. A simple or complex element
			// nested anywhere under this objects element is therefore included.
			NodeList simpleList = objectsElement
					.getElementsByTagName(ELEMENT_SIMPLE);
			NodeList complexList = objectsElement
					.getElementsByTagName(ELEMENT_COMPLEX);

			// The category must be exactly "tangible" or "intangible". Any other value stops the
			// whole process with exit status -1, including for groups that come after an earlier
			// valid one.
			if ("tangible".equals(categoryName)) {
				setupSimpleTangibleObjects(
						ClassUtils
								.getTangibleObjectClass(packageName + "." + className),
						attributes, simpleList, environment);
				setupComplexTangibleObjects(
						ClassUtils
								.getTangibleObjectClass(packageName + "." + className),
						attributes, complexList, environment);
			} else if ("intangible".equals(categoryName)) {
				setupSimpleIntangibleObjects(
						ClassUtils
								.getIntangibleObjectClass(packageName + "." + className),
						attributes, simpleList, environment);
				setupComplexIntangibleObjects(
						ClassUtils
								.getIntangibleObjectClass(packageName + "." + className),
						attributes, complexList, environment);
			} else {
				System.err.println("Unknown Category: '" + categoryName + "'");
				System.exit(-1);
			}
		}
	}

	/**
	 * Creates the TangibleObject for a corresponding TangibleObject type which
	 * is in the environment.
	 * 
	 * @param tangibleObjectClass
	 *            is the TangibleObject to be created.
	 * @param attributes
	 *            is the Attributes of which the TangibleObject have.
	 * @param objectList
	 *            is a NodeList representing all the TangibleObjects of the type
	 *            specified by tangibleObjectClass
	 * @param environment
	 *            where the TangibleObjects will exist.
	 */
	private static void setupSimpleTangibleObjects(
			Class<? extends TangibleObject> tangibleObjectClass,
			AttributeConstructorValues[] attributes, NodeList objectList,
			Environment environment) {
		for (int j = 0; j < objectList.getLength(); j++) {
			// The identifier is the element's full text content, including any surrounding
			// whitespace.
			Element objectElement = (Element) objectList.item(j);
			// Creates the TangibleObject of a specified Type
			String identifier = objectElement.getTextContent();

			// A missing or non-integer coordinate throws NumberFormatException. The load methods
			// catch only parser and I/O exceptions, so this propagates to the caller.
			int x = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X));
			int y = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y));

			// The flag is false here and true in the complex variants, matching the single-point
			// and two-corner argument shapes passed below.
			TangibleObject object = ClassUtils.newTangibleObject(
					ClassUtils.getTangibleObjectConstructor(tangibleObjectClass,
							false), identifier, x, y);

			for (AttributeConstructorValues attributeValue : attributes) {
				object.addAttribute(ClassUtils.newAttribute(
						attributeValue.constructor, attributeValue.parameters));
			}

			environment.addTangibleObject(object);
		}
	}

	/**
	 * Creates the IntangibleObject for a corresponding IntangibleObject type
	 * which is in the environment.
	 * 
	 * @param intangibleObjectClass
	 *            is the IntangibleObject to be created.
	 * @param attributes
	 *            is the Attributes of which the IntangibleObject has.
	 * @param objectList
	 *            is a NodeList representing all the IntangibleObjects of the
	 *            type specified by intangibleObjectClass
	 * @param environment
	 *            where the IntangibleObject will exist.
	 */
	private static void setupSimpleIntangibleObjects(
			Class<? extends IntangibleObject> intangibleObjectClass,
			AttributeConstructorValues[] attributes, NodeList objectList,
			Environment environment) {
		for (int j = 0; j < objectList.getLength(); j++) {
			Element objectElement = (Element) objectList.item(j);
			// Creates the IntangibleObject of a specified Type
			String identifier = objectElement.getTextContent();

			int x = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X));
			int y = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y));

			IntangibleObject object = ClassUtils
					.newIntangibleObject(ClassUtils.getIntangibleObjectConstructor(intangibleObjectClass, false), identifier, x, y);

			for (AttributeConstructorValues attributeValue : attributes) {
				object.addAttribute(ClassUtils.newAttribute(
						attributeValue.constructor, attributeValue.parameters));
			}

			environment.addIntangibleObject(object);
		}
	}

	/**
	 * Creates the TangibleObjects for a corresponding TangibleObject type which
	 * is in the environment.
	 * 
	 * @param tangibleObjectClass
	 *            is the TangibleObject to be created.
	 * @param attributes
	 *            is the Attributes of which the TangibleObject have.
	 * @param complexList
	 *            is a NodeList representing all the TangibleObjects of the type
	 *            specified by tangibleObjectClass
	 * @param environment
	 *            where the TangibleObjects will exist.
	 */
	private static void setupComplexTangibleObjects(
			Class<? extends TangibleObject> tangibleObjectClass,
			AttributeConstructorValues[] attributes, NodeList complexList,
			Environment environment) {
		for (int j = 0; j < complexList.getLength(); j++) {
			Element objectElement = (Element) complexList.item(j);
			// Creates the TangibleObject of a specified Type
			String identifier = objectElement.getTextContent();

			// Complex objects are given by two corners. All four attributes are required, or
			// parsing fails.
			int x1 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X1));
			int y1 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y1));

			int x2 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X2));
			int y2 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y2));

			TangibleObject object = ClassUtils.newTangibleObject(
					ClassUtils.getTangibleObjectConstructor(tangibleObjectClass,
							true), identifier, x1, y1, x2, y2);

			for (AttributeConstructorValues attributeValue : attributes) {
				object.addAttribute(ClassUtils.newAttribute(
						attributeValue.constructor, attributeValue.parameters));
			}

			environment.addTangibleObject(object);
		}
	}

	/**
	 * Creates the IntangibleObjects for a corresponding IntangibleObject type
	 * which is in the environment.
	 * 
	 * @param intangibleObjectClass
	 *            is the IntangibleObject to be created.
	 * @param attributes
	 *            is the Attributes of which the IntangibleObject has.
	 * @param complexList
	 *            is a NodeList representing all the IntangibleObjects of the
	 *            type specified by intangibleObjectClass
	 * @param environment
	 *            where the IntangibleObjects will exist.
	 */
	private static void setupComplexIntangibleObjects(
			Class<? extends IntangibleObject> intangibleObjectClass,
			AttributeConstructorValues[] attributes, NodeList complexList,
			Environment environment) {
		for (int j = 0; j < complexList.getLength(); j++) {
			Element objectElement = (Element) complexList.item(j);
			// Creates the IntangibleObject of a specified Type
			String identifier = objectElement.getTextContent();

			int x1 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X1));
			int y1 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y1));

			int x2 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_X2));
			int y2 = Integer.parseInt(objectElement.getAttribute(ATTRIBUTE_Y2));

			IntangibleObject object = ClassUtils.newIntangibleObject(
					ClassUtils.getIntangibleObjectConstructor(
							intangibleObjectClass, true), identifier, x1, y1,
					x2, y2);

			for (AttributeConstructorValues attributeValue : attributes) {
				object.addAttribute(ClassUtils.newAttribute(
						attributeValue.constructor, attributeValue.parameters));
			}

			environment.addIntangibleObject(object);
		}
	}

	/**
	 * Creates the Agents to be add to the Environment.
	 * 
	 * @param agentsList
	 *            is a NodeList representing all the Agents to be created.
	 * @param environment
	 *            where the Agents will exist.
	 */
	@SuppressWarnings("unchecked")
	private static void setupAgents(NodeList agentsList, Environment environment) {
		for (int i = 0; i < agentsList.getLength(); i++) {
			Element agentsElement = (Element) agentsList.item(i);

			String packageName = agentsElement.getAttribute(ATTRIBUTE_PACKAGE);
			String className = agentsElement.getAttribute(ATTRIBUTE_TYPE);

			// This is the first organization element under the group, or null if there is none.
			// The same element is passed to every agent of the group.
			Element organization = (Element) agentsElement
					.getElementsByTagName(ELEMENT_ORGANIZATION).item(0);

			AttributeConstructorValues[] attributes = setupAttributes(agentsElement
					.getElementsByTagName(ELEMENT_ATTRIBUTE));
			// Capability constructor values are resolved once per group and shared by all agents
			// in it, which is why slot 0 is rebound inside the loop below.
			CapabilityConstructorValues[] capabilities = setupCapabilities(
					agentsElement.getElementsByTagName(ELEMENT_CAPABILITY),
					environment);

			NodeList agentList = agentsElement
					.getElementsByTagName(ELEMENT_AGENT);

			for (int j = 0; j < agentList.getLength(); j++) {
				Element agentElement = (Element) agentList.item(j);
				String agentName = agentElement.getTextContent();

				int x = Integer
						.parseInt(agentElement.getAttribute(ATTRIBUTE_X));
				int y = Integer
						.parseInt(agentElement.getAttribute(ATTRIBUTE_Y));

				// The agent class is looked up again for each agent element, although it depends
				// only on the group's package and type.
				IAgent agent = ClassUtils.newAgent(ClassUtils
						.getAgentConstructor(ClassUtils
								.getAgentClass(packageName + "." + className)),
						environment, agentName, x, y, organization);

				for (AttributeConstructorValues attributeValue : attributes) {
					agent.addAttribute(ClassUtils.newAttribute(
							attributeValue.constructor,
							attributeValue.parameters));
				}

				for (CapabilityConstructorValues capabilityValue : capabilities) {
					// The same parameters array is reused for every agent in this group, so slot 0
					// is overwritten with the current agent just before each capability is built.
					// Slot 0 holds null until this point.
					capabilityValue.parameters[0] = agent;
					agent.addCapability(ClassUtils.newCapability(
							capabilityValue.constructor,
							capabilityValue.parameters));
				}
			}
		}
	}

	/**
	 * Create an array of CapabilityConstructorValues containing the
	 * CapabilityConstructor and the parameters used to create the Capability
	 * from a NodeList<Capability> using introspection, along with the
	 * Constructor of the Capability.
	 * 
	 * @param capabilityList
	 *            is a NodeList of Capabilities using introspection.
	 * @param environment
	 *            is the Environment of the Capability.
	 * @return an array of CapabilityConstructorValues containing values to
	 *         create the specified Capabilities.
	 */
	@SuppressWarnings("unchecked")
	protected static CapabilityConstructorValues[] setupCapabilities(
			NodeList capabilityList, Environment environment) {
		// There is one entry per capability element, in document order. An empty list gives an
		// empty array, so agents get no capabilities.
		CapabilityConstructorValues[] capability = new CapabilityConstructorValues[capabilityList
				.getLength()];

		for (int j = 0; j < capabilityList.getLength(); j++) {
			Element capabilityElement = (Element) capabilityList.item(j);

			String capabilityPackageName = capabilityElement
					.getAttribute(ATTRIBUTE_PACKAGE);
			String capabilityClassName = capabilityElement
					.getAttribute(ATTRIBUTE_TYPE);

			NodeList parameterList = capabilityElement
					.getElementsByTagName(ELEMENT_PARAMETER);

			// Capability constructors always take the owning agent and the environment first. The
			// XML parameters follow from index 2. For example, three parameter elements give
			// arrays of length 5, and parameter k lands at k + 2.
			Class<?>[] parameterTypes = new Class<?>[2 + parameterList
					.getLength()];
			Object[] parameters = new Object[2 + parameterList.getLength()];

			parameterTypes[0] = IAgent.class;
			// Only a placeholder; setupAgents fills this slot per agent before invoking the
			// constructor.
			parameters[0] = null;

			parameterTypes[1] = Environment.class;
			parameters[1] = environment;

			for (int k = 0; k < parameterList.getLength(); k++) {
				Element parameterElement = (Element) parameterList.item(k);

				String parameterType = parameterElement
						.getAttribute(ATTRIBUTE_TYPE);
				// The declared type also selects the constructor through parameterTypes, so it
				// must match the constructor's parameter type for the lookup to succeed.
				parameterTypes[k + 2] = ClassUtils.getClass(parameterType);

				// Type names are matched case-sensitively against primitive names such as "int" or
				// "double". Any other name, including "Integer", falls through and is passed as
				// the raw text. The numeric parsers do not trim, so text like " 5" throws
				// NumberFormatException. Boolean.parseBoolean yields false for anything other than
				// "true" in any case.
				if (parameterType.equals(boolean.class.getSimpleName())) {
					parameters[k + 2] = Boolean.parseBoolean(parameterElement
							.getTextContent());
				} else if (parameterType.equals(byte.class.getSimpleName())) {
					parameters[k + 2] = Byte.parseByte(parameterElement
							.getTextContent());
				} else if (parameterType.equals(char.class.getSimpleName())) {
					parameters[k + 2] = parameterElement.getTextContent().charAt(0);
				} else if (parameterType.equals(short.class.getSimpleName())) {
					parameters[k + 2] = Short.parseShort(parameterElement
							.getTextContent());
				} else if (parameterType.equals(int.class.getSimpleName())) {
					parameters[k + 2] = Integer.parseInt(parameterElement
							.getTextContent());
				} else if (parameterType.equals(long.class.getSimpleName())) {
					parameters[k + 2] = Long.parseLong(parameterElement
							.getTextContent());
				} else if (parameterType.equals(float.class.getSimpleName())) {
					parameters[k + 2] = Float.parseFloat(parameterElement
							.getTextContent());
				} else if (parameterType.equals(double.class.getSimpleName())) {
					parameters[k + 2] = Double.parseDouble(parameterElement
							.getTextContent());
				} else {
					// Types that are not matched are passed as the element's text, unparsed.
					parameters[k + 2] = parameterElement.getTextContent();
				}
			}

			// The constructor is looked up from the full signature, with agent, environment and
			// then each declared parameter type, in document order.
			capability[j] = new CapabilityConstructorValues(
					ClassUtils
							.getCapabilityConstructor(
									ClassUtils
											.getCapabilityClass(capabilityPackageName
															+ "."
															+ capabilityClassName),
									parameterTypes), parameters);
		}

		return capability;
	}

	/**
	 * Create an array of AttributeConstructorValues containing the
	 * AttributeConstructor and the parameters used to create the Attribute from
	 * a NodeList<Attribute> using introspection and the Constructor of the
	 * Attribute.
	 * 
	 * @param attributeList
	 *            is a NodeList of Attributes using introspection.
	 * @return an array of AttributeConstructorValues containing values to
	 *         create the specified Attributes.
	 */
	protected static AttributeConstructorValues[] setupAttributes(
			NodeList attributeList) {
		// There is one entry per attribute element, in document order. An empty list gives an
		// empty array.
		AttributeConstructorValues[] attributes = new AttributeConstructorValues[attributeList
				.getLength()];

		for (int j = 0; j < attributeList.getLength(); j++) {
			Element attributeElement = (Element) attributeList.item(j);

			String attributePackageName = attributeElement
					.getAttribute(ATTRIBUTE_PACKAGE);
			String attributeClassName = attributeElement
					.getAttribute(ATTRIBUTE_TYPE);

			NodeList parameterList = attributeElement
					.getElementsByTagName(ELEMENT_PARAMETER);

			// Unlike capabilities, attribute constructors get no reserved leading slots, so the
			// arrays are exactly as long as the parameter list.
			Class<?>[] parameterTypes = new Class<?>[parameterList.getLength()];
			Object[] parameters = new Object[parameterList.getLength()];

			for (int k = 0; k < parameterList.getLength(); k++) {
				Element parameterElement = (Element) parameterList.item(k);

				String parameterType = parameterElement
						.getAttribute(ATTRIBUTE_TYPE);
				parameterTypes[k] = ClassUtils.getClass(parameterType);

				// Same type dispatch as in setupCapabilities, but written to index k because there
				// are no reserved slots.
				if (parameterType.equals(boolean.class.getSimpleName())) {
					parameters[k] = Boolean.parseBoolean(parameterElement
							.getTextContent());
				} else if (parameterType.equals(byte.class.getSimpleName())) {
					parameters[k] = Byte.parseByte(parameterElement
							.getTextContent());
				} else if (parameterType.equals(char.class.getSimpleName())) {
					parameters[k] = parameterElement.getTextContent().charAt(0);
				} else if (parameterType.equals(short.class.getSimpleName())) {
					parameters[k] = Short.parseShort(parameterElement
							.getTextContent());
				} else if (parameterType.equals(int.class.getSimpleName())) {
					parameters[k] = Integer.parseInt(parameterElement
							.getTextContent());
				} else if (parameterType.equals(long.class.getSimpleName())) {
					parameters[k] = Long.parseLong(parameterElement
							.getTextContent());
				} else if (parameterType.equals(float.class.getSimpleName())) {
					parameters[k] = Float.parseFloat(parameterElement
							.getTextContent());
				} else if (parameterType.equals(double.class.getSimpleName())) {
					parameters[k] = Double.parseDouble(parameterElement
							.getTextContent());
				} else {
					parameters[k] = parameterElement.getTextContent();
				}
			}

			// The constructor is looked up from the declared parameter types in document order.
			// Reordering parameter elements changes which constructor is selected.
			attributes[j] = new AttributeConstructorValues(
					ClassUtils
							.getAttributeConstructor(
									ClassUtils
											.getAttributeClass(attributePackageName
															+ "."
															+ attributeClassName),
									parameterTypes), parameters);
		}

		return attributes;
	}
}
