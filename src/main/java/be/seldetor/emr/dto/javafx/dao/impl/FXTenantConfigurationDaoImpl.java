/*
 * Converts tenant configurations between attached and detached forms, handling the single link to
 * the auto-integrate user after the versionable-entity base class has done its part. Detaching
 * swaps that user for its detached form. Attaching resolves it by ID first, then falls back to the
 * nested object.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXTenantConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * DAO class for {@link FXTenantConfiguration}
 */
@Singleton
public class FXTenantConfigurationDaoImpl<T extends FXTenantConfiguration> extends FXVersionableEntityDaoImpl<T> implements FXTenantConfigurationDao<T> {

    /**
     * Converts the auto-integrate user in both directions.
     */
    protected final FXUserDao<FXUser> fXUserDao;

    /**
     * Takes the entity class explicitly so subtypes can reuse this DAO.
     */
    public FXTenantConfigurationDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }

    /**
     * Dependency-injected constructor
     * @param injector the Guice {@link Injector}
     * @param fXUserDao the {@link FXUserDao}
     */
    @Inject
    public FXTenantConfigurationDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
        // Raw cast, because FXTenantConfiguration.class is not a Class<T>.
        this(injector, (Class) FXTenantConfiguration.class, fXUserDao);
    }

    /**
     * The link is one-directional here: the detached user does not get a back-reference to the
     * configuration.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // autoIntegrateUser
        FXUser autoIntegrateUserAttached = attachedEntity.getAutoIntegrateUser();
        if (autoIntegrateUserAttached == null) {
            detachedEntity.setAutoIntegrateUser(null);
        }
        else {
            FXUser autoIntegrateUserDetached = fXUserDao.getDetached(autoIntegrateUserAttached);
            detachedEntity.setAutoIntegrateUser(autoIntegrateUserDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // autoIntegrateUser
        Long autoIntegrateUserID = detachedEntity.getAutoIntegrateUserID();
        // An ID wins over the nested user. A lookup that gives null leaves the link null, with no
        // fallback to the nested user.
        if (autoIntegrateUserID != null) {
            FXUser autoIntegrateUserAttached = fXUserDao.findById(autoIntegrateUserID);
            attachedEntity.setAutoIntegrateUser(autoIntegrateUserAttached);
        }
        else {
            FXUser autoIntegrateUserDetached = detachedEntity.getAutoIntegrateUser();
            if (autoIntegrateUserDetached != null) {
                FXUser autoIntegrateUserAttached = fXUserDao.getAttached(autoIntegrateUserDetached);
                attachedEntity.setAutoIntegrateUser(autoIntegrateUserAttached);
            }
            else {
                attachedEntity.setAutoIntegrateUser(null);
            }
        }
    }

}
