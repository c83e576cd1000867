/*
 * Reads administration routes for display in two ways: a full list of current routes sorted for
 * the user's language, and a single localized description looked up by code. French uses the FR
 * description column. Every other language, including null, falls back to the NL column.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.AdministrationRouteDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class AdministrationRouteDaoImpl
    extends LookupEntityDaoImpl<AdministrationRoute>
    implements AdministrationRouteDao
{
    @Inject
    public AdministrationRouteDaoImpl( final Injector injector )
    {
        super( injector, AdministrationRoute.class );
    }

    @Override
    public List<AdministrationRoute> findAll( final Language userLanguage )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AdministrationRoute> q = cb.createQuery( AdministrationRoute.class );

        Root<AdministrationRoute> entity = q.from( getEntityClass() );

        // Only rows whose outdated flag is false are returned.
        q.where( cb.isFalse( entity.get( "outdated" ) ) );
        // The CASE maps priority 0 to 0 and any other priority to 1, and sorting that descending
        // puts every nonzero-priority route before the priority-0 ones. Example: priorities 2, 0
        // and 5 give keys 1, 0 and 1, so the 0 row comes last and the other two are ordered by
        // description alone.
        Order priorityZeroLastOrder = cb.desc(
            cb.selectCase().when( cb.equal( entity.get( "priority" ), 0 ), 0 ).otherwise( 1 )
        );
        if ( userLanguage == Language.FR )
            q.orderBy( priorityZeroLastOrder, cb.asc( entity.get( "descriptionFR" ) ) );
        else
            q.orderBy( priorityZeroLastOrder, cb.asc( entity.get( "descriptionNL" ) ) );

        return getEntityMgr().createQuery( q ).getResultList();
    }

    @Override
    public String findByCode( final String code, final Language language )
    {
        String result = null;
        // A null or empty code returns null without touching the database.
        if ( StringUtils.isNotEmpty( code ) )
        {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<String> q = cb.createQuery( String.class );

            Root<AdministrationRoute> entity = q.from( getEntityClass() );
            if ( language == Language.FR )
                q.select( entity.get( "descriptionFR" ) );
            else
                q.select( entity.get( "descriptionNL" ) );

            q.where( cb.equal( entity.get( "code" ), code ) );

            // getSingleResult throws NoResultException when no route has this code and
            // NonUniqueResultException when several do.
            result = getEntityMgr().createQuery( q ).getSingleResult();
        }
        return result;
    }
}
