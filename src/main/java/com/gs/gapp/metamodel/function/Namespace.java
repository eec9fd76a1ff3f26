/*
 * A function-side namespace that extends the basic namespace with its own insertion-ordered,
 * duplicate-free set of member elements.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.ModelElementI;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The namespace of function modules; it holds its elements.
 */
public class Namespace extends com.gs.gapp.metamodel.basic.Namespace {

	private final Set<ModelElementI> elements = new LinkedHashSet<>();

	public Namespace(String name) {
		super(name);
	}

	public Set<ModelElementI> getElements() { return this.elements; }

	public void addElement(ModelElementI element) { this.elements.add(element); }
}
