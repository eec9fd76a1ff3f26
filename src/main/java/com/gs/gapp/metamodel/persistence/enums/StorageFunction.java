/*
 * The operations an entity's storage offers, with a lookup from REST purposes by constant name.
 */
package com.gs.gapp.metamodel.persistence.enums;

import com.gs.gapp.dsl.rest.PurposeEnum;

/**
 * What an entity's storage offers.
 */
public enum StorageFunction {
	CREATE,
	READ,
	READ_MANY,
	UPDATE,
	DELETE,
	MULTI_PURPOSE,
	;

	/**
	 * @return the storage function of the same name as the purpose, null for no purpose
	 */
	public static StorageFunction fromPurposeEnum(PurposeEnum purpose) {
		// Matches by constant name, so a purpose with no constant of that name here makes valueOf
		// throw IllegalArgumentException. E.g. a purpose named READ gives READ.
		return purpose == null ? null : valueOf(purpose.name());
	}
}
