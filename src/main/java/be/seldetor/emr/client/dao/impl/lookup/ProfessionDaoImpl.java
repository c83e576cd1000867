/*
 * Profession lookup DAO that adds no queries of its own: it binds the generic description lookup
 * base class to the Profession entity and is registered as a singleton.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ProfessionDao;
import be.seldetor.emr.common.lookup.Profession;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class ProfessionDaoImpl extends DescriptionLookupEntityDaoImpl<Profession> implements ProfessionDao {

    @Inject
    public ProfessionDaoImpl(final Injector injector) {
        super(injector, Profession.class);
    }

}
