/*
 * Handles institutions through the inherited party DAO behaviour; the only addition is that
 * detaching carries the coredma addresses over to the detached instance.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInstitutionDaoImpl<T extends FXInstitution> extends FXPartyDaoImpl<T> implements FXInstitutionDao<T> {

    public FXInstitutionDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXInstitutionDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXInstitution.class);
    }


    /**
     * Runs the party detach first, then passes the getCoredmaAddresses value straight into
     * setCoredmaAddresses, without going through any nested DAO.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        detachedEntity.setCoredmaAddresses(attachedEntity.getCoredmaAddresses());
    }
}
