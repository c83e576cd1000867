/*
 * Gives PhysioTreatment entities a Guice singleton DAO whose query methods all come from
 * DescriptionLookupEntityDaoImpl; the constructor only passes the injector and entity class up.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PhysioTreatmentDao;
import be.seldetor.emr.common.lookup.PhysioTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PhysioTreatmentDaoImpl extends DescriptionLookupEntityDaoImpl<PhysioTreatment> implements PhysioTreatmentDao {

    @Inject
    public PhysioTreatmentDaoImpl(final Injector injector) {
        super(injector, PhysioTreatment.class);
    }
}
