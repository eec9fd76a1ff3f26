/*
 * Each entry holds one shared primitive type named after it in lower case, for example SINT64
 * gives "sint64".
 */
package com.gs.gapp.metamodel.basic.typesystem;

public enum PrimitiveTypeEnum {
	UINT1,
	SINT32,
	SINT64,
	STRING,
	;

	/**
	 * Created once per entry, so every field that uses SINT64 shares the same type object.
	 */
	private final PrimitiveType primitiveType = new PrimitiveType(name().toLowerCase());

	public PrimitiveType getPrimitiveType() { return this.primitiveType; }
}
