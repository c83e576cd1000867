/*
 * Builds detached copies of message entities and their related objects. After the base class
 * copies the message's own state, detachNested fills in each reference. The letter and owner are
 * fetched by ID from their caches. The location, patient, requestor, receivers and metadata are
 * each passed to their own cache's detach. Detached receivers and metadata are pointed back at the
 * detached message, and the message is added to its letter's message list, so both directions of
 * these links end on detached objects.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageMetadataCache;
import be.seldetor.emr.dto.javafx.cache.FXMessagePatientCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageReceiverCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * A singleton, so every injection of this cache shares one instance and the collaborating caches
 * held in the fields below.
 */
@Singleton
public class FXMessageCacheImpl<T extends FXMessage> extends FXVersionableEntityCacheImpl<T> implements FXMessageCache<T> {
    /**
     * Caches for each related type: the letter and user caches are queried by ID, and the others
     * receive attached objects to detach.
     */
    protected final FXLetterCache<FXLetter> fXLetterCache;
    protected final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache;
    protected final FXUserCache<FXUser> fXUserCache;
    protected final FXMessagePatientCache<FXMessagePatient> fXMessagePatientCache;
    protected final FXMessageReceiverCache<FXMessageReceiver> fXMessageReceiverCache;
    protected final FXMessageMetadataCache<FXMessageMetadata> fXMessageMetadataCache;

    /**
     * Takes the entity class explicitly, so a subclass handling a message subtype can pass its own
     * Class and reuse these detach rules.
     */
    public FXMessageCacheImpl(final Injector injector, final Class<T> entityClass, final FXLetterCache<FXLetter> fXLetterCache, final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache, final FXUserCache<FXUser> fXUserCache, final FXMessagePatientCache<FXMessagePatient> fXMessagePatientCache, final FXMessageReceiverCache<FXMessageReceiver> fXMessageReceiverCache, final FXMessageMetadataCache<FXMessageMetadata> fXMessageMetadataCache) {
        super(injector, entityClass);
        this.fXLetterCache = fXLetterCache;
        this.fXMessageLocationCache = fXMessageLocationCache;
        this.fXUserCache = fXUserCache;
        this.fXMessagePatientCache = fXMessagePatientCache;
        this.fXMessageReceiverCache = fXMessageReceiverCache;
        this.fXMessageMetadataCache = fXMessageMetadataCache;
    }

    /**
     * The constructor Guice calls; it fixes the entity class to FXMessage, and the cast to
     * Class<T> is unchecked because a class literal cannot carry the type parameter.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageCacheImpl(final Injector injector, final FXLetterCache<FXLetter> fXLetterCache, final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache, final FXUserCache<FXUser> fXUserCache, final FXMessagePatientCache<FXMessagePatient> fXMessagePatientCache, final FXMessageReceiverCache<FXMessageReceiver> fXMessageReceiverCache, final FXMessageMetadataCache<FXMessageMetadata> fXMessageMetadataCache) {
        this(injector, (Class<T>) FXMessage.class, fXLetterCache, fXMessageLocationCache, fXUserCache, fXMessagePatientCache, fXMessageReceiverCache, fXMessageMetadataCache);
    }

    /**
     * Calls super.detachNested first so the inherited state is copied before the references below
     * are set; each block writes the field even when the attached side is null, so the copy's
     * field is explicitly null rather than left as it was.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {//letter
            // The letter is found by its ID through getDetached, not by detaching an attached
            // letter object.
            final Long letterID = attachedEntity.getLetterID();

            if (letterID == null) {
                detachedEntity.setLetter(null);
            } else {
                final FXLetter letterDetached = fXLetterCache.getDetached(letterID);

                if (letterDetached != null) {//might be null
                    final List<FXMessage> messages = letterDetached.getMessages();

                    // Copies the list before adding, so the letter's existing list object is
                    // replaced rather than mutated, and the equals-based contains check stops
                    // duplicates: letter messages [m1] become [m1, m2] when m2 is detached, and
                    // detaching m2 again leaves them unchanged.
                    if (!messages.contains(detachedEntity)) {
                        final List<FXMessage> newMessages = new ArrayList<>(messages);
                        newMessages.add(detachedEntity);
                        letterDetached.setMessages(newMessages);
                    }
                }

                // Set even when the lookup returned null, in which case the copy has no letter
                // despite the attached message having a letter ID.
                detachedEntity.setLetter(letterDetached);
            }
        }

        {//owner
            final Long ownerID = attachedEntity.getOwnerID();

            if (ownerID == null) {
                detachedEntity.setOwner(null);
            } else {
                // Owner comes from the user cache by ID; unlike the letter, nothing is added on
                // the user side.
                final FXUser ownerDetached = fXUserCache.getDetached(ownerID);
                detachedEntity.setOwner(ownerDetached);
            }
        }

        {//messageLocation
            final FXMessageLocation messageLocationAttached = attachedEntity.getMessageLocation();

            if (messageLocationAttached == null) {
                detachedEntity.setMessageLocation(null);
            } else {
                // Location, patient and requestor are handed to their caches' detach as objects
                // rather than looked up by ID; messageLocation and requestor both go through the
                // same location cache.
                final FXMessageLocation messageLocationDetached = fXMessageLocationCache.detach(messageLocationAttached);
                detachedEntity.setMessageLocation(messageLocationDetached);
            }
        }

        {//patient
            final FXMessagePatient patientAttached = attachedEntity.getPatient();

            if (patientAttached == null) {
                detachedEntity.setPatient(null);
            } else {
                final FXMessagePatient patientDetached = fXMessagePatientCache.detach(patientAttached);
                detachedEntity.setPatient(patientDetached);
            }
        }

        {//messageReceivers
            final List<FXMessageReceiver> messageReceiversAttached = attachedEntity.getMessageReceivers();

            // Rebuilt as a new list sized to the source; the attached list must be non-null
            // because its size and elements are read directly, and an empty source gives an empty
            // detached list.
            final List<FXMessageReceiver> messageReceiversDetached = new ArrayList<>(messageReceiversAttached.size());

            for (final FXMessageReceiver valueAttached : messageReceiversAttached) {
                final FXMessageReceiver valueDetached = fXMessageReceiverCache.detach(valueAttached);
                // Points each detached receiver at the detached message, not the attached one, so
                // navigation from a receiver stays among detached objects.
                valueDetached.setMessage(detachedEntity);
                messageReceiversDetached.add(valueDetached);
            }

            detachedEntity.setMessageReceivers(messageReceiversDetached);
        }

        {//messageMetadatas
            final List<FXMessageMetadata> messageMetadatasAttached = attachedEntity.getMessageMetadatas();

            final List<FXMessageMetadata> messageMetadatasDetached = new ArrayList<>(messageMetadatasAttached.size());

            for (final FXMessageMetadata valueAttached : messageMetadatasAttached) {
                final FXMessageMetadata valueDetached = fXMessageMetadataCache.detach(valueAttached);
                // Same back-link as for receivers: each detached metadata entry refers to this
                // detached message.
                valueDetached.setMessage(detachedEntity);
                messageMetadatasDetached.add(valueDetached);
            }

            detachedEntity.setMessageMetadatas(messageMetadatasDetached);
        }

        {//requestor
            final FXMessageLocation requestorAttached = attachedEntity.getRequestor();

            if (requestorAttached == null) {
                detachedEntity.setRequestor(null);
            } else {
                final FXMessageLocation requestorDetached = fXMessageLocationCache.detach(requestorAttached);
                detachedEntity.setRequestor(requestorDetached);
            }
        }
    }
}
