/*
 * Prepares sub-contacts as they pass through sync and attach, and builds a health approach with
 * its episode from one sub-contact. Before sync, the single-entity and list paths collect contact
 * and health approach IDs and warm the matching caches through services resolved from the
 * injector. They then drop every sub-contact whose contact ID the contact sync strategy does not
 * know. Health approaches are prefetched only when the access manager grants read rights on the
 * medical episode domain. Every prefetch helper rethrows UnsupportedOfflineException as
 * ConnectionException, so a failed prefetch aborts the whole sync call.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Service implementation that handles common logic for FXSubContact entities.
 *
 */
public abstract class SubContactServiceBase extends RecordItemServiceBase<FXSubContact> implements SubContactService {

    private static final Logger LOG = Logger.getLogger(SubContactServiceBase.class.getName());
    /**
     * Status given to a newly built episode and health approach; note or SOEP items may override
     * it afterwards.
     */
    private static final StatusType DEFAULT_STATUS = StatusType.ACTIVE;

    /**
     * Used only through existsId, to decide which sub-contacts stay in sync results.
     */
    protected final SyncAndDetachStrategy<FXContact> contactSyncAndDetachStrategy;

    /**
     * Built once per instance and checked before any health approach prefetch, in both the single
     * and the list path.
     */
    private final AccessAttributes episodeReadAccessAtributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build();
    private final AccessManager accessManager;

    public SubContactServiceBase(final Injector injector,
                                 final SyncAndDetachStrategy<FXSubContact> syncAndDetachStrategy,
                                 final LocalContext context,
                                 final SyncAndDetachStrategy<FXContact> contactSyncAndDetachStrategy,
                                 final AccessManager accessManager
    ) {
        super(injector, syncAndDetachStrategy, context);
        this.contactSyncAndDetachStrategy = contactSyncAndDetachStrategy;
        this.accessManager = accessManager;
    }

    @Override
    public FXSubContact processBeforeSync(final FXSubContact entity, final FXPatient patient) {
        // The parent's processing runs first, and its result is what gets returned when the
        // contact check passes.
        FXSubContact processed = super.processBeforeSync(entity, patient);
        Long contactID = entity.getContactID();
        // A missing contact ID is only logged here; prefetchContactById returns early on null, and
        // the check below then discards the entity.
        if (contactID == null) {
            LOG.warning("SubContact has no contact ID: " + entity);
        }

        // The contact is cached before existsId is asked about it.
        prefetchContactById(patient, contactID);

        if (accessManager.hasAccess(episodeReadAccessAtributes)) {
            prefetchHealthApproachById(patient, entity.getHealthApproachID());
        }
        Long contactId = entity.getContactID();
        // A null ID, or one the contact strategy does not know, yields null rather than an
        // exception. For example, contact ID 42 with no entry in the strategy logs a warning and
        // returns null.
        if (contactId != null && contactSyncAndDetachStrategy.existsId(contactId)) {
            return processed;
        }
        LOG.warning("Removing SubContact without Contact from results: " + entity);
        return null;
    }

    @Override
    public List<FXSubContact> processBeforeSync(final List<FXSubContact> entities, final FXPatient patient) {
        List<FXSubContact> processed = super.processBeforeSync(entities, patient);
        // Sets remove duplicate IDs, so each contact or approach is fetched once: three
        // sub-contacts on contact 7 put one ID into cacheByIds.
        Set<Long> contactIDs = new HashSet<>();
        Set<Long> healthApproachIDs = new HashSet<>();
        for (FXSubContact entity : entities) {
            Long contactID = entity.getContactID();
            if (contactID != null) {
                contactIDs.add(contactID);
            } else {
                LOG.warning("SubContact has no contact ID: " + entity);
            }
            Long healthApproachId = entity.getHealthApproachID();
            if (healthApproachId != null) {
                healthApproachIDs.add(healthApproachId);
            }
        }
        // One batched call per type replaces one call per entity; an empty set skips the call
        // entirely.
        prefetchContactsById(patient, contactIDs);
        if (accessManager.hasAccess(episodeReadAccessAtributes)) {
            prefetchHealthApproachesById(patient, healthApproachIDs);
        }

        // Removal goes through the iterator of the input list, which avoids
        // ConcurrentModificationException; the caller's list must therefore support remove.
        Iterator<FXSubContact> it = entities.iterator();
        while (it.hasNext()) {
            FXSubContact subContact = it.next();
            Long contactId = subContact.getContactID();
            if (contactId != null && contactSyncAndDetachStrategy.existsId(contactId)) {
                continue;
            }
            LOG.warning("Removing SubContact without Contact from results: " + subContact);
            it.remove();
        }
        return processed;
    }

    @Override
    public FXHealthApproach buildEpisodeAndApproachFor(final FXSubContact subContact, final boolean fromNote) {
        // Needs a sub-contact whose contact is set. A missing contact throws NullPointerException
        // here, and the assert catches a null patient only when assertions are enabled.
        FXPatient patient = subContact.getContact().getPatient();
        assert patient != null;
        // An approach the sub-contact already created is cloned and the edits below go to that
        // clone; otherwise a blank approach is started.
        FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();
        FXHealthApproach healthApproach;
        if (createdHealthApproach == null) {
            healthApproach = new FXHealthApproach();
        } else {
            healthApproach = createdHealthApproach.clone();
        }
        // The episode is taken from the approach just chosen, so a cloned approach's episode is
        // cloned as well.
        FXEpisode createdEpisode = healthApproach.getEpisode();
        FXEpisode episode;
        if (createdEpisode == null) {
            episode = new FXEpisode();
        } else {
            episode = createdEpisode.clone();
        }
        // Date, mask and confidentiality defaults come from the sub-contact, and language comes
        // from the patient's record context.
        episode.setStatus(DEFAULT_STATUS);
        episode.setPatient(patient);
        episode.setActionDate(subContact.getActionDate());
        episode.setActionDateMask(subContact.getActionDateMask());
        episode.setConfidentiality(subContact.getConfidentiality());
        episode.setLanguage(context.getPatientContext(patient).getRecordLanguage());

        healthApproach.setStatus(DEFAULT_STATUS);
        healthApproach.setPatient(patient);
        healthApproach.setActionDate(subContact.getActionDate());
        healthApproach.setActionDateMask(subContact.getActionDateMask());
        healthApproach.setConfidentiality(subContact.getConfidentiality());
        healthApproach.setEpisode(episode);
        healthApproach.setApproachType(HealthApproachType.DEFAULT);
        healthApproach.setLanguage(context.getPatientContext(patient).getRecordLanguage());

        // Items then override the defaults. With fromNote, every FXNote is applied in order, so
        // the last note's text becomes both titles and the episode turns PASSIVE. Otherwise only
        // the first SOEP rule of type EVALUATION is applied, setting titles, codes, status and
        // confidentiality.
        for (FXSubContactItem item : subContact.getSubContactItems()) {
            if (fromNote) {
                if (item instanceof FXNote) {
                    FXNote note = (FXNote) item;
                    episode.setTitle(note.getFreeTextContent());
                    episode.setStatus(StatusType.PASSIVE);
                    healthApproach.setTitle(note.getFreeTextContent());
                }
            } else {
                if (item instanceof FXSOEPRule) {
                    FXSOEPRule soepRule = (FXSOEPRule) item;
                    if (soepRule.getType() == SOEPRuleType.EVALUATION) {
                        episode.setTitle(soepRule.getFreeTextContent());
                        episode.setIcpc2Code(soepRule.getIcpc2Code());
                        episode.setIcd10Code(soepRule.getIcd10Code());
                        episode.setIbuiCode(soepRule.getIbuiCode());
                        episode.setStatus(soepRule.getStatus());
                        episode.setConfidentiality(soepRule.getConfidentiality());
                        episode.setDescription(soepRule.getAdditionalInformation());

                        healthApproach.setTitle(soepRule.getFreeTextContent());
                        healthApproach.setStatus(soepRule.getStatus());
                        healthApproach.setConfidentiality(soepRule.getConfidentiality());

                        // Later evaluation rules are ignored once the first has been applied.
                        break;
                    }
                }
            }

        }
        return healthApproach;
    }

    @Override
    public FXSubContact processBeforeAttach(final FXSubContact entity) {
        // StringUtils.abbreviate leaves null as null and shortens longer titles to 252 characters
        // plus "...", so a 300-character title is stored as 255 characters.
        FXSubContact processedSubContact = super.processBeforeAttach(entity);
        // Limit the title to 255 characters
        processedSubContact.setTitle(StringUtils.abbreviate(processedSubContact.getTitle(), 255));
        return processedSubContact;
    }

    /**
     * A null ID is a no-op. Otherwise ContactService is looked up from the injector on each call
     * and caches the contact for the patient.
     */
    protected void prefetchContactById(final FXPatient patient, final Long contactId) {
        if (contactId == null) {
            return;
        }
        assert patient != null;
        try {
            injector.getInstance(ContactService.class).cacheById(patient, contactId);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Same pattern as prefetchContactById, but for HealthApproachService; a null ID returns before
     * the patient assert.
     */
    protected void prefetchHealthApproachById(final FXPatient patient, final Long healthApproachID) {
        if (healthApproachID == null) {
            return;
        }
        assert patient != null;
        try {
            injector.getInstance(HealthApproachService.class).cacheById(patient, healthApproachID);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * A null or empty set returns before the patient is asserted or the service is resolved.
     */
    protected void prefetchContactsById(final FXPatient patient, final Set<Long> contactIds) {
        if (CollectionUtils.isEmpty(contactIds)) {
            return;
        }
        assert patient != null;
        try {
            ContactService contactService = injector.getInstance(ContactService.class);
            contactService.cacheByIds(patient, contactIds);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Batched counterpart of prefetchHealthApproachById; an empty set makes no call.
     */
    protected void prefetchHealthApproachesById(final FXPatient patient, final Set<Long> healthApproachIDs) {
        if (CollectionUtils.isEmpty(healthApproachIDs)) {
            return;
        }
        assert patient != null;
        try {
            injector.getInstance(HealthApproachService.class).cacheByIds(patient, healthApproachIDs);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

}
