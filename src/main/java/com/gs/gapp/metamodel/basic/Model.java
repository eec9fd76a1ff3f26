/*
 * A named element that collects other elements and returns those of a given type in the order they
 * were added.
 */
package com.gs.gapp.metamodel.basic;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class Model extends ModelElement {

	/**
	 * Insertion order is kept, and adding the same element twice keeps one copy.
	 */
	private final Set<ModelElementI> elements = new LinkedHashSet<>();

	public Model(String name) {
		super(name);
	}

	public void addElement(ModelElementI element) { this.elements.add(element); }

	public <T> Set<T> getElements(Class<T> type) {
		// Returns a new set on each call. Passing Object.class returns every element.
		return this.elements.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toCollection(LinkedHashSet::new));
	}
}
