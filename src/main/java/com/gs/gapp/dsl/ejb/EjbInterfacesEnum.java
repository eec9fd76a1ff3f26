/*
 * Lists the available interface kinds with their option-value names.
 */
package com.gs.gapp.dsl.ejb;

public enum EjbInterfacesEnum {
	LOCAL("local"),
	;

	private final String name;

	EjbInterfacesEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }
}
