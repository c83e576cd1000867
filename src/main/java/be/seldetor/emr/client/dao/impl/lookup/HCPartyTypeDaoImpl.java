/*
 * Gives HCPartyType its own singleton DAO; every query comes from DescriptionLookupEntityDaoImpl,
 * and the constructor only binds the entity class to it.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.HCPartyTypeDao;
import be.seldetor.emr.common.lookup.HCPartyType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class HCPartyTypeDaoImpl extends DescriptionLookupEntityDaoImpl<HCPartyType> implements HCPartyTypeDao {

    @Inject
    public HCPartyTypeDaoImpl(final Injector injector) {
        super(injector, HCPartyType.class);
    }

}
