/*
 * A type made of fields, which may have a parent type.
 */
package com.gs.gapp.metamodel.basic.typesystem;

import java.util.ArrayList;
import java.util.List;

public class ComplexType extends Type {

	/**
	 * Live list: each new Field with this type as its owner appends itself here.
	 */
	private final List<Field> fields = new ArrayList<>();
	/**
	 * Null when the type has no parent.
	 */
	private ComplexType parent;

	public ComplexType(String name) {
		super(name);
	}

	public List<Field> getFields() { return this.fields; }

	public ComplexType getParent() { return this.parent; }

	public void setParent(ComplexType parent) { this.parent = parent; }
}
