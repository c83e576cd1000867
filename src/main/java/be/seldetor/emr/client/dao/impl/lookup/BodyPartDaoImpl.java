/*
 * Provides body-part lookups on top of the description lookup base class, adding one query that
 * returns a body part's localized description for its code.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.BodyPartDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BodyPart;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;

public class BodyPartDaoImpl
    extends DescriptionLookupEntityDaoImpl<BodyPart>
    implements BodyPartDao
{
    @Inject
    public BodyPartDaoImpl( Injector injector )
    {
        super( injector, BodyPart.class );
    }

    @Override
    public String findByCode( final String code, final Language language )
    {
        String result = null;
        // A null or empty code returns null with no query. Otherwise getSingleResult throws if the
        // code matches no row or several rows.
        if ( !StringUtils.isEmpty( code ) )
        {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<String> q = cb.createQuery( String.class );

            Root<BodyPart> entity = q.from( getEntityClass() );
            // The base class's getDescriptionProperty chooses the description column for the given
            // language, and only that column is selected, not the entity.
            q.select( entity.get( getDescriptionProperty( language ) ) );
            q.where( cb.equal( entity.get( "code" ), code ) );

            result = getEntityMgr().createQuery( q ).getSingleResult();
        }
        return result;
    }
}
