/*
 * Base of the converters that turn one source element into one target element. Each converter
 * keeps a map from source to result, so repeated requests for the same source give the same
 * result. It reads the source and target types from the bounds of the type parameters that the
 * concrete subclass declares. Results go into the owning converter's model, and warnings go to the
 * owning converter.
 */
package com.gs.gapp.metamodel.converter;

import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ModelElementI;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts model elements of the type S into elements of the type T, each source element once.
 * The bounds of S and T tell which elements it takes and what it makes.
 */
public abstract class AbstractM2MModelElementConverter<S extends ModelElementI, T extends ModelElementI> {

	private final AbstractConverter modelConverter;
	/**
	 * Keyed by source element and filled only through convert.
	 */
	private final Map<Object, T> results = new HashMap<>();

	protected AbstractM2MModelElementConverter(AbstractConverter modelConverter, ModelElementConverterBehavior behavior) {
		this.modelConverter = modelConverter;
	}

	public boolean isResponsibleFor(Object originalModelElement, ModelElementI previousResultingModelElement) {
		// Reads the bound of S as declared on the concrete class, for example Entity for
		// EntityToComplexTypeConverter. A concrete class that declares no type parameters makes
		// this throw ArrayIndexOutOfBoundsException.
		return getBound(0).isInstance(originalModelElement);
	}

	Class<?> getTargetClass() { return getBound(1); }

	private Class<?> getBound(int typeParameter) {
		// Only the first bound of each type parameter is used.
		return (Class<?>) getClass().getTypeParameters()[typeParameter].getBounds()[0];
	}

	/**
	 * The result is recorded before onConvert runs, so that elements that refer to each other get
	 * the same result.
	 *
	 * @return the existing or the new result for the element
	 */
	@SuppressWarnings("unchecked")
	T convert(Object originalModelElement) {
		T result = this.results.get(originalModelElement);
		if (result == null) {
			result = onCreateModelElement((S) originalModelElement, null);
			// Recorded before onConvert, so a request for this same source during onConvert
			// returns this result instead of building a second one.
			this.results.put(originalModelElement, result);
			// Added to the model before onConvert fills it in, so the element keeps its place in
			// the model's order.
			addModelElement(result);
			onConvert((S) originalModelElement, result);
		}
		return result;
	}

	protected abstract T onCreateModelElement(S originalModelElement, ModelElementI previousResultingModelElement);

	/**
	 * Links the result to its source.
	 */
	protected void onConvert(S originalModelElement, T resultingModelElement) {
		// Subclasses that override onConvert must call super, as EntityToComplexTypeConverter
		// does, or the source and result stay unlinked.
		resultingModelElement.setOriginatingElement(originalModelElement);
	}

	protected <M> M convertWithOtherConverter(Class<M> type, Object originalModelElement) {
		return this.modelConverter.convertWithConverter(type, originalModelElement);
	}

	/**
	 * Goes into the model of the current conversion, which is null before convert has run.
	 */
	protected void addModelElement(ModelElementI element) { getModel().addElement(element); }

	protected void addWarning(String warning) { this.modelConverter.addWarning(warning); }

	protected Model getModel() { return this.modelConverter.getModel(); }

	protected AbstractConverter getModelConverter() { return this.modelConverter; }

	/**
	 * Records on the element which converter made it.
	 */
	protected void setConversionDetails(ModelElement element) { element.setConversionDetails(getClass().getName()); }
}
