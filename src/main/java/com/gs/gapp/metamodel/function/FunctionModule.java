/*
 * A module that groups functions and records their links: the persistence modules behind it, the
 * entities it uses and the other function modules it calls. The Function constructor appends to
 * the function list, so the list fills as Function objects are created. The sets keep insertion
 * order, ignore repeats and are returned live.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.Module;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.PersistenceModule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FunctionModule extends Module {

	/**
	 * This is filled by Function's constructor. It is an ArrayList, so nothing here removes a
	 * repeated entry.
	 */
	private final List<Function> functions = new ArrayList<>();
	private final Set<PersistenceModule> persistenceModules = new LinkedHashSet<>();
	private final Set<Entity> consumedEntities = new LinkedHashSet<>();
	/**
	 * Modules may consume each other; in the converter test Order and Customer point to each
	 * other. Anything that walks this set recursively must therefore stop at modules it has
	 * already visited.
	 */
	private final Set<FunctionModule> consumedFunctionModules = new LinkedHashSet<>();

	public FunctionModule(String name) {
		super(name);
	}

	public List<Function> getFunctions() { return this.functions; }

	public Set<PersistenceModule> getPersistenceModules() { return this.persistenceModules; }

	public void addPersistenceModule(PersistenceModule persistenceModule) { this.persistenceModules.add(persistenceModule); }

	public Set<Entity> getConsumedEntities() { return this.consumedEntities; }

	public void addConsumedEntity(Entity consumedEntity) { this.consumedEntities.add(consumedEntity); }

	public Set<FunctionModule> getConsumedFunctionModules() { return this.consumedFunctionModules; }

	public void addConsumedFunctionModule(FunctionModule consumedFunctionModule) { this.consumedFunctionModules.add(consumedFunctionModule); }
}
