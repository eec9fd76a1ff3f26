/*
 * Runs a model conversion. Each call gets new element converters, clears the warnings and makes a
 * new model. Every incoming element is offered to every element converter in order, and the
 * results are collected from the model. Element converters add their results to that model and can
 * reach each other through convertWithConverter, so the converters, the model and the warnings are
 * state shared by one conversion.
 */
package com.gs.gapp.metamodel.converter;

import com.gs.gapp.metamodel.basic.Model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterOptions;

/**
 * A model converter: it turns the elements that the host hands it into the elements of a new model,
 * through the element converters that its subclass registers.
 */
public abstract class AbstractConverter {

	/**
	 * Null before the first convert call. convertWithConverter needs it set.
	 */
	private List<AbstractM2MModelElementConverter<?, ?>> elementConverters;
	private final Set<String> warnings = new LinkedHashSet<>();
	private Model model;

	/**
	 * @return new element converters for one conversion, in the order in which they are asked
	 */
	protected abstract List<AbstractM2MModelElementConverter<?, ?>> onGetAllModelElementConverters();

	/**
	 * Each element converter that is responsible converts each element once.
	 *
	 * @return the resulting model and its elements
	 */
	public Set<Object> convert(Collection<?> elements, ModelConverterOptions options) {
		// New converters on each call start with empty result maps, so nothing carries over from
		// an earlier conversion.
		this.elementConverters = onGetAllModelElementConverters();
		this.warnings.clear();
		// Named after the concrete class, for example "PersistenceToFunctionConverter".
		this.model = new Model(getClass().getSimpleName());
		// Only the first incoming Model is linked as the originating element.
		elements.stream().filter(Model.class::isInstance).findFirst().ifPresent(incomingModel -> this.model.setOriginatingElement((Model) incomingModel));

		for (Object element : elements) {
			for (AbstractM2MModelElementConverter<?, ?> elementConverter : this.elementConverters) {
				// An element is passed to every converter that takes it, so one entity can give
				// both a bean and a function module.
				if (elementConverter.isResponsibleFor(element, null)) {
					elementConverter.convert(element);
				}
			}
		}

		// The model comes first, then its elements in the order they were added.
		final Set<Object> result = new LinkedHashSet<>();
		result.add(this.model);
		result.addAll(this.model.getElements(Object.class));
		return result;
	}

	/**
	 * @return the result of the first element converter whose result is of the given type and that is
	 *         responsible for the element, or null where there is none
	 */
	protected <T> T convertWithConverter(Class<T> type, Object element) {
		for (AbstractM2MModelElementConverter<?, ?> elementConverter : this.elementConverters) {
			// The target bound of the converter must fit the requested type, and the converter
			// must accept the element.
			if (type.isAssignableFrom(elementConverter.getTargetClass()) && elementConverter.isResponsibleFor(element, null)) {
				return type.cast(elementConverter.convert(element));
			}
		}
		// Reached when no converter fits, and the caller then gets null.
		return null;
	}

	public Model getModel() { return this.model; }

	public Set<String> getWarnings() { return this.warnings; }

	protected void addWarning(String warning) { this.warnings.add(warning); }
}
