/*
 * A named function parameter described by an element type, an optional collection type and a
 * parameter type. All three start null and are set after construction.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ParameterType;
import com.gs.gapp.metamodel.basic.typesystem.CollectionType;
import com.gs.gapp.metamodel.basic.typesystem.Type;

public class FunctionParameter extends ModelElement {

	/**
	 * This is the element type only. For readList and search results the converter test finds the
	 * bean or entity here, with collectionType LIST.
	 */
	private Type type;
	private CollectionType collectionType;
	private ParameterType parameterType;

	public FunctionParameter(String name) {
		super(name);
	}

	public Type getType() { return this.type; }

	/**
	 * The field is replaced in place. The passthrough test relies on this, because the converter
	 * retypes an incoming parameter object rather than copying it.
	 */
	public void setType(Type type) { this.type = type; }

	public CollectionType getCollectionType() { return this.collectionType; }

	public void setCollectionType(CollectionType collectionType) { this.collectionType = collectionType; }

	public ParameterType getParameterType() { return this.parameterType; }

	public void setParameterType(ParameterType parameterType) { this.parameterType = parameterType; }
}
