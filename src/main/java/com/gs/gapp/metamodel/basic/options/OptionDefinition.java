/*
 * Defines an option by name. Its inner OptionValue class holds the values that one element has for
 * the option, and each value keeps a link back to its definition.
 */
package com.gs.gapp.metamodel.basic.options;

import java.io.Serializable;
import java.util.List;

/**
 * The definition of an option that model elements can have, identified by its name.
 */
public class OptionDefinition<T extends Serializable> {

	private final String name;

	public OptionDefinition(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }

	/**
	 * The value of this option on one model element: one value, or a list of values.
	 */
	public class OptionValue {

		private final List<T> optionValues;

		public OptionValue(T optionValue) {
			// List.of rejects null, so a single null value throws NullPointerException.
			this(List.of(optionValue));
		}

		public OptionValue(List<T> optionValues) {
			this.optionValues = optionValues;
		}

		public OptionDefinition<T> getOptionDefinition() { return OptionDefinition.this; }

		/**
		 * Returns the first value, or null when the list is empty.
		 */
		public T getOptionValue() { return this.optionValues.isEmpty() ? null : this.optionValues.get(0); }

		public List<T> getOptionValues() { return this.optionValues; }

		@Override
		public String toString() { return name + "=" + (this.optionValues.size() == 1 ? getOptionValue() : this.optionValues); }
	}
}
