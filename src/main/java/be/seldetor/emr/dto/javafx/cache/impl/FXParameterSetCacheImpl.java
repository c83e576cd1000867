/*
 * Detaches parameter sets as templates and copies their code-set links along with them. After the
 * inherited nested detach, each attached link is detached through the link cache. Its
 * back-reference is then pointed at the detached set, and the new list replaces the set's links.
 * The injected constructor binds the type to FXParameterSet.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterSet;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXParameterCodeSetLinkCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterSetCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXParameterSetCacheImpl< T extends FXParameterSet > extends FXTemplateCacheImpl< T > implements FXParameterSetCache< T > {

    /**
     * Detaches each code-set link belonging to a set.
     */
    protected final FXParameterCodeSetLinkCache< FXParameterCodeSetLink > fXParameterCodeSetLinkCache;

    /**
     * Only the user cache goes up to the template parent; the link cache is kept here.
     */
    public FXParameterSetCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXParameterCodeSetLinkCache< FXParameterCodeSetLink > fXParameterCodeSetLinkCache ) {
        super( injector, entityClass, fXUserCache );

        this.fXParameterCodeSetLinkCache = fXParameterCodeSetLinkCache;
    }

    @Inject
    public FXParameterSetCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXParameterCodeSetLinkCache< FXParameterCodeSetLink > fXParameterCodeSetLinkCache ) {
        // The raw cast passes FXParameterSet.class as Class<T>.
        this( injector, (Class) FXParameterSet.class, fXUserCache, fXParameterCodeSetLinkCache );
    }

    @Override
    protected void detachNested( final T attachedEntity, final T detachedEntity ) {
        // Runs the template-level detach before the links are rebuilt.
        super.detachNested( attachedEntity, detachedEntity );

        // This list must not be null, since its size is read next. An empty list gives an empty
        // detached list.
        final List< FXParameterCodeSetLink > parameterCodeSetLinksAttached = attachedEntity.getParameterCodeSetLinks();

        // Sized to the attached list, which it matches one for one and in the same order.
        final List< FXParameterCodeSetLink > parameterCodeSetLinksDetached = new ArrayList<>( parameterCodeSetLinksAttached.size() );

        for ( final FXParameterCodeSetLink valueAttached : parameterCodeSetLinksAttached ) {
            final FXParameterCodeSetLink valueDetached = fXParameterCodeSetLinkCache.detach( valueAttached );

            // Points each detached link back at the detached set rather than the attached one, so
            // the detached graph never reaches attached objects through this link.
            valueDetached.setParameterSet( detachedEntity );

            parameterCodeSetLinksDetached.add( valueDetached );
        }

        // A new list is set, so the attached set's list is never shared with the detached copy.
        detachedEntity.setParameterCodeSetLinks( parameterCodeSetLinksDetached );
    }

}
