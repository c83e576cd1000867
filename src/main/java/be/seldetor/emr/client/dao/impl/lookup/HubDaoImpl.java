/*
 * Gives LookupHub a DAO whose queries all come from LookupEntityDaoImpl; the constructor only
 * binds the entity class.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.HubDao;
import be.seldetor.emr.common.lookup.LookupHub;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HubDaoImpl extends LookupEntityDaoImpl<LookupHub> implements HubDao {
    @Inject
    public HubDaoImpl(final Injector injector) {
        super(injector, LookupHub.class);
    }
}
