/*
 * Wraps the options that the host passes to a conversion and gives subclasses two checks for
 * option values. The check for boolean values returns quietly on good input and throws otherwise.
 * The check for enum values always throws and reports the allowed values.
 */
package com.gs.gapp.converter.persistence.basic;

import java.util.Arrays;

import org.jenerateit.modelconverter.ModelConverterException;
import org.jenerateit.modelconverter.ModelConverterOptions;

/**
 * Reads the options that the host hands the persistence converters.
 */
public class PersistenceToBasicConverterOptions {

	private final ModelConverterOptions options;

	public PersistenceToBasicConverterOptions(ModelConverterOptions options) {
		this.options = options;
	}

	public ModelConverterOptions getOptions() { return this.options; }

	/**
	 * A missing or empty value is valid; any other value must be true or false.
	 */
	protected void validateBooleanOption(String value, String optionName) {
		// For example, "TRUE" and "" pass, while "yes" throws.
		if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			throw new ModelConverterException("the option '" + optionName + "' has the value '" + value + "', but must be true or false");
		}
	}

	/**
	 * Always throws, so callers reach this only after no allowed value has matched. The message
	 * lists the allowed values through Arrays.toString, for example "[PATH, QUERY]".
	 */
	protected void throwIllegalEnumEntryException(String value, String optionName, Enum<?>[] allowedValues) {
		throw new ModelConverterException("the option '" + optionName + "' has the value '" + value + "', but must be one of " + Arrays.toString(allowedValues));
	}
}
