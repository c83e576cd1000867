/*
 * Data-access object for the access-to entries of custom medication templates, bound as a Guice
 * singleton on top of FXAccessToDaoImpl and its user DAO. When containers are attached, the
 * inherited step runs first. Then an entry that names a template has it replaced by the instance
 * the template DAO's getAttached returns.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXCustomMedicationTemplateAccessToDao implementation.
 *
 * @param <T> java bean that implements the FXCustomMedicationTemplateAccessTo interface
 */
@Singleton
public class FXCustomMedicationTemplateAccessToDaoImpl<T extends FXCustomMedicationTemplateAccessTo> extends FXAccessToDaoImpl<T> implements FXCustomMedicationTemplateAccessToDao<T> {

    public FXCustomMedicationTemplateAccessToDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass, fXUserDao);
    }

    /**
     * Injection constructor; Guice supplies the user DAO, and an unchecked cast fixes the entity
     * class to FXCustomMedicationTemplateAccessTo.
     */
    @Inject
    public FXCustomMedicationTemplateAccessToDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
        this(injector, (Class<T>) FXCustomMedicationTemplateAccessTo.class, fXUserDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        final FXCustomMedicationTemplate medicationTemplate = entity.getMedicationTemplate();
        if (medicationTemplate != null) {
            // The template DAO is fetched from the injector on every call through
            // FXDomainUtils.getFXDao; the raw cast gives it the template's type.
            final FXDao<FXCustomMedicationTemplate> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXCustomMedicationTemplate.class));
            entity.setMedicationTemplate(dao.getAttached(medicationTemplate));
        }
    }
}
