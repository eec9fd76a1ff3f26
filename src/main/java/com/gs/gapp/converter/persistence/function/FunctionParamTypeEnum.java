/*
 * Lists the allowed values of the function parameter type option and resolves an option string to
 * an entry by its name, ignoring case.
 */
package com.gs.gapp.converter.persistence.function;

import java.util.HashMap;

public enum FunctionParamTypeEnum {
	ENTITY("entity"),
	COMPLEX_TYPE("complexType"),
	
	;

	private final String name;

	FunctionParamTypeEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }

	/**
	 * Keys are stored in lower case, so "complexType" is stored as "complextype".
	 */
	private static HashMap<String, FunctionParamTypeEnum> entryMap = new HashMap<>();
	static 
	{
		for ( FunctionParamTypeEnum enumEntry : FunctionParamTypeEnum.values() ) {
			entryMap.put(enumEntry.getName().toLowerCase(), enumEntry);
		}
	}

	/**
	 * A null or unknown name throws.
	 */
	public static FunctionParamTypeEnum forName(String name) throws IllegalArgumentException {
		// The lookup ignores case, so "ENTITY" and "Entity" both resolve to ENTITY.
		if (name != null && entryMap.containsKey(name.toLowerCase())) {
			return entryMap.get(name.toLowerCase());
		}
		throw new IllegalArgumentException("no FunctionParamTypeEnum enum entry found for '" + name + "'");
	}

}
