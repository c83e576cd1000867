/*
 * Finds administration units by localized description, by code or by a set of descriptions, and
 * lists the current ones sorted for the user's language. Database queries select the rows, and the
 * full list is then sorted in memory. French sorting uses a French collator, so accents order as
 * in French rather than by raw character value. Language picks the FR column only for FR and the
 * NL column otherwise.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.AdministrationUnitDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationUnit;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class AdministrationUnitDaoImpl
    extends LookupEntityDaoImpl<AdministrationUnit>
    implements AdministrationUnitDao
{
    /**
     * Entity attribute name that holds the unit code; findByCode and findAll both filter on it.
     */
    private static final String CODE = "kmehrCode";
    private final static String DESCRIPTION_NL = "descriptionNL";
    private final static String DESCRIPTION_FR = "descriptionFR";

    /**
     * Created once and shared by every findAll call on this singleton.
     */
    private final Collator collator = Collator.getInstance( Locale.FRENCH );

    @Inject
    public AdministrationUnitDaoImpl( Injector injector )
    {
        super( injector, AdministrationUnit.class );
    }

    /**
     * Matches key exactly against the description column for the language, and a null language
     * makes the switch throw before any query runs. Any failure during the query, including no
     * match or several matching rows, is swallowed and reported as null.
     */
    @Override
    public AdministrationUnit getAdministrationUnit( String key, Language language )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AdministrationUnit> q = cb.createQuery( AdministrationUnit.class );
        Root<AdministrationUnit> entity = q.from( getEntityClass() );

        switch ( language )
        {
            case FR:
                q.where( cb.equal( entity.get( DESCRIPTION_FR ), key ) );
                break;
            default:
                q.where( cb.equal( entity.get( DESCRIPTION_NL ), key ) );
        }
        try
        {
            return getEntityMgr().createQuery( q ).getSingleResult();
        }
        catch ( Exception ignored )
        {
            return null;
        }
    }

    @Override
    public AdministrationUnit findByCode( String administrationUnitCode )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AdministrationUnit> q = cb.createQuery( AdministrationUnit.class );
        Root<AdministrationUnit> entity = q.from( getEntityClass() );
        q.where( cb.equal( entity.get( CODE ), administrationUnitCode ) );
        // Ordering by id makes the pick deterministic when several units share a code: the one
        // with the lowest id wins. No match returns null.
        q.orderBy( cb.asc( entity.get( "id" ) ) );
        List<AdministrationUnit> result = getEntityMgr().createQuery( q ).getResultList();
        return result.isEmpty() ? null : result.get( 0 );
    }

    @Override
    public List<AdministrationUnit> findAdministrationUnits( Set<String> descriptions, Language language )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AdministrationUnit> q = cb.createQuery( AdministrationUnit.class );
        Root<AdministrationUnit> entity = q.from( getEntityClass() );
        CriteriaBuilder.In<String> in;
        switch ( language )
        {
            case FR:
                in = cb.in( entity.get( "descriptionFR" ) );
                break;
            default:
                in = cb.in( entity.get( "descriptionNL" ) );
                break;
        }
        // Each description becomes one value of the IN list, and the Set parameter keeps those
        // values distinct. descriptions must be non-null.
        for ( String description : descriptions )
        {
            in.value( description );
        }

        q.where( in );
        return getEntityMgr().createQuery( q ).getResultList();
    }

    @Override
    public List<AdministrationUnit> findAll( final Language userLanguage )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<AdministrationUnit> q = cb.createQuery( AdministrationUnit.class );

        Root<AdministrationUnit> entity = q.from( getEntityClass() );

        // Units without a code are excluded along with outdated ones.
        q.where( cb.and( cb.isFalse( entity.get( "outdated" ) ), cb.isNotNull( entity.get( CODE ) ) ) );

        List<AdministrationUnit> resultList = getEntityMgr().createQuery( q ).getResultList();
        if ( CollectionUtils.isNotEmpty( resultList ) )
        {
            // For FR, the FR patient descriptions are compared through the collator. Other
            // languages use plain String ordering of the description in that language, which
            // compares by character code and so is case- and accent-sensitive.
            if ( userLanguage == Language.FR )
                resultList.sort( ( o1, o2 ) -> collator.compare( o1.getPatientDescription( Language.FR ), o2.getPatientDescription( Language.FR ) ) );
            else
                resultList.sort( Comparator.comparing( unit -> unit.getPatientDescription( userLanguage ) ) );
        }

        return resultList;
    }
}
