/*
 * Creates the business exception for a capability, named from the capability and placed in its
 * module. The inherited onConvert then adds the read-only status fields.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.AbstractBusinessException;
import com.gs.gapp.metamodel.product.Capability;

import org.jenerateit.util.StringTools;

public class CapabilityToAbstractBusinessExceptionConverter<S extends Capability, T extends AbstractBusinessException> extends AbstractCapabilityToAbstractCapabilityExceptionConverter<S, T> {

	public CapabilityToAbstractBusinessExceptionConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	/* (non-Javadoc)
	 * @see com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter#onCreateModelElement(com.gs.gapp.metamodel.basic.ModelElementI, com.gs.gapp.metamodel.basic.ModelElementI)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected T onCreateModelElement(S capability, ModelElementI previousResultingModelElement) {
		// The first letter of the capability name is upper-cased and a fixed suffix is appended,
		// so a capability named "order" gives "OrderServiceException". The cast to T is unchecked.
		T abstractBusinessException = (T)new AbstractBusinessException(StringTools.firstUpperCase(capability.getName())+"ServiceException");
		// The exception shares the capability's module.
		abstractBusinessException.setModule(capability.getModule());
		return abstractBusinessException;
	}

}
