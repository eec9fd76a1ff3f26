/*
 * A capability exception for technical failures; its constructor only hands the name on to
 * AbstractCapabilityException.
 */
package com.gs.gapp.metamodel.function;

public class AbstractTechnicalException extends AbstractCapabilityException {

	public AbstractTechnicalException(String name) {
		super(name);
	}
}
