/*
 * Data access for ResultUnit lookup rows that uses only the inherited LookupEntityDaoImpl
 * operations, created once per injector as a singleton.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ResultUnitDao;
import be.seldetor.emr.common.lookup.ResultUnit;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class ResultUnitDaoImpl extends LookupEntityDaoImpl<ResultUnit> implements ResultUnitDao {

    @Inject
    public ResultUnitDaoImpl(final Injector injector) {
        super(injector, ResultUnit.class);
    }

}
