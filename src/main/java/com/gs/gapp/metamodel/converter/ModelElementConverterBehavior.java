/*
 * The ways an element converter can create and convert its result.
 */
package com.gs.gapp.metamodel.converter;

public enum ModelElementConverterBehavior {
	/**
	 * The element converter creates the resulting element and converts it in one step.
	 */
	CREATE_AND_CONVERT_IN_ONE_GO,
	;
}
