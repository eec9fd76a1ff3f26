/*
 * A complex type that stands for an exception a function declares; it adds nothing beyond the name
 * it hands to ComplexType.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.typesystem.ComplexType;

/**
 * An exception that a function throws for a business reason; its parent is another business exception.
 */
public class BusinessException extends ComplexType {

	public BusinessException(String name) {
		super(name);
	}
}
