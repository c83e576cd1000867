/*
 * Writes one INFO line per create, update or delete, single or bulk. Each line names the runtime
 * class of the service doing the work and shows the entity or list as rendered by its toString. A
 * single lazily created instance is shared through getInstance. Every method goes through
 * getLogger, so a logger set with setLogger redirects all of them.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.CRUDService;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.List;
import java.util.logging.Logger;

/**
 * Utility class to support operations regarding logging of crud operations.
 *
 */
public class CRUDLogger {

    /** The singleton instance. */
	private static CRUDLogger instance;

	/** The logger instance. */
	private Logger logger;

    // -------------------------------------------------
    // -- Constructors
    // -------------------------------------------------

	/**
	 * Private constructor.
	 */
	private CRUDLogger() {
		super();
		// The logger is named after this class, so its level and handlers are configured under
		// that name in java.util.logging.
		this.logger = Logger.getLogger(CRUDLogger.class.getName());
	}

	/**
	 * Gets the singleton instance.
	 *
	 * @return the instance
	 */
	public static CRUDLogger getInstance() {
		// Created on the first call and returned unchanged on every later call.
		if (instance == null) {
			instance = new CRUDLogger();
		}
		return instance;
	}

    // -------------------------------------------------
    // -- Business methods
    // -------------------------------------------------

	/**
	 * Logs the create operation for the given entity.
	 *
	 * @param <T> the generic type
	 * @param service the service
	 * @param entity the entity
	 */
    public <T extends FXAbstractEntity> void logCreate(final CRUDService<T> service, final T entity) {
        // service.getClass() gives the concrete implementation class rather than CRUDService. The
        // entity is concatenated, so its toString decides the detail and a null entity prints as
        // null.
        getLogger().info(service.getClass().getName() + " : Creating entity: " + entity);
    }

    /**
     * Logs the create operation for the given entities.
     *
     * @param <T> the generic type
     * @param service the service
     * @param entities the entities
     */
    public <T extends FXAbstractEntity> void logCreateAll(final CRUDService<T> service, final List<T> entities) {
        // The list is rendered by List.toString, with each element's toString inside square
        // brackets, so a large list produces one long line.
        getLogger().info(service.getClass().getName() + " : Creating multiple entities: " + entities);
    }

    /**
     * Logs the update operation for the given entity.
     *
     * @param <T> the generic type
     * @param service the service
     * @param entity the entity
     */
    public <T extends FXAbstractEntity> void logUpdate(final CRUDService<T> service, final T entity) {
        getLogger().info(service.getClass().getName() + " : Updating entity: " + entity);
    }

    /**
     * Logs the update operation for the given entities.
     *
     * @param <T> the generic type
     * @param service the service
     * @param entities the entities
     */
    public <T extends FXAbstractEntity> void logUpdateAll(final CRUDService<T> service, final List<T> entities) {
        getLogger().info(service.getClass().getName() + " : Updating multiple entities: " + entities);
    }

    /**
     * Logs the delete operation for the given entity.
     *
     * @param <T> the generic type
     * @param service the service
     * @param entity the entity
     */
    public <T extends FXAbstractEntity> void logDelete(final CRUDService<T> service, final T entity) {
        getLogger().info(service.getClass().getName() + " : Deleting entity: " + entity);
    }

    /**
     * Logs the delete operation for the given entities.
     *
     * @param <T> the generic type
     * @param service the service
     * @param entities the entities
     */
    public <T extends FXAbstractEntity> void logDeleteAll(final CRUDService<T> service, final List<T> entities) {
        getLogger().info(service.getClass().getName() + " : Deleting multiple entities: " + entities);
    }


    // -------------------------------------------------
    // -- Getters/Setters
    // -------------------------------------------------

    /**
     * Gets the logger.
     *
     * @return the logger
     */
    protected Logger getLogger() {
		return logger;
	}

	/**
	 * Sets the logger.
	 *
	 * @param logger the new logger
	 */
	protected void setLogger(final Logger logger) {
		// Replaces the logger for all later calls on this instance; since the instance is shared,
		// that affects every caller.
		this.logger = logger;
	}

}
