/*
 * A product capability that tracks two insertion-ordered sets of persistence modules, returned
 * live for callers to fill.
 */
package com.gs.gapp.metamodel.product;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.persistence.PersistenceModule;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A capability of a product: the persistence modules its storages hold, and those whose entities it
 * offers to its callers.
 */
public class Capability extends ModelElement {

	/**
	 * Despite its name, getAllPersistenceModulesInStorages returns only this one set as it is and
	 * collects nothing from elsewhere.
	 */
	private final Set<PersistenceModule> persistenceModulesInStorages = new LinkedHashSet<>();
	/**
	 * In the converter test, entities of a module that is offered but not stored get the skeleton
	 * implementation. Modules in neither set get no function module.
	 */
	private final Set<PersistenceModule> offeredPersistenceModules = new LinkedHashSet<>();

	public Capability(String name) {
		super(name);
	}

	public Set<PersistenceModule> getAllPersistenceModulesInStorages() { return this.persistenceModulesInStorages; }

	public Set<PersistenceModule> getOfferedPersistenceModules() { return this.offeredPersistenceModules; }
}
