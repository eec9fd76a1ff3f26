/*
 * A complex type used as an exception.
 */
package com.gs.gapp.metamodel.basic.typesystem;

public class ExceptionType extends ComplexType {

	public ExceptionType(String name) {
		super(name);
	}
}
