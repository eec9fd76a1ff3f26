/*
 * Static helpers that give a model element a REST option only when the element has no option of
 * that name yet. Each public method builds an option value from a RestOptionEnum definition and
 * passes it to addIfNotPresent, which checks by option name.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.dsl.rest.RestOptionEnum;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * Sets the REST options that service elements get by default; an option that an element already
 * has is kept.
 */
public final class ServiceModelProcessing {

	/**
	 * A single immutable list, shared by the produces and consumes values; the converter test
	 * expects them printed as [application/json, application/xml] in this order.
	 */
	private static final List<String> STANDARD_MEDIA_TYPES = List.of("application/json", "application/xml");

	/**
	 * The class is never instantiated; it only offers static methods.
	 */
	private ServiceModelProcessing() {}

	public static void addProducedStandardMediaTypesIfNotPresent(ModelElement element) {
		addIfNotPresent(element, RestOptionEnum.PRODUCES.getDefinition(String.class).new OptionValue(STANDARD_MEDIA_TYPES));
	}

	public static void addConsumedStandardMediaTypesIfNotPresent(ModelElement element) {
		addIfNotPresent(element, RestOptionEnum.CONSUMES.getDefinition(String.class).new OptionValue(STANDARD_MEDIA_TYPES));
	}

	public static void setStatusCodeIfNotPresent(ModelElement element, Long statusCode) {
		addIfNotPresent(element, RestOptionEnum.STATUS_CODE.getDefinition(Long.class).new OptionValue(statusCode));
	}

	private static void addIfNotPresent(ModelElement element, OptionDefinition<?>.OptionValue optionValue) {
		// The existing option is looked up by name, asking with the broad type Serializable. Any
		// value set earlier under that name wins, and the new value is dropped. E.g. an element
		// that already has status code 201 keeps 201 after setStatusCodeIfNotPresent(element,
		// 200L).
		if (element.getOption(optionValue.getOptionDefinition().getName(), Serializable.class) == null) {
			element.addOptions(optionValue);
		}
	}
}
