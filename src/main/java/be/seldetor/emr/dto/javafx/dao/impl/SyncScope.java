/*
 * Lets package code recover an entity instance registered earlier on the same thread, provided it
 * is still managed by a given EntityManager. The expected order is: open, then register and find
 * calls, then close. Try-with-resources fits because the class is AutoCloseable. Only one scope
 * may be open per thread; a second open throws until close removes the thread-local. With no scope
 * open, register does nothing and find returns null.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-thread registry of entities seen during a sync, looked up by id.
 */
public final class SyncScope implements AutoCloseable {
	
	private static final ThreadLocal<SyncScope> CURRENT = new ThreadLocal<>();
	
	/**
	 * A list is kept per id because distinct objects, possibly of different classes, can carry the
	 * same id value.
	 */
	private final Map<Long, List<FXAbstractEntity>> entitiesById = new HashMap<>();
	
	private SyncScope() {
		
	}
	
	/**
	 * Nesting is refused, so an inner open cannot silently replace an outer scope.
	 */
	public static SyncScope open() {
		if(CURRENT.get() != null) {
			throw new IllegalStateException("A SyncScope is already open on this thread");
		}
		SyncScope scope = new SyncScope();
		CURRENT.set(scope);
		return scope;
	}
	
	public static boolean isOpen() {
		return CURRENT.get() != null;
	}
	
	/**
	 * Entities without an id are ignored, since they could never be found by id.
	 */
	static void register(final FXAbstractEntity entity) {
		SyncScope scope = CURRENT.get();
		Long id = entity.getId();
		if(scope == null || id == null) {
			return;
		}
		List<FXAbstractEntity> entities = scope.entitiesById.computeIfAbsent(id, key -> new ArrayList<>(1));
		// compare by identity, not equals
		if(entities.stream().noneMatch(registered -> registered == entity)) {
			entities.add(entity);
		}
	}
	
	/**
	 * A match must be an instance of the class, must still report the same id and must be managed
	 * by entityMgr. Otherwise the search continues, and null is returned if nothing matches.
	 */
	static <T extends FXAbstractEntity> T find(final Class<T> entityClass, final Long id, final EntityManager entityMgr) {
		SyncScope scope = CURRENT.get();
		if(scope == null) {
			return null;
		}
		// A null id finds no key in the map, so the loop runs over an empty list and null is
		// returned.
		for(FXAbstractEntity entity : scope.entitiesById.getOrDefault(id, List.of())) {
			if(entityClass.isInstance(entity) && id.equals(entity.getId()) && entityMgr.contains(entity)) {
				return entityClass.cast(entity);
			}
		}
		return null;
	}
	
	/**
	 * Throws if another scope, or none, is current on this thread. Calling remove rather than
	 * setting null clears the thread's entry entirely.
	 */
	@Override
	public void close() {
		if(CURRENT.get() != this) {
			throw new IllegalStateException("This SyncScope is not open on this thread");
		}
		CURRENT.remove();
	}
}
