/*
 * Names the EJB options and builds an option definition from each entry's name.
 */
package com.gs.gapp.dsl.ejb;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.io.Serializable;

public enum EjbOptionEnum {
	EJB_IMPLEMENTATION_FOR_ENTITY("ejb-implementation-for-entity"),
	EJB_INTERFACES("ejb-interfaces"),
	;

	private final String name;

	EjbOptionEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }

	/**
	 * The definition carries only the entry's name, and each call returns a new definition.
	 */
	public <T extends Serializable> OptionDefinition<T> getDefinition(Class<T> type) { return new OptionDefinition<>(this.name); }
}
