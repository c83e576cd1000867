/*
 * Loads the permission rows that belong to one access template. Each permission is joined to its
 * template through the entity metamodel, and the rows are filtered on that template's id. The join
 * is inner, so permissions with no template never appear.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.AccessTemplatePermissionDao;
import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.AccessTemplatePermission;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class AccessTemplatePermissionDaoImpl
    extends LookupEntityDaoImpl<AccessTemplatePermission>
    implements AccessTemplatePermissionDao
{
    @Inject
    public AccessTemplatePermissionDaoImpl( Injector injector )
    {
        super( injector, AccessTemplatePermission.class );
    }

    /**
     * The joined template id is turned into a string with the database STR function and
     * lower-cased before it is compared with accessTemplate.getId(), so accessTemplate must be
     * non-null. An unmatched id yields an empty list, not null. Result order is whatever the
     * database returns, since no orderBy is set.
     */
    @Override
    public List<AccessTemplatePermission> findAccessTemplatePermissions( final AccessTemplate accessTemplate )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AccessTemplatePermission> q = cb.createQuery( AccessTemplatePermission.class );
        Root<AccessTemplatePermission> entity = q.from( getEntityClass() );
        EntityType<AccessTemplatePermission> AccessTemplatePermission_ = entity.getModel();
        Join<AccessTemplatePermission, AccessTemplate> accessTemplateInfo =
            entity.join( AccessTemplatePermission_.getSingularAttribute( "accessTemplate", AccessTemplate.class ) );

        q.where( cb.equal( cb.lower( cb.function( "STR", String.class, accessTemplateInfo.get( "id" ) ) ),
            accessTemplate.getId() ) );

        return getEntityMgr().createQuery( q ).getResultList();
    }

}
