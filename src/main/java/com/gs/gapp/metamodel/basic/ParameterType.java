/*
 * The directions a parameter can have.
 */
package com.gs.gapp.metamodel.basic;

public enum ParameterType {
	IN,
	OUT,
	;
}
