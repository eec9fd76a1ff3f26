/*
 * Shared base of the element converters of the persistence-to-function conversion. Every subclass
 * is created and converted in one step. Each one reaches the options and the capability context
 * through the PersistenceToFunctionConverter that owns it, and that converter fills both at the
 * start of each convert call.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter;
import com.gs.gapp.metamodel.converter.ModelElementConverterBehavior;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.product.Capability;

/**
 * Base of the element converters of the persistence-to-function conversion.
 */
public abstract class AbstractPersistenceToFunctionElementConverter<S extends ModelElementI, T extends ModelElementI> extends AbstractM2MModelElementConverter<S, T> {

	public AbstractPersistenceToFunctionElementConverter(AbstractConverter modelConverter) {
		super(modelConverter, ModelElementConverterBehavior.CREATE_AND_CONVERT_IN_ONE_GO);
	}

	@Override
	protected PersistenceToFunctionConverter getModelConverter() {
		// The cast holds only while the owning converter is a PersistenceToFunctionConverter. Any
		// other AbstractConverter makes it throw ClassCastException.
		return (PersistenceToFunctionConverter) super.getModelConverter();
	}

	protected PersistenceToFunctionConverterOptions getConverterOptions() {
		// Null until convert has run on the owning converter, because the options are created
		// there.
		return getModelConverter().getConverterOptions();
	}

	/**
	 * Without a capability context every entity is externalized; with one, only the entities of the
	 * persistence modules that the capability offers.
	 */
	protected boolean isEntityExternalized(Entity entity) {
		final Capability capability = getModelConverter().getCapabilityContext();
		// An entity whose module the capability does not offer is not externalized. With no
		// Capability among the incoming elements, every entity is.
		return capability == null || capability.getOfferedPersistenceModules().contains(entity.getPersistenceModule());
	}
}
