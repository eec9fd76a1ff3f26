/*
 * Creates the technical exception for a capability, named from the capability and placed in its
 * module. The inherited onConvert then adds the read-only status fields.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.AbstractTechnicalException;
import com.gs.gapp.metamodel.product.Capability;

import org.jenerateit.util.StringTools;

public class CapabilityToAbstractTechnicalExceptionConverter<S extends Capability, T extends AbstractTechnicalException> extends AbstractCapabilityToAbstractCapabilityExceptionConverter<S, T> {

	public CapabilityToAbstractTechnicalExceptionConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	/* (non-Javadoc)
	 * @see com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter#onCreateModelElement(com.gs.gapp.metamodel.basic.ModelElementI, com.gs.gapp.metamodel.basic.ModelElementI)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected T onCreateModelElement(S capability, ModelElementI previousResultingModelElement) {
		// A capability named "order" yields "OrderTechnicalServiceException", which differs from
		// the business exception's "OrderServiceException". The cast to T is unchecked.
		T abstractTechnicalException = (T)new AbstractTechnicalException(StringTools.firstUpperCase(capability.getName())+"TechnicalServiceException");
		// The exception is placed in the same module as the capability.
		abstractTechnicalException.setModule(capability.getModule());
		return abstractTechnicalException;
	}

}
