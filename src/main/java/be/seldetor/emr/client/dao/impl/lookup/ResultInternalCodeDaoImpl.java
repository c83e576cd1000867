/*
 * Data access for ResultInternalCode lookup rows, adding nothing to LookupEntityDaoImpl; the
 * caller supplies both the injector and the entity class.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ResultInternalCodeDao;
import be.seldetor.emr.common.lookup.ResultInternalCode;

import com.google.inject.Injector;
import com.google.inject.Singleton;

@Singleton
public class ResultInternalCodeDaoImpl extends LookupEntityDaoImpl<ResultInternalCode> implements ResultInternalCodeDao {
    public ResultInternalCodeDaoImpl(Injector injector, Class<ResultInternalCode> entityClass) {
        super(injector, entityClass);
    }
}
