/*
 * Keeps an ordered list of named, typed parameters for goals and events. The list can be built
 * from classes, from prepared pairs, or step by step with addParameter. getType finds a
 * parameter's type by name, and equals compares two lists position by position.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class FormalParameters  {
	
	private ArrayList<ParameterPair> Parameters = new ArrayList<ParameterPair>();

	/**
	 * Each parameter is named after its class's full name, for example java.lang.String, so two
	 * parameters of the same class get the same name.
	 */
	public FormalParameters(Class<?>... parameters) {
		super();
		int index = 0;
		for (Class<?> parameter : parameters) {
			this.Parameters.add(index, new ParameterPair(parameter.getName(),parameter));
			index++;
		}
	}
	
	public FormalParameters(ArrayList<ParameterPair> parameters) {
		super();
		this.Parameters = new ArrayList<ParameterPair>(parameters);
	}

	public FormalParameters() {
		super();
		this.Parameters = new ArrayList<ParameterPair>();
	}
	
	public FormalParameters(ParameterPair... pairs) {
		this();
		for (ParameterPair item :pairs) {
			this.Parameters.add(item);
		}
	}
	
	
	public void addParameter(String name, Class<?> type) {
		Parameters.add(new ParameterPair(name, type));
	}
	
	/**
	 * Tries type as a class name first. If that class cannot be loaded, name is read as a
	 * signature instead. The text between its last '(' and last ')' is split on commas, and each
	 * part is split on spaces into a type and a name. For example, "f(java.lang.String
	 * s,java.lang.Integer n)" adds s:String and n:Integer. Any failure while parsing is printed
	 * and leaves the pairs already added in place.
	 */
	public void addParameter(String name,String type) {
		try {
			Parameters.add(new ParameterPair(name, Class.forName(type)));
			Utils.println("adding Params " + name + " " + type);		
		} catch (ClassNotFoundException e) {
			try {
				int begin = name.lastIndexOf('(');
				int end = name.lastIndexOf(')');
				String temp = name.substring(begin + 1, end);
				StringTokenizer st = new StringTokenizer(temp,",");
				while (st.hasMoreTokens()) {
					String item = st.nextToken();
					StringTokenizer param =  new StringTokenizer(item,	" ");
					Class<?> paramType =  Class.forName(param.nextToken());
					String paramName = param.nextToken();
					addParameter(paramName, paramType);
				}
			} catch (Exception f) {
				f.printStackTrace();
			} 
		} 
		
	}
	
	public ArrayList<ParameterPair> getParamters() {
		return this.Parameters;
	}
	

	/**
	 * Scans the whole list, so when names repeat the last matching pair wins. Returns null if no
	 * name matches.
	 */
	public Class<?> getType(String key) {
		Class<?> result = null;
		for (ParameterPair item : this.Parameters) {
			if (item.name.equals(key) ){
				result = item.className;
			}
		}
		return result;
	}
	
	/**
	 * Lists are equal only when they have the same size and equal pairs at each index, so order
	 * matters.
	 */
	public boolean equals (Object obj) {
		boolean result = false;
		if (obj instanceof FormalParameters) {
			FormalParameters other = (FormalParameters)obj;
			
			if (this.Parameters.size() == other.Parameters.size()) {
				
				result = true;
				for (int i = 0; i < other.getParamters().size(); i++) {
					if (!other.getParamters().get(i).equals(this.getParamters().get(i))) {
						result = false;
					}
				}
			} 
		}
		return result;
	}
	
	/**
	 * Each pair is followed by a comma inside parentheses, so two pairs print as "(p1,p2,)".
	 */
	public String toString() {
		String result = "(";
		for (ParameterPair item : this.getParamters()) {
			result+=item.toString() + ",";			
		}
		result+= ")";			

		
		return result;
	}

}
