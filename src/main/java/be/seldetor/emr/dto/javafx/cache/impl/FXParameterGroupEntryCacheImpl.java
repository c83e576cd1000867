/*
 * Detaches parameter group entries and keeps the two-way link between an entry and its group in
 * step on the detached side. After the inherited nested detach, the group is fetched by ID from
 * the group cache and its entry list is updated to hold this detached entry. The result entry is
 * then detached through a cache chosen at runtime from its concrete class. Group lists are always
 * replaced with fresh copies and never changed in place.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXParameterGroupEntryCacheImpl< T extends FXParameterGroupEntry > extends FXSubContactItemCacheImpl< T > implements FXParameterGroupEntryCache< T > {

    /**
     * Provides the detached group that each entry is linked into.
     */
    protected final FXParameterGroupCache< FXParameterGroup > fXParameterGroupCache;

    public FXParameterGroupEntryCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXParameterGroupCache< FXParameterGroup > fXParameterGroupCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache );

        this.fXParameterGroupCache = fXParameterGroupCache;
    }

    @Inject
    public FXParameterGroupEntryCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXParameterGroupCache< FXParameterGroup > fXParameterGroupCache ) {
        // The raw cast lets FXParameterGroupEntry.class serve as Class<T>.
        this( injector, (Class) FXParameterGroupEntry.class, fXUserCache, fXPatientCache, fXSubContactCache, fXParameterGroupCache );
    }

    @Override
    protected void detachNested( final T attachedEntity, final T detachedEntity ) {
        // Inherited references are set before the group and the result entry.
        super.detachNested( attachedEntity, detachedEntity );

        final Long parameterGroupID = attachedEntity.getParameterGroupID();

        // Without a group ID the detached entry gets a null group and no list is touched.
        if ( parameterGroupID == null ) {
            detachedEntity.setParameterGroup( null );
        } else {
            // If the cache returns null, the list update is skipped and the entry's group is set
            // to null below.
            final FXParameterGroup parameterGroupDetached = fXParameterGroupCache.getDetached( parameterGroupID );

            if ( parameterGroupDetached != null ) {
                final List< FXParameterGroupEntry > parameterGroupEntries = parameterGroupDetached.getParameterGroupEntries();

                // contains relies on equals, so an equal entry that is already listed counts as
                // present, and in that case no entry is appended.
                if ( !parameterGroupEntries.contains( detachedEntity ) ) {
                    // The copy is appended to, so the list the group held before is not changed.
                    // For example, entries [A, B] and a new entry C give [A, B, C].
                    final List< FXParameterGroupEntry > newParameterGroupEntries = new ArrayList<>( parameterGroupEntries );

                    newParameterGroupEntries.add( detachedEntity );

                    parameterGroupDetached.setParameterGroupEntries( newParameterGroupEntries );
                } else {
                    // When the entry is already present, any listed revisions of it are swapped
                    // for the detached entity. If no revisions are found, the list stays as it is.
                    if ( !Revisions.of( detachedEntity ).in( parameterGroupEntries ).isEmpty() ) {
                        final List< FXParameterGroupEntry > revisions = Revisions.of( detachedEntity ).in( parameterGroupEntries );

                        final List< FXParameterGroupEntry > newParameterGroupEntries = new ArrayList<>( parameterGroupEntries );

                        // removeAll also goes by equals, so every element equal to a revision is
                        // dropped. For example, [A, B] with revisions [B] becomes [A] and then [A,
                        // C].
                        newParameterGroupEntries.removeAll( revisions );
                        newParameterGroupEntries.add( detachedEntity );

                        parameterGroupDetached.setParameterGroupEntries( newParameterGroupEntries );
                    }
                }
            }

            // The back-reference is set even when the list was not changed, so the entry and its
            // group point at each other.
            detachedEntity.setParameterGroup( parameterGroupDetached );
        }

        // The result entry can be any subtype of FXResultEntry, so its cache cannot be fixed at
        // construction.
        final FXResultEntry entryAttached = attachedEntity.getEntry();

        if ( entryAttached == null ) {
            detachedEntity.setEntry( null );
        } else {
            // The cache class is looked up from the entry's runtime class and then fetched from
            // the injector, so each subtype is detached by its own cache. The raw cast widens that
            // cache to FXCache<FXResultEntry>.
            final FXCache< FXResultEntry > cache = (FXCache) injector.getInstance( FXDomainUtils.getFXCache( entryAttached.getClass() ) );

            // A full object detach, not an ID lookup; the detached entry keeps the returned copy.
            final FXResultEntry entryDetached = cache.detach( entryAttached );

            detachedEntity.setEntry( entryDetached );
        }

    }

}
