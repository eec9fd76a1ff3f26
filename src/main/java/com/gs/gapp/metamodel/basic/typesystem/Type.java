/*
 * Shared base of the field and parameter types.
 */
package com.gs.gapp.metamodel.basic.typesystem;

import com.gs.gapp.metamodel.basic.ModelElement;

/**
 * The type of a field or a parameter.
 */
public abstract class Type extends ModelElement {

	public Type(String name) {
		super(name);
	}
}
