/*
 * Makes the function-model namespace for a source namespace by appending the namespace postfix
 * option to its name. When the option is unset, the name is kept as it is.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.Namespace;

/**
 * Converts the namespace of a persistence module into the namespace of the function modules,
 * named as the source followed by the namespace postfix option.
 */
public class NamespaceToNamespaceConverter<S extends com.gs.gapp.metamodel.basic.Namespace, T extends Namespace> extends AbstractPersistenceToFunctionElementConverter<S, T> {

	public NamespaceToNamespaceConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T onCreateModelElement(S namespace, ModelElementI previousResultingModelElement) {
		final String postfix = getConverterOptions().getNamespacePostfix();
		// For example, "com.example.shop" with the postfix ".function" becomes
		// "com.example.shop.function". With a null postfix it stays "com.example.shop".
		return (T) new Namespace(postfix == null ? namespace.getName() : namespace.getName() + postfix);
	}
}
