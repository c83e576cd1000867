/*
 * Resolves the access template that applies to a user role, optionally narrowed by a speciality,
 * through JPA criteria queries on the entity manager supplied by the lookup base class. One query
 * object is built once and reused. Its role-only restriction runs first, then is replaced by a
 * role-plus-speciality restriction when a speciality is given.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.AccessTemplateDao;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.LookupSpeciality;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class AccessTemplateDaoImpl
    extends LookupEntityDaoImpl<AccessTemplate>
    implements AccessTemplateDao
{
    @Inject
    public AccessTemplateDaoImpl( Injector injector )
    {
        super( injector, AccessTemplate.class );
    }

    /**
     * Role matching is case-insensitive on both sides, so a role whose toString is "ADMIN" matches
     * a stored "admin". The role must be non-null or toLowerCase fails. Returns null when neither
     * query finds a row.
     */
    @Override
    public AccessTemplate findByRoleAndSpeciality( final RoleType role, final LookupSpeciality speciality )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AccessTemplate> q = cb.createQuery( AccessTemplate.class );
        Root<AccessTemplate> entity = q.from( getEntityClass() );

        q.where( cb.equal( cb.lower( entity.get( "role" ) ), role.toString().toLowerCase() ) );
        // The role-only list is fetched before the speciality branch because the next where call
        // overwrites this restriction on the same query object.
        List<AccessTemplate> defaultAccessTemplate = getEntityMgr().createQuery( q ).getResultList();
        // A speciality-specific template takes precedence over the role's default template
        if ( speciality != null )
        {
            // Calling where again replaces the earlier restriction instead of adding to it. The
            // two predicates passed are combined with AND, so a row must match both the role and
            // the specialistId.
            q.where( cb.and( cb.equal( cb.lower( entity.get( "role" ) ), role.toString().toLowerCase() ) ),
                cb.equal( entity.get( "specialistId" ), speciality.getId() ) );
            List<AccessTemplate> specialityAccessTemplate = getEntityMgr().createQuery( q ).getResultList();
            if ( CollectionUtils.isNotEmpty( specialityAccessTemplate ) )
                return specialityAccessTemplate.get( 0 );
        }
        if ( CollectionUtils.isNotEmpty( defaultAccessTemplate ) )
            return defaultAccessTemplate.get( 0 );
        return null;
    }
}
