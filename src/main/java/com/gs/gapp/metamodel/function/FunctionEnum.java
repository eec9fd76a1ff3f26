/*
 * Names the standard functions made for an entity and the parameter names they use. Each constant
 * carries a lower camel-case name string.
 */
package com.gs.gapp.metamodel.function;

/**
 * The names of the functions made for an entity, and of their parameters.
 */
public enum FunctionEnum {
	DELETE("delete"),
	READ("read"),
	READ_LIST("readList"),
	UPDATE("update"),
	CREATE("create"),
	SEARCH("search"),
	;

	public static final String PARAM_NAME_ID = "id";
	public static final String PARAM_NAME_OFFSET = "offset";
	public static final String PARAM_NAME_LIMIT = "limit";
	public static final String PARAM_NAME_IDS = "ids";
	public static final String PARAM_NAME_ENTITY = "entity";
	public static final String PARAM_NAME_BEAN = "bean";

	/**
	 * This differs from name(): READ_LIST gives "readList" here but "READ_LIST" from name().
	 */
	private final String name;

	FunctionEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }
}
