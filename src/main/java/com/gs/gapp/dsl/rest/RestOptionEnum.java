/*
 * Names the REST options and holds string option definitions for path, operation and parameter
 * type. The nested enum lists the places where a parameter can be carried.
 */
package com.gs.gapp.dsl.rest;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionString;

import java.io.Serializable;

public enum RestOptionEnum {
	PURPOSE("purpose"),
	IDEMPOTENT("idempotent"),
	PARAM_TYPE("param-type"),
	CONSUMES("consumes"),
	PRODUCES("produces"),
	STATUS_CODE("status-code"),
	;

	public static final OptionDefinitionString OPTION_DEFINITION_PATH = new OptionDefinitionString("path");
	public static final OptionDefinitionString OPTION_DEFINITION_OPERATION = new OptionDefinitionString("operation");
	/**
	 * Enum constants are built before static fields, so PARAM_TYPE already exists here, and this
	 * definition is named "param-type".
	 */
	public static final OptionDefinitionString OPTION_DEFINITION_PARAM_TYPE = new OptionDefinitionString(PARAM_TYPE.getName());

	private final String name;

	RestOptionEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }

	/**
	 * Each call returns a new definition that carries only the entry's name.
	 */
	public <T extends Serializable> OptionDefinition<T> getDefinition(Class<T> type) { return new OptionDefinition<>(this.name); }

	/**
	 * The values a parameter type can take, each with its name.
	 */
	public enum ParamTypeEnum {
		PATH("path"),
		QUERY("query"),
		;

		private final String name;

		ParamTypeEnum(String name) {
			this.name = name;
		}

		public String getName() { return this.name; }
	}
}
