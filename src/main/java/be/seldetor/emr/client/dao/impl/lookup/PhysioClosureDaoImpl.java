/*
 * Gives PhysioClosure entities a Guice singleton DAO whose query methods all come from
 * DescriptionLookupEntityDaoImpl; the constructor only passes the injector and entity class up.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PhysioClosureDao;
import be.seldetor.emr.common.lookup.PhysioClosure;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PhysioClosureDaoImpl extends DescriptionLookupEntityDaoImpl<PhysioClosure> implements PhysioClosureDao {

    @Inject
    public PhysioClosureDaoImpl(final Injector injector) {
        super(injector, PhysioClosure.class);
    }
}
