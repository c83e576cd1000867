/*
 * Detaches OKIDO rules as sub-contact items and also resolves each rule's contact person. After
 * the inherited nested detach runs, the contact person is looked up by its ID in the contact
 * person cache, not copied from the attached rule. The injected constructor binds the type to
 * FXOKIDORule, and the other constructor lets subclasses give a narrower class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXOKIDORuleCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOKIDORuleCacheImpl< T extends FXOKIDORule > extends FXSubContactItemCacheImpl< T > implements FXOKIDORuleCache< T > {

    /**
     * Looks up detached contact persons by the ID stored on an attached rule.
     */
    protected final FXContactPersonCache< FXContactPerson > fXContactPersonCache;

    /**
     * All caches except the contact person cache go to the parent constructor.
     */
    public FXOKIDORuleCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXContactPersonCache< FXContactPerson > fXContactPersonCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache );

        this.fXContactPersonCache = fXContactPersonCache;
    }

    @Inject
    public FXOKIDORuleCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXContactPersonCache< FXContactPerson > fXContactPersonCache ) {
        // The raw Class cast fits FXOKIDORule.class to the generic Class<T> parameter.
        this( injector, (Class) FXOKIDORule.class, fXUserCache, fXPatientCache, fXSubContactCache, fXContactPersonCache );
    }

    @Override
    protected void detachNested( final T attachedEntity, final T detachedEntity ) {
        // The parent's nested references are filled in before the contact person is set.
        super.detachNested( attachedEntity, detachedEntity );

        final Long contactPersonID = attachedEntity.getContactPersonID();

        // A rule without a contact person ID gets null, which overwrites any earlier value on the
        // detached copy.
        if ( contactPersonID == null ) {
            detachedEntity.setContactPerson( null );
        } else {
            // The reference is resolved only through the ID, so the detached rule points at
            // whatever the contact person cache returns for that ID, null included.
            final FXContactPerson contactPersonDetached = fXContactPersonCache.getDetached( contactPersonID );

            detachedEntity.setContactPerson( contactPersonDetached );
        }

    }
}
