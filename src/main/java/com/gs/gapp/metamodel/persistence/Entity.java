/*
 * Models a persistent complex type: the storage functions it offers, the exception types each
 * storage function raises, the entities it uses, and flags (mapped superclass, abstract,
 * externalizable). Field lookups walk up the parent chain, so id fields declared on a parent
 * entity count for its child. In the converter test these flags and the id fields decide whether a
 * function module is made for the entity.
 */
package com.gs.gapp.metamodel.persistence;

import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A persistent type. Its parent, a mapped superclass for example, is an entity too.
 */
public class Entity extends ComplexType {

	/**
	 * The EnumSet keeps functions in enum declaration order and holds each one once.
	 */
	private final Set<StorageFunction> storageFunctions = EnumSet.noneOf(StorageFunction.class);
	/**
	 * The EnumMap iterates keys in enum order. A storage function that never got an exception has
	 * no entry, so get returns null for it, not an empty list.
	 */
	private final Map<StorageFunction, Collection<ExceptionType>> exceptions = new EnumMap<>(StorageFunction.class);
	private final Set<Entity> consumedEntities = new LinkedHashSet<>();
	private boolean mappedSuperclass;
	private boolean abstractType;
	/**
	 * This is boxed so it has a third, unset state. In the converter test an entity with false
	 * gets no function module, while entities left unset do get one.
	 */
	private Boolean externalizable;

	public Entity(String name) {
		super(name);
	}

	/**
	 * Gives null when no module is set, and throws ClassCastException when the module is not a
	 * PersistenceModule; PersistenceModule.addEntity sets the right kind.
	 */
	public PersistenceModule getPersistenceModule() { return (PersistenceModule) getModule(); }

	/**
	 * @return the entity fields of the parent entities and of this one, in declaration order
	 */
	public Set<EntityField> getAllEntityFields() {
		// The LinkedHashSet puts the parent chain's fields first, then this entity's fields, and
		// keeps a field object that is reached twice only once.
		final Set<EntityField> result = new LinkedHashSet<>();
		// Recursion goes on while the parent is an Entity and stops at any other parent, so the
		// parent chain must end. E.g. Child with parent Base, where Base has field id, yields
		// [id].
		if (getParent() instanceof Entity) {
			result.addAll(((Entity) getParent()).getAllEntityFields());
		}
		// Fields that are not EntityField instances are left out.
		getFields().stream().filter(EntityField.class::isInstance).forEach(field -> result.add((EntityField) field));
		return result;
	}

	public Set<EntityField> getAllIdFields() {
		// Keeps the order of getAllEntityFields. When no field in the chain has isId true, the
		// result is empty, as for the NoId entity in the converter test, which draws the no-id
		// warning.
		return getAllEntityFields().stream().filter(EntityField::isId).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public boolean hasStorageFunction(StorageFunction storageFunction) { return this.storageFunctions.contains(storageFunction); }

	/**
	 * Calling with no arguments changes nothing; a null element makes the EnumSet throw
	 * NullPointerException.
	 */
	public void addStorageFunctions(StorageFunction... storageFunctions) { Collections.addAll(this.storageFunctions, storageFunctions); }

	/**
	 * @return the exception types that each storage function throws
	 */
	public Map<StorageFunction, Collection<ExceptionType>> getExceptions() { return this.exceptions; }

	public void addException(StorageFunction storageFunction, ExceptionType exceptionType) {
		// Creates the list the first time a storage function is used. The value is an ArrayList,
		// so the same exception added twice for one function is listed twice. E.g. NotFound added
		// for READ and for DELETE gives two keys, each with a one-element list.
		this.exceptions.computeIfAbsent(storageFunction, key -> new ArrayList<>()).add(exceptionType);
	}

	public Set<Entity> getConsumedEntities() { return this.consumedEntities; }

	public void addConsumedEntity(Entity consumedEntity) { this.consumedEntities.add(consumedEntity); }

	public boolean isMappedSuperclass() { return this.mappedSuperclass; }

	public void setMappedSuperclass(boolean mappedSuperclass) { this.mappedSuperclass = mappedSuperclass; }

	public boolean isAbstractType() { return this.abstractType; }

	public void setAbstractType(boolean abstractType) { this.abstractType = abstractType; }

	/**
	 * @return null when not set
	 */
	public Boolean getExternalizable() { return this.externalizable; }

	public void setExternalizable(Boolean externalizable) { this.externalizable = externalizable; }
}
