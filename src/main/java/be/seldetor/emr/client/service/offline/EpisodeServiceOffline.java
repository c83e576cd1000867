/*
 * Serves episodes from the local store offline, and most list queries sort their results with
 * EpisodeComparator: status rank first, then newest action date. After detach, every episode gets
 * code descriptions in the user's language and its last date from EpisodeServiceHelper. Deleting
 * episodes cascades: each health approach of the episode, plus a default one created if it is
 * missing, is deleted and linked to a new hidden sub-contact on the current contact. Enrollments
 * tied to those approaches then receive that sub-contact and are deleted. Merging and condition
 * evaluation throw, and medication monitoring returns an offline error message.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.EpisodeDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.lookup.EnrollmentCodeToThesaurusCodesDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.impl.EpisodeServiceHelper;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.request.MergeEpisodesRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

@ContextScoped
public class EpisodeServiceOffline extends PatientRecordItemServiceOffline<FXEpisode> implements EpisodeService {

    protected final EpisodeServiceHelper episodeServiceHelper;
    protected final EpisodeDao episodeDao;
    protected final EnrollmentCodeToThesaurusCodesDao enrollmentCodeToThesaurusCodesDao;
    protected final SubContactDao subContactDao;
    protected final HealthApproachServiceOffline healthApproachServiceOffline;
    protected final EnrollmentServiceOffline enrollmentServiceOffline;

    @Inject
    public EpisodeServiceOffline(final Injector injector,
                                 final SyncAndDetachStrategy<FXEpisode> syncAndDetachStrategy,
                                 final SynchronisationService synchronisationService,
                                 final LocalContext context,
                                 final EpisodeDao episodeDao,
                                 final EpisodeServiceHelper episodeServiceHelper,
                                 final EnrollmentCodeToThesaurusCodesDao enrollmentCodeToThesaurusCodesDao,
                                 final SubContactDao subContactDao,
                                 final HealthApproachServiceOffline healthApproachServiceOffline,
                                 final EnrollmentServiceOffline enrollmentServiceOffline) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, episodeDao);
        this.episodeServiceHelper = episodeServiceHelper;
        this.episodeDao = episodeDao;
        this.enrollmentCodeToThesaurusCodesDao = enrollmentCodeToThesaurusCodesDao;
        this.subContactDao = subContactDao;
        this.healthApproachServiceOffline = healthApproachServiceOffline;
        this.enrollmentServiceOffline = enrollmentServiceOffline;

        setIndexURI("rest.endpoint.patient.episode.index");
        setItemURI("rest.endpoint.patient.episode");
        setAllURI("rest.endpoint.patient.episodes.all");
        setAllRevisionsURI("rest.endpoint.patient.episodes.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.episode.findByIds");
        setItemPlaceholder("(episodeId)");
    }


    /**
     * Collections.sort works in place, so the list returned by super must be modifiable, or sort
     * throws UnsupportedOperationException. The same holds for the other sorted finders below.
     */
    @Override
    public List<FXEpisode> findByIds(final FXPatient patient, final Collection<Long> ids) {
        List<FXEpisode> episodes = super.findByIds(patient, ids);
        Collections.sort(episodes, new EpisodeComparator());
        return episodes;
    }

    @Override
    public List<FXEpisode> findByPatient(final FXPatient patient) {
        List<FXEpisode> episodes = super.findByPatient(patient);
        Collections.sort(episodes, new EpisodeComparator());
        return episodes;
    }

    @Override
    public List<FXEpisode> findByPatientWithConf(final FXPatient patient, final ConfidentialityType... confidentialityTypes) {
        List<FXEpisode> episodes = super.findByPatientWithConf(patient, confidentialityTypes);
        Collections.sort(episodes, new EpisodeComparator());
        return episodes;
    }

    @Override
    public List<FXEpisode> findByPatientWithConf(final FXPatient patient, final List<StatusType> statuses, final ConfidentialityType... confidentialityTypes){
        List<FXEpisode> episodes = super.findByPatientWithConf(patient, statuses, confidentialityTypes);
        Collections.sort(episodes, new EpisodeComparator());
        return episodes;
    }

    @Override
    public List<FXEpisode> findAllRevisionsByPatient(final FXPatient patient) {
        List<FXEpisode> episodes = super.findAllRevisionsByPatient(patient);
        Collections.sort(episodes, new EpisodeComparator());
        return episodes;
    }

    /**
     * Unlike the finders above, this result is not sorted; it keeps the DAO's order. The same is
     * true for the ICD-10 and ICPC-2 queries.
     */
    @Override
    public List<FXEpisode> findByStatus(final FXPatient patient, final StatusType status) {
        return detach(episodeDao.findByStatus(patient, status));
    }

    @Override
    public List<FXEpisode> findByEnrollmentCode(final FXPatient patient, final String code) {
        // Get thesaurus codes from EnrollmentCodeToThesaurusCodes
        List<EnrollmentCodeToThesaurusCodes> codes = enrollmentCodeToThesaurusCodesDao.findByEnrollmentType(code);

        // Here the sort is applied to the attached entities before detach, not to the returned
        // list.
        List<FXEpisode> episodes = episodeDao.find(patient, codes);
        Collections.sort(episodes, new EpisodeComparator());

        return detach(episodes);
    }


    @Override
    public void mergeEpisodes(final MergeEpisodesRequest request, final FXPatient patient) {
        // Merging is always refused offline with UnsupportedOfflineException.
        throw new UnsupportedOfflineException();
    }


    @Override
    public List<FXEpisode> findByICD10Codes(final FXPatient patient, final List<String> icd10Codes, final List<StatusType> statuses) {
        return detach(episodeDao.findByICD10Codes(patient, icd10Codes, statuses));
    }

    @Override
    public List<FXEpisode> findByICPC2Codes(final FXPatient patient, final List<String> icpc2Codes, final List<StatusType> statuses) {
        return detach(episodeDao.findByICPC2Codes(patient, icpc2Codes, statuses));
    }

    @Override
    public FXEpisode findCurrent(final FXPatient patient, final FXEpisode episode) {
        // The episode passed in is first resolved to its attached form, and the DAO looks up the
        // most recent version from that. The patient argument is not used.
        FXEpisode attachedEpisode = episodeDao.getAttached(episode);
        FXEpisode mostRecentEpisode = episodeDao.findCurrent(attachedEpisode);
        if (mostRecentEpisode != null) {
            return detach(mostRecentEpisode);
        }
        return null;
    }

    @Override
    public FXEpisode processAfterDetach(final FXEpisode entity) {
        // Order: the base processing first, then code descriptions in the context's user language,
        // then setLastDate, whose return value is the result.
        FXEpisode episode = super.processAfterDetach(entity);
        episodeServiceHelper.setCodeDescriptions(episode, context.getUserLanguage());
        return episodeServiceHelper.setLastDate(episode);
    }

    @Override
    public void delete(final FXPatient patient, final FXContact contact, final List<FXEpisode> episodesToDelete) {

        // A null or empty list returns at once without touching the store.
        if (CollectionUtils.isEmpty(episodesToDelete)) {
            return;
        }

        for (FXEpisode episode : episodesToDelete) {
            // Each episode is deleted first, and the cascade then works from the returned deleted
            // episode, so its approaches are re-pointed at that deleted version. The patient
            // argument is not used.
            FXEpisode deletedEpisode = delete(episode);
            deleteAllHealthApproaches(deletedEpisode, contact);
        }
    }

    @Override
    public FXMedicationMonitoringResponse monitorEpisode(final FXPatient patient, final FXMedicationMonitoringEpisodeRequest request) {
        // No exception is thrown here; callers get a response carrying the offline error messages
        // in the patient's record language, not the user language.
        FXMedicationMonitoringResponse medicationMonitoringResponse = new FXMedicationMonitoringResponse();
        Language language = context.getPatientContext(patient).getRecordLanguage();
        medicationMonitoringResponse.setErrorMessage(I18NUtility.getMessageForLanguage("TheramidI.error.offline", language));
        medicationMonitoringResponse.setErrorMessageShort(I18NUtility.getMessageForLanguage("TheramidI.error.offline.short", language));
        return medicationMonitoringResponse;
    }

    @Override
    public JsonNode evaluateCondition(final FXPatient patient, final FXEpisode episode) {
        // This is an IllegalStateException, unlike the UnsupportedOfflineException thrown by the
        // other offline-only operations.
        throw new IllegalStateException("Condition evaluation is not available offline");
    }


    private void deleteAllHealthApproaches(final FXEpisode episode, final FXContact currentContact) {
        List<FXHealthApproach> healthApproaches = new ArrayList<>();
        // The found approaches are copied into a list owned by this method so a created default
        // approach can be appended to it.
        healthApproaches.addAll(healthApproachServiceOffline.findByEpisode(episode));

        // In case the episode has no default health approach, create one.
        if (!hasDefaultHealthApproach(healthApproaches)) {
            // The default approach is built and persisted before the loop, so every deleted
            // episode ends up with a deleted default approach.
            FXHealthApproach newHealthApproach = ComplexCallServiceOfflineHelper.buildDefaultHealthApproachForEpisode(episode);
            healthApproaches.add(healthApproachServiceOffline.create(newHealthApproach));
        }

        // The keys are the approach objects before deletion. retrieveSubContact later looks them
        // up with the approach instances held by enrollments, so matching relies on
        // FXHealthApproach equals and hashCode.
        Map<FXHealthApproach, FXSubContact> healthApproach_SubContactMap = new HashMap<>();
        for (FXHealthApproach healthApproach : healthApproaches) {

            // The approach is pointed at the deleted episode before it is deleted itself.
            healthApproach.setEpisode(episode);

            FXHealthApproach deletedHealthApproach = healthApproachServiceOffline.delete(healthApproach);
            FXSubContact subContact = linkHealthApproachToNewHiddenSubContact(deletedHealthApproach, currentContact);
            healthApproach_SubContactMap.put(healthApproach, subContact);
        }

        deleteEnrollments(healthApproach_SubContactMap);
    }

    private void deleteEnrollments(final Map<FXHealthApproach, FXSubContact> healthApproachesMap) {
        // The enrollments are found from the same approach keys that the map holds, so each one is
        // expected to reference at least one mapped approach.
        List<FXEnrollment> enrollments = enrollmentServiceOffline.findByHealthApproaches(healthApproachesMap.keySet());
        for (FXEnrollment enrollment : enrollments) {
            // The hidden sub-contact is added to the enrollment's own set before deletion, which
            // ties the deletion to the current contact.
            FXSubContact newSubContact = retrieveSubContact(enrollment.getSubContacts(), healthApproachesMap);
            enrollment.getSubContacts().add(newSubContact);
            enrollmentServiceOffline.delete(enrollment);
        }
    }

    /**
     * Returns the mapped sub-contact of the first old sub-contact whose approach is a key. With
     * several matches, which one wins depends on the set's iteration order. Returns null when
     * nothing matches.
     */
    private FXSubContact retrieveSubContact(final Set<FXSubContact> oldSubContacts, final Map<FXHealthApproach, FXSubContact> healthApproachesMap) {
        for (FXSubContact subContact : oldSubContacts) {
            FXSubContact newSubContact = healthApproachesMap.get(subContact.getHealthApproach());
            if (newSubContact != null) {
                return newSubContact;
            }
        }

        return null;
    }

    private boolean hasDefaultHealthApproach(final List<FXHealthApproach> healthApproaches) {
        for (FXHealthApproach healthApproach : healthApproaches) {
            // Stops at the first DEFAULT approach; an empty list yields false.
            if (healthApproach.getApproachType() == HealthApproachType.DEFAULT) {
                return true;
            }
        }
        return false;
    }

    private FXSubContact linkHealthApproachToNewHiddenSubContact(final FXHealthApproach healthApproach, final FXContact currentContact) {
        // The new sub-contact is built on the current contact, copies the deleted approach's
        // confidentiality and language, and is persisted before it is returned.
        FXSubContact hiddenSubContact = ComplexCallServiceOfflineHelper.buildSubContact(currentContact, true);
        hiddenSubContact.setHealthApproach(healthApproach);
        hiddenSubContact.setConfidentiality(healthApproach.getConfidentiality());
        hiddenSubContact.setLanguage(healthApproach.getLanguage());
        return createSubContact(hiddenSubContact);
    }

    private FXSubContact createSubContact(final FXSubContact subContact) {
        // The callable attaches and persists in one step. The result is not detached, so the
        // attached sub-contact is what ends up in the map and in the enrollments' sets. The
        // subContact.getContact().getPatient() chain must be non-null, or it throws
        // NullPointerException.
        Callable<FXSubContact> callable = () -> subContactDao.persist(subContactDao.attach(subContact));
        return createNewRecordItemWithoutDetach(subContact, callable, "rest.endpoint.patient.subcontact.index", subContact.getContact().getPatient(), subContactDao);
    }

    /**
     * Sorts episodes by ascending status rank, then by descending action date. For example, ACTIVE
     * (rank 1) sorts before PASSIVE (rank 2), while a null or unlisted status ranks 0 and comes
     * before ACTIVE.
     */
    static class EpisodeComparator implements Comparator<FXEpisode> {
        private static Integer getRank(final StatusType type) {
            if (type == null) {
                return 0;
            }

            switch (type) {
                case ACTIVE:
                    return 1;
                case PASSIVE:
                    return 2;
                case NOT_PRESENT:
                    return 3;
                case NOT_RELEVANT:
                    return 4;
                default:
                    return 0;
            }
        }

        @Override
        public int compare(final FXEpisode episode1, final FXEpisode episode2) {
            // order by rank (first active, then passive, ...)
            final int byRank = Integer.compare(getRank(episode1.getStatus()), getRank(episode2.getStatus()));
            if (byRank != 0) {
                return byRank;
            }

            // The arguments are swapped, so the later date comes first. With ObjectUtils.compare
            // treating null as smaller, compare(date, null) is positive, so an episode without an
            // action date sorts last within its rank.
            return ObjectUtils.compare(episode2.getActionDate(), episode1.getActionDate()); // ordering: most recent first
        }
    }
}
