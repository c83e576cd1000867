/*
 * Gives the InsulineMedication lookup entity the generic operations inherited from
 * LookupEntityDaoImpl, such as findById and findAll, with no queries of its own.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.InsulineMedicationDao;
import be.seldetor.emr.common.lookup.InsulineMedication;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class InsulineMedicationDaoImpl extends LookupEntityDaoImpl<InsulineMedication> implements InsulineMedicationDao {

    @Inject
    public InsulineMedicationDaoImpl(Injector injector) {
        super(injector, InsulineMedication.class);
    }

}
