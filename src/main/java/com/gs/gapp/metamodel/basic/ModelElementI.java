/*
 * The name, plus the two calls that link an element to the element it was converted from.
 */
package com.gs.gapp.metamodel.basic;

/**
 * An element of a model: it has a name and knows the element it was converted from.
 */
public interface ModelElementI {

	String getName();

	void setOriginatingElement(ModelElementI originatingElement);

	void addExtensionElement(ModelElementI extensionElement);
}
