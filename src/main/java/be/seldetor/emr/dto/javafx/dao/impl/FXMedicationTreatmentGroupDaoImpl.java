/*
 * Gives the treatment group type a DAO with no nested references of its own, so every hook comes
 * from FXAbstractEntityDaoImpl unchanged.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentGroupDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationTreatmentGroupDaoImpl<T extends FXMedicationTreatmentGroup> extends FXAbstractEntityDaoImpl<T> implements FXMedicationTreatmentGroupDao<T>{

    /**
     * Takes the entity class for subclasses; the injectable constructor below fixes it to
     * FXMedicationTreatmentGroup with an unchecked cast.
     */
    public FXMedicationTreatmentGroupDaoImpl( 
            final Injector injector,
            final Class<T> entityClass
    ) {
        super(injector, entityClass);
    }
    
    @Inject
    public FXMedicationTreatmentGroupDaoImpl( 
            final Injector injector
    ) {
        this(injector, (Class<T>)FXMedicationTreatmentGroup.class);
    }
}
