/*
 * Builds the data bundle for a diabetes pass view from local services. Parameter sets named in the
 * request are resolved to titles, the patient's parameter groups with those titles are loaded, and
 * for each set lab results are fetched up to the action date of a chosen group. Contact persons,
 * active medications and episodes are added depending on request flags and statuses. A final
 * pass fills in lookup values (result codes, units, contact details, episode descriptions) on the
 * collected objects before the response is returned.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.DiabetesPasDataService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.EpisodeServiceHelper;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ContextScoped
public class DiabetesPasDataServiceOffline implements DiabetesPasDataService {

    protected final ParameterGroupService parameterGroupService;
    protected final ParameterGroupEntryService parameterGroupEntryService;
    protected final LabResultEntryService labResultEntryService;
    protected final ContactPersonService contactPersonService;
    protected final EpisodeService episodeService;
    protected final MedicationEntryService medicationService;
    protected final HealthApproachService healthApproachService;
    protected final ChapterIVConsultResponseService chapterIVConsultResponseService;
    protected final LookupService lookupService;
    protected final SubContactService subContactService;
    protected final EpisodeServiceHelper episodeServiceHelper;

    @Inject
    public DiabetesPasDataServiceOffline(final ParameterGroupService parameterGroupService,
            final ParameterGroupEntryService parameterGroupEntryService,
            final LabResultEntryService labResultEntryService,
            final ContactPersonService contactPersonService,
            final EpisodeService episodeService,
            final MedicationEntryService medicationService,
            final HealthApproachService healthApproachService,
            final ChapterIVConsultResponseService chapterIVConsultResponseService,
            final LookupService lookupService,
            final EpisodeServiceHelper episodeServiceHelper,
            final SubContactService subContactService) {

        this.parameterGroupService = parameterGroupService;
        this.parameterGroupEntryService = parameterGroupEntryService;
        this.labResultEntryService = labResultEntryService;
        this.contactPersonService = contactPersonService;
        this.episodeService = episodeService;
        this.medicationService = medicationService;
        this.healthApproachService = healthApproachService;
        this.chapterIVConsultResponseService = chapterIVConsultResponseService;
        this.lookupService = lookupService;
        this.episodeServiceHelper = episodeServiceHelper;
        this.subContactService = subContactService;
    }

    /**
     * Fills the response in a fixed order: parameter groups and their most recent entries, lab
     * results per parameter set, contact persons, medications, then episodes. Only then does it
     * run process, which iterates four of these lists, so each must be set before that call.
     */
    @Override
    public FXDiabetesPasDataResponse findDiabetesPasData(final FXPatient patient, final FXDiabetesPasDataRequest request, final Language language) {
        FXDiabetesPasDataResponse response = new FXDiabetesPasDataResponse();
        List<String> titles = new ArrayList<>();
        List<BuiltInParameterSet> parameterSets = new ArrayList<>();
        // Each requested id is resolved through the lookup service; titles and sets are kept in
        // request order, so a repeated id yields a repeated title and set.
        for (Long parameterSetId : request.getParameterSetIds()) {
            BuiltInParameterSet parameterSet = lookupService.findParameterSetById(parameterSetId);
            titles.add(parameterSet.getTitle());
            parameterSets.add(parameterSet);
        }
        List<FXParameterGroup> parameterGroups = parameterGroupService.findByTitles(patient, titles);
        response.setParameterGroups(parameterGroups);
        // Entries are loaded for the whole patient, not filtered by the requested sets.
        List<FXParameterGroupEntry> parameterGroupEntries = parameterGroupEntryService.findMostRecentGroupedByResultCode(patient);

        // Today's midnight is computed once so every group is compared against the same day
        // boundary.
        Date startOfToday = DateTimeUtils.removeTimePortion(new Date());
        List<FXLabResultEntry> labResultEntries = new ArrayList<>();
        response.setParameterGroupEntries(parameterGroupEntries);

        // Groups are bucketed per requested set in request order; a set with no matching group
        // still gets an empty list.
        Map<BuiltInParameterSet, List<FXParameterGroup>> sortedParameterGroupMap = sortParameterGroupsOnParameterSet(parameterGroups, parameterSets);
        for (BuiltInParameterSet parameterSet : sortedParameterGroupMap.keySet()) {
            List<FXParameterGroup> parameterGroupsForSet = sortedParameterGroupMap.get(parameterSet);
            FXParameterSetSearchRequest parameterSetSearchRequest = new FXParameterSetSearchRequest();
            parameterSetSearchRequest.setParameterSetId(parameterSet.getId());
            // With no groups for the set, the lab search runs with neither a start nor an end
            // date.
            if (parameterGroupsForSet.isEmpty()) {
                parameterSetSearchRequest.setStartDate(null);
                parameterSetSearchRequest.setEndDate(null);
                labResultEntries.addAll(labResultEntryService.findByParameterSet(patient, parameterSetSearchRequest));
                continue;
            }
            // Take the first group whose action day is not before today, otherwise the last group
            Iterator<FXParameterGroup> iterator = parameterGroupsForSet.iterator();
            boolean indexFound = false;
            int currentIndexCandidate = 0;
            while (iterator.hasNext()) {
                FXParameterGroup iteratorCandidate = iterator.next();
                Date startOfReferenceDay = DateTimeUtils.removeTimePortion(iteratorCandidate.getActionDate());
                // Both dates are cut to midnight, so a group dated earlier today is not in the
                // past; only groups from a previous day move the index on.
                boolean isAlreadyInThePast = startOfToday.after(startOfReferenceDay);
                if (!isAlreadyInThePast) {
                    indexFound = true;
                    break;
                }
                currentIndexCandidate++;
            }
            // If no group qualifies, the loop has counted every group, so the index equals the
            // list size and the last group is taken. Example: action days yesterday, today,
            // tomorrow give index 1, today's group; action days three days ago and yesterday give
            // index 2, so get(1), the group from yesterday.
            FXParameterGroup mostRecentParameterGroup = indexFound ? parameterGroupsForSet.get(currentIndexCandidate) : parameterGroupsForSet.get(currentIndexCandidate - 1);
            parameterSetSearchRequest.setStartDate(null);
            // Lab results are fetched from the open past up to the chosen group's action date, and
            // results for all sets are appended into one list in set order.
            parameterSetSearchRequest.setEndDate(mostRecentParameterGroup.getActionDate());
            labResultEntries.addAll(labResultEntryService.findByParameterSet(patient, parameterSetSearchRequest));
        }
        response.setLabResultEntries(labResultEntries);
        // Contact persons are loaded only when requested and a health approach is given: the
        // approach yields sub-contacts, which yield contact persons; in every other case an empty
        // list is set so process can iterate it.
        if (request.getNeedContactPersons() && request.getHealthApproach() != null) {
            List<FXSubContact> subContacts = subContactService.findByHealthApproach(request.getHealthApproach());
            List<FXContactPerson> contactPersons = contactPersonService.findBySubContacts(subContacts);
            response.setContactPersons(contactPersons);
        }
        else {
            response.setContactPersons(new ArrayList<FXContactPerson>());
        }
        // Medications are loaded only when requested and a health approach is given; they are the
        // patient's active medication entries. In every other case an empty list is set.
        if (!request.getNeedMedications() || request.getHealthApproach() == null) {
            response.setMedicationEntries(new ArrayList<>());
        }
        else {
            response.setMedicationEntries(medicationService.findByStatus(patient, StatusType.ACTIVE, new PaginatedRequest()));
        }
        List<FXEpisode> episodes = new ArrayList<>();
        // Episodes for every requested status are concatenated in status order; an empty status
        // list leaves the episode list empty.
        for (StatusType status : request.getEpisodeStatuses()) {
            episodes.addAll(episodeService.findByStatus(patient, status));
        }
        response.setEpisodes(episodes);
        return process(response, language);
    }

    /**
     * Matches groups to sets by title ignoring case, scanning all groups for each set, so a group
     * is listed under every set whose title matches and keeps the relative order of the input
     * list. The LinkedHashMap keeps iteration in the order of the sets list.
     */
    private Map<BuiltInParameterSet, List<FXParameterGroup>> sortParameterGroupsOnParameterSet(final List<FXParameterGroup> parameterGroups, final List<BuiltInParameterSet> parameterSets) {
        Map<BuiltInParameterSet, List<FXParameterGroup>> map = new LinkedHashMap<>();
        for (BuiltInParameterSet parameterSet : parameterSets) {
            List<FXParameterGroup> parameterGroupsForSet = new ArrayList<>();
            for (FXParameterGroup parameterGroup : parameterGroups) {
                if (parameterGroup.getTitle().equalsIgnoreCase(parameterSet.getTitle())) {
                    parameterGroupsForSet.add(parameterGroup);
                }
            }
            map.put(parameterSet, parameterGroupsForSet);
        }
        return map;
    }

    /**
     * Enriches the objects already held by the response in place and returns the same instance.
     */
    private FXDiabetesPasDataResponse process(final FXDiabetesPasDataResponse response, final Language language) {
        for (FXParameterGroupEntry parameterGroupEntry : response.getParameterGroupEntries()) {
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                FXResultValue fxResultValue = (FXResultValue) parameterGroupEntry.getEntry();
                Long code = fxResultValue.getCode();
                Long unit = fxResultValue.getUnit();
                // A lookup is attempted only for a non-null id, and a value is set only when the
                // lookup finds something, so a missing code or unit leaves the entry's current
                // value untouched.
                ResultCode resultCode = code != null ? lookupService.findResultCode(code) : null;
                ResultUnit resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;
                if (resultCode != null) {
                    fxResultValue.setResultCode(resultCode);
                }
                if (resultUnit != null) {
                    fxResultValue.setResultUnit(resultUnit);
                }
            }
        }

        for (FXLabResultEntry labResultEntry : response.getLabResultEntries()) {
            lookupService.lookupResultEntry(labResultEntry.getResultEntry());
        }

        // For each contact person, codes are replaced by lookups, the relationship value is
        // updated and the speciality title is set using the contact person's own language rather
        // than the language argument.
        for (FXContactPerson contactPerson : response.getContactPersons()) {
            lookupService.replaceCodesByLookups(contactPerson);
            lookupService.updateContactRelationshipValue(contactPerson);
            lookupService.updateSpecialityTitle(contactPerson.getPerson(), contactPerson.getLanguage());
        }
        // Episodes use the language passed in for their code descriptions and also get their last
        // date set.
        for (FXEpisode episode : response.getEpisodes()) {
            episodeServiceHelper.setCodeDescriptions(episode, language);
            episodeServiceHelper.setLastDate(episode);
        }
        return response;
    }
}
