/*
 * Turns each entity into a complex type with one field per entity field, copying each field's type
 * and collection type. The field list grows through the Field constructor, which registers each
 * new field with its owner.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.Field;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.persistence.Entity;

/**
 * Converts an entity into the complex type that functions pass instead of the entity: "Order"
 * gives "OrderBean", with a field for each entity field.
 */
public class EntityToComplexTypeConverter<S extends Entity, T extends ComplexType> extends AbstractPersistenceToFunctionElementConverter<S, T> {

	public EntityToComplexTypeConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T onCreateModelElement(S entity, ModelElementI previousResultingModelElement) {
		return (T) new ComplexType(entity.getName() + "Bean");
	}

	@Override
	protected void onConvert(S entity, T complexType) {
		// Links the bean to its entity, so getOriginatingElement and getSingleExtensionElement can
		// find each from the other.
		super.onConvert(entity, complexType);
		entity.getAllEntityFields().forEach(entityField -> {
			// The Field constructor appends the field to complexType, so no explicit add is
			// needed.
			final Field field = new Field(entityField.getName(), complexType);
			field.setType(entityField.getType());
			// A null collection type on the entity field stays null on the bean field.
			field.setCollectionType(entityField.getCollectionType());
		});
	}
}
