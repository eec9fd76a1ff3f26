/*
 * The business-exception kind of capability exception.
 */
package com.gs.gapp.metamodel.function;

public class AbstractBusinessException extends AbstractCapabilityException {

	public AbstractBusinessException(String name) {
		super(name);
	}
}
