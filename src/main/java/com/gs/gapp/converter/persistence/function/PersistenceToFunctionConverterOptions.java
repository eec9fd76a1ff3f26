/*
 * Reads the function converter's settings from the generic option map, adding them to the basic
 * persistence options. Each getter looks up its key. Boolean settings are first checked with
 * validateBooleanOption, and a missing or empty value falls back to a per-setting default.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.converter.persistence.basic.PersistenceToBasicConverterOptions;

import java.io.Serializable;

import org.jenerateit.modelconverter.ModelConverterOptions;

public class PersistenceToFunctionConverterOptions extends PersistenceToBasicConverterOptions {

	public static final String PARAMETER_FUNCTION_PARAM_TYPE = "function-param-type";
	public static final String PARAMETER_NAMESPACE_POSTFIX = "namespace-postfix";

	public static final String PARAMETER_USE_INTERFACES = "use-interfaces";
	public static final String PARAMETER_PASSTHROUGH_INCOMING_ELEMENTS = "passthrough.incoming.elements";
	public static final String PARAMETER_MAKE_ENTITY_TYPED_PARAMS_COMPLEX_TYPED = "make-entity-typed-params-complex-typed";

	/**
	 * @param options the options to set
	 */
	public PersistenceToFunctionConverterOptions(ModelConverterOptions options) {
		super(options);
	}

	/**
	 * When the option is absent, the result is COMPLEX_TYPE.
	 */
	public FunctionParamTypeEnum getFunctionParamType() {
		String functionParamTypeString = (String) getOptions().get(PARAMETER_FUNCTION_PARAM_TYPE);
		FunctionParamTypeEnum result = null;
		
		if (functionParamTypeString != null) {
			try {
				result = FunctionParamTypeEnum.forName(functionParamTypeString);
			} catch (IllegalArgumentException ex) {
				// An unknown value is reported through the shared enum-error helper. If that
				// helper returns, result stays null and the COMPLEX_TYPE fallback below applies.
				throwIllegalEnumEntryException(functionParamTypeString, PARAMETER_FUNCTION_PARAM_TYPE, FunctionParamTypeEnum.values());
			}
		}
		
		// A missing option falls back to COMPLEX_TYPE.
		return result == null ? FunctionParamTypeEnum.COMPLEX_TYPE : result;
	}

	public String getNamespacePostfix() {
		Serializable namespacePostfix = getOptions().get(PARAMETER_NAMESPACE_POSTFIX);
		// An empty value counts as absent and yields null.
		String result = (namespacePostfix == null || namespacePostfix.toString().length() == 0) ? null : namespacePostfix.toString();
		// A leading dot is added when missing, so "dto" becomes ".dto" while ".dto" stays as is.
		if (result != null && !result.startsWith(".")) {
			result = ".".concat(result);
		}
		return result;
	}

	public boolean areInterfacesUsed() {
		String useInterfaces = (String) getOptions().get(PARAMETER_USE_INTERFACES);
		validateBooleanOption(useInterfaces, PARAMETER_USE_INTERFACES);
		
		// A missing or empty value means true. Otherwise Boolean.parseBoolean applies, so only
		// "true" in any case gives true.
		return useInterfaces == null || useInterfaces.length() <= 0 ? true : Boolean.parseBoolean(useInterfaces);
	}
	
	public boolean areIncomingElementsPassedThrough() {
		String passthrough = (String) getOptions().get(PARAMETER_PASSTHROUGH_INCOMING_ELEMENTS);
		validateBooleanOption(passthrough, PARAMETER_PASSTHROUGH_INCOMING_ELEMENTS);
		
		// A missing or empty value means false, so incoming elements are not passed through by
		// default.
		return passthrough == null || passthrough.length() <= 0 ? false : Boolean.parseBoolean(passthrough);
	}

	public boolean areEntityTypedParamsMadeComplexTyped() {
		String replaceParamType = (String) getOptions().get(PARAMETER_MAKE_ENTITY_TYPED_PARAMS_COMPLEX_TYPED);
		validateBooleanOption(replaceParamType, PARAMETER_MAKE_ENTITY_TYPED_PARAMS_COMPLEX_TYPED);
		
		// The setting defaults to false, and only a case-insensitive "true" turns it on.
		return replaceParamType == null || replaceParamType.length() <= 0 ? false : Boolean.parseBoolean(replaceParamType);
	}


}
