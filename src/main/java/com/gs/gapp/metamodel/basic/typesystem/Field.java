/*
 * A named, typed member of a complex type, with an optional collection type and a read-only flag
 * that is off by default.
 */
package com.gs.gapp.metamodel.basic.typesystem;

import com.gs.gapp.metamodel.basic.ModelElement;

public class Field extends ModelElement {

	private Type type;
	private CollectionType collectionType;
	private boolean readOnly;

	/**
	 * The new field becomes one of the owner's fields.
	 */
	public Field(String name, ComplexType owner) {
		super(name);
		// The field joins its owner at construction, so a null owner throws NullPointerException.
		owner.getFields().add(this);
	}

	public Type getType() { return this.type; }

	public void setType(Type type) { this.type = type; }

	public CollectionType getCollectionType() { return this.collectionType; }

	public void setCollectionType(CollectionType collectionType) { this.collectionType = collectionType; }

	public boolean isReadOnly() { return this.readOnly; }

	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
}
