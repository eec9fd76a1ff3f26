/*
 * An option definition whose values are Strings.
 */
package com.gs.gapp.metamodel.basic.options;

public class OptionDefinitionString extends OptionDefinition<String> {

	public OptionDefinitionString(String name) {
		super(name);
	}
}
