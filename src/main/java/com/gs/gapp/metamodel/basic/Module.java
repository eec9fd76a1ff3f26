/*
 * A named element that may belong to a namespace, which is null until set.
 */
package com.gs.gapp.metamodel.basic;

public class Module extends ModelElement {

	private Namespace namespace;

	public Module(String name) {
		super(name);
	}

	public Namespace getNamespace() { return this.namespace; }

	public void setNamespace(Namespace namespace) { this.namespace = namespace; }
}
