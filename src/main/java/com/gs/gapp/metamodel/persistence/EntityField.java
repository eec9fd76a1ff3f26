/*
 * A field of an entity with two flags, both false at first: id marks it as part of the key, and
 * searchable marks it as a search criterion. The constructor passes the owning entity on to Field.
 */
package com.gs.gapp.metamodel.persistence;

import com.gs.gapp.metamodel.basic.typesystem.Field;

public class EntityField extends Field {

	/**
	 * Several fields may be id fields; the converter test's Line entity, with orderNumber and
	 * position, gets one path parameter per field.
	 */
	private boolean id;
	private boolean searchable;

	public EntityField(String name, Entity owner) {
		super(name, owner);
	}

	public boolean isId() { return this.id; }

	public void setId(boolean id) { this.id = id; }

	public boolean isSearchable() { return this.searchable; }

	public void setSearchable(boolean searchable) { this.searchable = searchable; }
}
