/*
 * The collection kinds that a field or parameter can have.
 */
package com.gs.gapp.metamodel.basic.typesystem;

public enum CollectionType {
	LIST,
	;
}
