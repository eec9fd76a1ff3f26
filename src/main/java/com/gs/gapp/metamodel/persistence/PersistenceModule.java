/*
 * A module that holds entities in the order they are added.
 */
package com.gs.gapp.metamodel.persistence;

import com.gs.gapp.metamodel.basic.Module;

import java.util.ArrayList;
import java.util.List;

public class PersistenceModule extends Module {

	private final List<Entity> entities = new ArrayList<>();

	public PersistenceModule(String name) {
		super(name);
	}

	public List<Entity> getEntities() { return this.entities; }

	/**
	 * The entity's module becomes this one.
	 */
	public void addEntity(Entity entity) {
		// There is no duplicate check: adding the same entity twice lists it twice, and adding it
		// to a second module leaves it in this list.
		this.entities.add(entity);
		// Keeps the back link in step, so Entity.getPersistenceModule returns this module.
		entity.setModule(this);
	}
}
