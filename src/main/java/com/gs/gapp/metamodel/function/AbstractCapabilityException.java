/*
 * Base exception of a capability's functions, with status field names. FieldEnum gives their
 * names, for example STATUS_CODE gives "statusCode".
 */
package com.gs.gapp.metamodel.function;

/**
 * The base exception of the functions of a capability, with the status fields.
 */
public abstract class AbstractCapabilityException extends BusinessException {

	/**
	 * The names of the status fields that these exceptions carry.
	 */
	public enum FieldEnum {
		STATUS_NUMBER("statusNumber"),
		STATUS_CODE("statusCode"),
		;

		private final String name;

		FieldEnum(String name) {
			this.name = name;
		}

		public String getName() { return this.name; }
	}

	public AbstractCapabilityException(String name) {
		super(name);
	}
}
