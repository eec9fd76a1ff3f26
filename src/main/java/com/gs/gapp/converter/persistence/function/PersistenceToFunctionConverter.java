/*
 * Drives the persistence-to-function conversion. It fills in the options and the capability
 * context, runs the element converters through AbstractConverter.convert, and then may add the
 * incoming elements to the result. When it does, it can also retype the entity-typed parameters of
 * incoming function modules to the beans made for those entities. The element converters read both
 * fields during the main pass, so they must be set before it starts.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.product.Capability;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.jenerateit.modelconverter.ModelConverterOptions;

/**
 * Converts a persistence model into a function model: a function module for each entity, and
 * the exceptions of the capability that the model is converted for, if any.
 */
public class PersistenceToFunctionConverter extends AbstractConverter {

	/**
	 * Both fields are replaced on every convert call, and the element converters read them through
	 * getModelConverter.
	 */
	private PersistenceToFunctionConverterOptions converterOptions;
	private Capability capabilityContext;

	@Override
	protected List<AbstractM2MModelElementConverter<?, ?>> onGetAllModelElementConverters() {
		// For each element, the converters are asked in this order. convertWithConverter also
		// returns the result of the first matching converter in this list.
		return List.of(
				new NamespaceToNamespaceConverter<>(this),
				new EntityToComplexTypeConverter<>(this),
				new EntityToFunctionModuleConverter<>(this),
				new CapabilityToAbstractBusinessExceptionConverter<>(this),
				new CapabilityToAbstractTechnicalExceptionConverter<>(this));
	}

	/**
	 * With the passthrough option, the result also holds the incoming elements; with the option that
	 * makes entity-typed parameters complex-typed, the parameters of the incoming function modules
	 * then get the complex types of their entities.
	 */
	@Override
	public Set<Object> convert(Collection<?> elements, ModelConverterOptions options) {
		// The options must exist before super.convert runs, because the element converters read
		// them, for example the namespace postfix.
		this.converterOptions = new PersistenceToFunctionConverterOptions(options);
		// Only the first Capability counts, and it is null when there is none. It is set before
		// the main pass so that isEntityExternalized sees it.
		this.capabilityContext = elements.stream().filter(Capability.class::isInstance).map(Capability.class::cast).findFirst().orElse(null);
		final Set<Object> result = super.convert(elements, options);

		// This is why the result can hold incoming elements next to the converted ones.
		if (this.converterOptions.areIncomingElementsPassedThrough()) {
			result.addAll(elements);
			// Retyping runs only when passthrough is also on, because it changes incoming elements
			// that are then part of the result.
			if (this.converterOptions.areEntityTypedParamsMadeComplexTyped()) {
				// Both in and out parameters are covered. An entity already converted in the main
				// pass gets back the same bean, because each element converter keeps its results
				// by source element.
				elements.stream().filter(FunctionModule.class::isInstance)
						.flatMap(functionModule -> ((FunctionModule) functionModule).getFunctions().stream())
						.flatMap(function -> Stream.concat(function.getFunctionInParameters().stream(), function.getFunctionOutParameters().stream()))
						.filter(parameter -> parameter.getType() instanceof Entity)
						.forEach(parameter -> parameter.setType(convertWithConverter(ComplexType.class, parameter.getType())));
			}
		}
		return result;
	}

	/**
	 * Null before the first convert call.
	 */
	public PersistenceToFunctionConverterOptions getConverterOptions() { return this.converterOptions; }

	/**
	 * @return the capability among the incoming elements, null when there is none
	 */
	public Capability getCapabilityContext() { return this.capabilityContext; }
}
