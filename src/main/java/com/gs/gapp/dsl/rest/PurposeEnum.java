/*
 * Lists the REST purposes with their names and finds an entry by name without regard to case.
 */
package com.gs.gapp.dsl.rest;

import java.util.stream.Stream;

public enum PurposeEnum {
	CREATE("create"),
	READ("read"),
	UPDATE("update"),
	DELETE("delete"),
	;

	private final String name;

	PurposeEnum(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }

	/**
	 * @return the entry with the given name, ignoring case, or null when there is none
	 */
	public static PurposeEnum getByName(String name) {
		// For example, "Read" gives READ. An unknown name, or null, gives null, because
		// equalsIgnoreCase(null) is false.
		return Stream.of(values()).filter(purpose -> purpose.name.equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
