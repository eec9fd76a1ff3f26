/*
 * A type kind for enumerations.
 */
package com.gs.gapp.metamodel.basic.typesystem;

public class Enumeration extends Type {

	public Enumeration(String name) {
		super(name);
	}
}
