/*
 * Gives agenda providers a data-access object whose behavior comes entirely from the description
 * lookup base class, bound to the AgendaProvider entity type.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.AgendaProviderDao;
import be.seldetor.emr.common.lookup.AgendaProvider;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AgendaProviderDaoImpl
    extends DescriptionLookupEntityDaoImpl<AgendaProvider>
    implements AgendaProviderDao
{
    @Inject
    public AgendaProviderDaoImpl( Injector injector )
    {
        super( injector, AgendaProvider.class );
    }
}
