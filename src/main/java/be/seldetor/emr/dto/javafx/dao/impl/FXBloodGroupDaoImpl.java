/*
 * Data access for blood groups on the abstract entity DAO base, whose only addition is to swap the
 * owning patient for its attached form when containers are attached. The patient DAO is not
 * injected but looked up from the injector on each call via FXDomainUtils.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXBloodGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXBloodGroupDaoImpl<T extends FXBloodGroup> extends FXAbstractEntityDaoImpl<T> implements FXBloodGroupDao<T> {

    public FXBloodGroupDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXBloodGroupDaoImpl(final Injector injector) {
        this(injector, (Class<T>) (Class<?>) FXBloodGroup.class);
    }

    // Detach and attach of nested properties
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // Process containers
        // For each property which has an owner DTO
        // 1) get the DTO (with the representation attached).
        // 2) get a representation of the current entity.
        // 3) set the representation on the DTO and forget the entity.
        FXPatient patient = entity.getPatient();
        // Without a patient nothing is looked up; otherwise the DAO resolved for FXPatient
        // replaces the patient with its getAttached result. The raw FXDao cast is what lets the
        // injector result be used with FXPatient.
        if (patient != null) {
            FXDao<FXPatient> dao = (FXDao) injector.getInstance(
                    FXDomainUtils.getFXDao(
                            FXPatient.class));
            entity.setPatient(dao.getAttached(patient));
        }
    }
}
