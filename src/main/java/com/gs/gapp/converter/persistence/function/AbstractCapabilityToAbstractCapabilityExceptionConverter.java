/*
 * Maps a product capability to a function-model exception type. Subclasses create the exception
 * element in onCreateModelElement, and onConvert then fills it in during the same step. Filling it
 * in gives the exception one read-only field per AbstractCapabilityException.FieldEnum entry. The
 * status number gets a signed 64-bit type and the status code gets a string type.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.typesystem.Field;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter;
import com.gs.gapp.metamodel.converter.ModelElementConverterBehavior;
import com.gs.gapp.metamodel.function.AbstractCapabilityException;
import com.gs.gapp.metamodel.product.Capability;

import java.util.stream.Stream;

public abstract class AbstractCapabilityToAbstractCapabilityExceptionConverter<S extends Capability, T extends AbstractCapabilityException> extends AbstractM2MModelElementConverter<S, T> {

	public AbstractCapabilityToAbstractCapabilityExceptionConverter(AbstractConverter modelConverter) {
		// The behaviour flag requests creation and conversion in one step, so the
		// onCreateModelElement result of a subclass goes straight into onConvert.
		super(modelConverter, ModelElementConverterBehavior.CREATE_AND_CONVERT_IN_ONE_GO);
	}

	/* (non-Javadoc)
	 * @see com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter#onConvert(com.gs.gapp.metamodel.basic.ModelElementI, com.gs.gapp.metamodel.basic.ModelElementI)
	 */
	@Override
	protected void onConvert(S capability, T abstractCapabilityException) {
		// The inherited conversion runs before the status fields are added.
		super.onConvert(capability, abstractCapabilityException);

		// add a read-only field for each status field of the exception
		Stream.of(AbstractCapabilityException.FieldEnum.values()).forEach(fieldEnum -> {
			// The field's name comes from the enum entry and its owner is the exception being
			// converted.
			Field statusField = new Field(fieldEnum.getName(), abstractCapabilityException);
			statusField.setReadOnly(true);
			// Only STATUS_NUMBER and STATUS_CODE get a type here, and any other enum entry
			// produces a field with no type set by this code.
			switch (fieldEnum) {
			case STATUS_NUMBER:
				statusField.setType(PrimitiveTypeEnum.SINT64.getPrimitiveType());
				break;
			case STATUS_CODE:
				statusField.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
				break;
			default:
				break;
			}
		});
	}

	/**
	 * @see com.gs.gapp.metamodel.converter.AbstractM2MModelElementConverter#getModelConverter()
	 */
	@Override
	protected PersistenceToFunctionConverter getModelConverter() {
		// The cast throws ClassCastException when the registered model converter is not a
		// PersistenceToFunctionConverter.
		return (PersistenceToFunctionConverter)super.getModelConverter();
	}

}
