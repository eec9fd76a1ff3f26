/*
 * Lists the kinds of implementation that can be chosen for an entity, each with its option-value
 * name.
 */
package com.gs.gapp.dsl.ejb;

public enum EjbImplementationEnum {
	PERSISTENCE_JPA("persistence-jpa"),
	SKELETON("skeleton"),
	;

	private final String name;

	EjbImplementationEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }
}
