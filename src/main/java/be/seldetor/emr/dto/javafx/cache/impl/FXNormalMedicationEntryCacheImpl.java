/*
 * Makes detached copies of normal medication entries, extending the deprecated-medication-entry
 * detach with the entry's delivered-medication information. The injected constructor binds the
 * entity type to FXNormalMedicationEntry and forwards to the class-taking constructor, which
 * subclasses can call with a narrower type. detachNested first runs the inherited nested detach,
 * then handles the delivered object. The delivered object is copied through its own cache's detach
 * call on the attached object, not looked up by ID as the other references in this package are.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXNormalMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXDeliveredMedicationInformationCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXNormalMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * One instance is shared per injector, so the cache it holds serves every caller.
 */
@Singleton
public class FXNormalMedicationEntryCacheImpl< T extends FXNormalMedicationEntry > extends FXDeprecatedMedicationEntryCacheImpl< T > implements FXNormalMedicationEntryCache< T > {

    /**
     * Detaches the delivered-medication object held by each attached entry.
     */
    protected final FXDeliveredMedicationInformationCache< FXDeliveredMedicationInformation > fXDeliveredMedicationInformationCache;

    /**
     * Subclasses pass their own entity class here; all other caches go up the constructor chain
     * unchanged.
     */
    public FXNormalMedicationEntryCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXChapterIVConsultResponseCache< FXChapterIVConsultResponse > fXChapterIVConsultResponseCache, final FXMedicationStopCache< FXMedicationStop > fXMedicationStopCache, final FXDeliveredMedicationInformationCache< FXDeliveredMedicationInformation > fXDeliveredMedicationInformationCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache, fXMedicationStopCache );

        this.fXDeliveredMedicationInformationCache = fXDeliveredMedicationInformationCache;
    }

    /**
     * Guice uses this constructor and supplies every cache as a singleton dependency.
     */
    @Inject
    public FXNormalMedicationEntryCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache, final FXChapterIVConsultResponseCache< FXChapterIVConsultResponse > fXChapterIVConsultResponseCache, final FXMedicationStopCache< FXMedicationStop > fXMedicationStopCache, final FXDeliveredMedicationInformationCache< FXDeliveredMedicationInformation > fXDeliveredMedicationInformationCache ) {
        // The raw Class cast is needed because FXNormalMedicationEntry.class is not typed as
        // Class<T>.
        this( injector, (Class) FXNormalMedicationEntry.class, fXUserCache, fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache, fXMedicationStopCache, fXDeliveredMedicationInformationCache );
    }

    @Override
    protected void detachNested( final T attachedEntity, final T detachedEntity ) {
        // Runs before the delivered field is set, so inherited nested references are filled in
        // first.
        super.detachNested( attachedEntity, detachedEntity );

        final FXDeliveredMedicationInformation deliveredAttached = ( (FXNormalMedicationEntry) attachedEntity ).getDelivered();

        // A null attached value sets null on the detached copy explicitly, so the field is never
        // left as it was.
        if ( deliveredAttached == null ) {
            ( (FXNormalMedicationEntry) detachedEntity ).setDelivered( null );
        } else {
            // The delivered object is detached as a whole object and not fetched by an ID, so the
            // detached entry holds the copy that this call returns.
            final FXDeliveredMedicationInformation deliveredDetached = fXDeliveredMedicationInformationCache.detach( deliveredAttached );

            ( (FXNormalMedicationEntry) detachedEntity ).setDelivered( deliveredDetached );
        }

    }
}
