/*
 * Gives PhysioPathology entities a Guice singleton DAO whose query methods all come from
 * LookupEntityDaoImpl; the constructor only passes the injector and entity class up.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PhysioPathologyDao;
import be.seldetor.emr.common.lookup.PhysioPathology;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PhysioPathologyDaoImpl extends LookupEntityDaoImpl<PhysioPathology> implements PhysioPathologyDao {

    @Inject
    public PhysioPathologyDaoImpl(final Injector injector) {
        super(injector, PhysioPathology.class);
    }
}
