/*
 * Reads the links between built-in parameter sets and their result codes. Each query joins a link
 * to its parameter set through the entity metamodel. It then filters on set ids, optionally also
 * on the linked code's gender, or on the set's dropdown visibility flag. Lists come back in
 * sortOrder, so callers can present parameters in their configured sequence.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.BuiltInParameterCodeSetLinkDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BuiltInParameterCodeSetLinkDaoImpl
    extends LookupEntityDaoImpl<BuiltInParameterCodeSetLink>
    implements BuiltInParameterCodeSetLinkDao
{
    /**
     * Attribute names used in the criteria paths below. They must match the mapped field names of
     * the link and set entities, or building the query fails.
     */
    protected static final String PARAMETERSET = "parameterSet";
    protected static final String SORT_ORDER = "sortOrder";
    protected static final String PARAMETER_CODE = "parameterCode";
    protected static final String GENDER = "gender";
    protected static final String LAB_RESULT_SET_DROPDOWN_VISIBILITY = "labResultSetDropDownVisibility";

    @Inject
    public BuiltInParameterCodeSetLinkDaoImpl( Injector injector )
    {
        super( injector, BuiltInParameterCodeSetLink.class );
    }

    /**
     * Inner-joins the parameter set and keeps links whose set id equals parameterSetID, ordered by
     * sortOrder. No match gives an empty list.
     */
    @Override
    public List<BuiltInParameterCodeSetLink> findByParameterSetID( final Long parameterSetID )
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterCodeSetLink> q = cb.createQuery( BuiltInParameterCodeSetLink.class );
        Root<BuiltInParameterCodeSetLink> entity = q.from( getEntityClass() );
        EntityType<BuiltInParameterCodeSetLink> BuiltInParameterCodeSetLink_ = entity.getModel();
        Join<BuiltInParameterCodeSetLink, BuiltInParameterSet> parameterSet =
            entity.join( BuiltInParameterCodeSetLink_.getSingularAttribute( PARAMETERSET, BuiltInParameterSet.class ) );

        q.where( cb.equal( parameterSet.get( "id" ), parameterSetID ) );
        q.orderBy( cb.asc( entity.get( SORT_ORDER ) ) );
        return getEntityMgr().createQuery( q ).getResultList();
    }

    @Override
    public List<BuiltInParameterCodeSetLink> findByParameterSetIDS( final List<Long> parameterSetIDs )
    {
        // A null or empty id list returns an immutable empty list at once, so no query with an
        // empty IN list is sent.
        if ( CollectionUtils.isEmpty( parameterSetIDs ) )
        {
            return Collections.emptyList();
        }
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterCodeSetLink> q = cb.createQuery( BuiltInParameterCodeSetLink.class );
        Root<BuiltInParameterCodeSetLink> entity = q.from( getEntityClass() );
        EntityType<BuiltInParameterCodeSetLink> BuiltInParameterCodeSetLink_ = entity.getModel();
        Join<BuiltInParameterCodeSetLink, BuiltInParameterSet> parameterSet =
            entity.join( BuiltInParameterCodeSetLink_.getSingularAttribute( PARAMETERSET, BuiltInParameterSet.class ) );

        CriteriaBuilder.In<Long> in;
        in = cb.in( parameterSet.get( "id" ) );

        for ( Long id : parameterSetIDs )
        {
            in.value( id );
        }
        q.where( in );

        // Ordering is by sortOrder alone, so when several sets are requested their links
        // interleave by sortOrder instead of grouping by set.
        q.orderBy( cb.asc( entity.get( SORT_ORDER ) ) );
        return getEntityMgr().createQuery( q ).getResultList();
    }

    @Override
    public List<BuiltInParameterCodeSetLink> findByParameterSetIDAndGender( final List<Long> parameterSetIDs,
                                                                            final Gender gender )
    {
        if ( CollectionUtils.isEmpty( parameterSetIDs ) )
        {
            return Collections.emptyList();
        }
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterCodeSetLink> q = cb.createQuery( BuiltInParameterCodeSetLink.class );
        Root<BuiltInParameterCodeSetLink> entity = q.from( getEntityClass() );
        EntityType<BuiltInParameterCodeSetLink> BuiltInParameterCodeSetLink_ = entity.getModel();
        Join<BuiltInParameterCodeSetLink, BuiltInParameterSet> parameterSet =
            entity.join( BuiltInParameterCodeSetLink_.getSingularAttribute( PARAMETERSET, BuiltInParameterSet.class ) );
        // The code join is LEFT, so links without a parameter code still reach the gender filter,
        // where their null gender satisfies the isNull branch.
        Join<BuiltInParameterCodeSetLink, ResultCode> parameterCode =
            entity.join( BuiltInParameterCodeSetLink_.getSingularAttribute( PARAMETER_CODE, ResultCode.class ),
                JoinType.LEFT );

        List<Predicate> predicates = new ArrayList<>();
        predicates.add( parameterSet.get( "id" ).in( parameterSetIDs ) );
        // A link is kept when its code's gender equals the requested one or is null, so
        // gender-neutral codes appear for every gender. Example: for one gender, codes tagged with
        // that gender or with none pass, and codes tagged with the other gender are dropped.
        predicates.add( cb.or( cb.equal( parameterCode.get( GENDER ), gender ), cb.isNull( parameterCode.get( GENDER ) ) ) );
        q.where( cb.and( predicates.toArray( new Predicate[0] ) ) );

        List<Order> orders = new ArrayList<>();
        // Sorting by set id first groups rows per set, then sortOrder orders them within each set.
        // Example: for ids [5, 3], all of set 3 comes before set 5, whatever order the ids were
        // passed in.
        orders.add( cb.asc( parameterSet.get( "id" ) ) );
        orders.add( cb.asc( entity.get( SORT_ORDER ) ) );
        q.orderBy( orders );
        return getEntityMgr().createQuery( q ).getResultList();
    }

    /**
     * Returns each result code once, taken from links whose parameter set has
     * labResultSetDropDownVisibility set to false.
     */
    @Override
    public List<ResultCode> findAllResultCodesForVisibleParameterSets()
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ResultCode> q = cb.createQuery( ResultCode.class );
        Root<BuiltInParameterCodeSetLink> entity = q.from( getEntityClass() );
        EntityType<BuiltInParameterCodeSetLink> BuiltInParameterCodeSetLink_ = entity.getModel();
        Join<BuiltInParameterCodeSetLink, BuiltInParameterSet> parameterSet =
            entity.join( BuiltInParameterCodeSetLink_.getSingularAttribute( PARAMETERSET, BuiltInParameterSet.class ) );
        q.where( cb.isFalse( parameterSet.get( LAB_RESULT_SET_DROPDOWN_VISIBILITY ) ) );
        q.select( entity.get( PARAMETER_CODE ) );
        // distinct collapses a code that is linked from several qualifying sets or links into a
        // single entry.
        q.distinct( true );
        return getEntityMgr().createQuery( q ).getResultList();
    }
}
