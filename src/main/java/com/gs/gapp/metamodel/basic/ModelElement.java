/*
 * Shared base of all model elements. It holds the name, an optional module, options keyed by
 * definition name, and a two-way link between a source element and the elements converted from it.
 * Setting the originating element always records the reverse link too, so either side can find the
 * other. toString returns the name, which is what printed output shows.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of all model elements: name, module, options, and the links between an element and the
 * elements converted from it.
 */
public abstract class ModelElement implements ModelElementI {

	private final String name;
	private Module module;
	/**
	 * The element this one was converted from, or null for an element that was not converted.
	 */
	private ModelElementI originatingElement;
	/**
	 * Every element converted from this one, in the order they were linked.
	 */
	private final Set<ModelElementI> extensionElements = new LinkedHashSet<>();
	/**
	 * Keyed by the definition name, so two definitions with the same name share one slot.
	 * Insertion order is kept.
	 */
	private final Map<String, OptionDefinition<?>.OptionValue> options = new LinkedHashMap<>();
	private String conversionDetails;

	public ModelElement(String name) {
		this.name = name;
	}

	@Override
	public String getName() { return this.name; }

	public Module getModule() { return this.module; }

	public void setModule(Module module) { this.module = module; }

	/**
	 * Also records this element as an extension element of the originating one.
	 */
	@Override
	public void setOriginatingElement(ModelElementI originatingElement) {
		this.originatingElement = originatingElement;
		// The argument must not be null, because the reverse link is written on it.
		originatingElement.addExtensionElement(this);
	}

	/**
	 * @return the originating element when it is of the given type, else null
	 */
	public <T extends ModelElementI> T getOriginatingElement(Class<T> type) {
		// Also null when there is no originating element, since isInstance(null) is false.
		return type.isInstance(this.originatingElement) ? type.cast(this.originatingElement) : null;
	}

	@Override
	public void addExtensionElement(ModelElementI extensionElement) { this.extensionElements.add(extensionElement); }

	/**
	 * @return the first element of the given type that was converted from this one, else null
	 */
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type) {
		// The first match in linking order. For an entity,
		// getSingleExtensionElement(ComplexType.class) returns the bean made from it.
		return this.extensionElements.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	/**
	 * An option value replaces an earlier value of the same option.
	 */
	public void addOptions(OptionDefinition<?>.OptionValue... optionValues) {
		for (OptionDefinition<?>.OptionValue optionValue : optionValues) {
			// Adding "path=/a" and then "path=/b" leaves only "path=/b".
			this.options.put(optionValue.getOptionDefinition().getName(), optionValue);
		}
	}

	/**
	 * @return the value of the option with the given name, null when the element has none
	 */
	@SuppressWarnings("unchecked")
	public <T extends Serializable> OptionDefinition<T>.OptionValue getOption(String name, Class<T> type) {
		// The type argument only guides the compiler. A value of another type fails only where it
		// is used.
		return (OptionDefinition<T>.OptionValue) this.options.get(name);
	}

	/**
	 * A view of the map's values in insertion order, not a copy.
	 */
	public Collection<OptionDefinition<?>.OptionValue> getOptions() { return this.options.values(); }

	public String getConversionDetails() { return this.conversionDetails; }

	public void setConversionDetails(String conversionDetails) { this.conversionDetails = conversionDetails; }

	@Override
	public String toString() { return this.name; }
}
