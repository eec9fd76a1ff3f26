/*
 * A named element that modules can belong to.
 */
package com.gs.gapp.metamodel.basic;

public class Namespace extends ModelElement {

	public Namespace(String name) {
		super(name);
	}
}
