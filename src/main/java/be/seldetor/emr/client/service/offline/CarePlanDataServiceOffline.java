/*
 * Builds the care-plan data response offline from local services. Each requested parameter-set id
 * is resolved through the lookup service, and the set titles select the patient's parameter
 * groups. The latest group entries are grouped by result code. For each set, lab results are then
 * fetched up to the date of a chosen group. An active GMR contact person is added only when the
 * request asks for one. Finally, process resolves the code and unit ids to lookup objects in
 * place.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.CarePlanDataService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXCarePlanDataRequest;
import be.seldetor.emr.dto.javafx.FXCarePlanDataResponse;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarePlanDataServiceOffline implements CarePlanDataService {

  final ParameterGroupService parameterGroupService;
  final ParameterGroupEntryService parameterGroupEntryService;
  final LabResultEntryService labResultEntryService;
  final ContactPersonService contactPersonService;
  final LookupService lookupService;

  @Inject
  public CarePlanDataServiceOffline(ParameterGroupService parameterGroupService, ParameterGroupEntryService parameterGroupEntryService, LabResultEntryService labResultEntryService, ContactPersonService contactPersonService, LookupService lookupService) {
    this.parameterGroupService = parameterGroupService;
    this.parameterGroupEntryService = parameterGroupEntryService;
    this.contactPersonService = contactPersonService;
    this.labResultEntryService = labResultEntryService;
    this.lookupService = lookupService;
  }

  @Override
  public FXCarePlanDataResponse findGMRPlusData(FXPatient patient, FXCarePlanDataRequest request) {
    FXCarePlanDataResponse response = new FXCarePlanDataResponse();
    List<String> titles = new ArrayList<>();
    List<BuiltInParameterSet> parameterSets = new ArrayList<>();

    // The titles and the parameterSets list are filled in step and in the request's id order;
    // sortParameterGroupsOnParameterSet relies on that order.
    for (Long parameterSetId : request.getParameterSetIds()) {
      BuiltInParameterSet parameterSet = lookupService.findParameterSetById(parameterSetId);
      titles.add(parameterSet.getTitle());
      parameterSets.add(parameterSet);
    }

    List<FXParameterGroup> parameterGroups = parameterGroupService.findByTitles(patient, titles);
    response.setParameterGroups(parameterGroups);

    List<FXParameterGroupEntry> parameterGroupEntries = parameterGroupEntryService.findMostRecentGroupedByResultCode(patient);
    response.setParameterGroupEntries(parameterGroupEntries);

    // Computed once, so every parameter set is compared against the same day.
    final Date startOfToday = DateTimeUtils.removeTimePortion(new Date());

    List<FXLabResultEntry> labResultEntries = new ArrayList<>();
    Map<BuiltInParameterSet, List<FXParameterGroup>> sortedParameterGroupMap = sortParameterGroupsOnParameterSet(parameterGroups, parameterSets);

    for (BuiltInParameterSet parameterSet : sortedParameterGroupMap.keySet()) {
      List<FXParameterGroup> parameterGroupsForSet = sortedParameterGroupMap.get(parameterSet);
      FXParameterSetSearchRequest parameterSetSearchRequest = new FXParameterSetSearchRequest();
      parameterSetSearchRequest.setParameterSetId(parameterSet.getId());
      // With no matching groups the lab-result search has no date bounds at all.
      if (parameterGroupsForSet.isEmpty()) {
        parameterSetSearchRequest.setStartDate(null);
        parameterSetSearchRequest.setEndDate(null);
        labResultEntries.addAll(labResultEntryService.findByParameterSet(patient, parameterSetSearchRequest));
      } else {
        // Pick the first group not dated before today, or the last group if all are earlier
        int index;
        Iterator<FXParameterGroup> iterator = parameterGroupsForSet.iterator();
        int currentIndexCandidate = 0;
        while (iterator.hasNext()) {
          final Date startOfReferenceDay = DateTimeUtils.removeTimePortion(iterator.next().getActionDate());
          // Group dates are reduced to their day, so a group dated today at any hour stops the
          // count.
          if (startOfToday.after(startOfReferenceDay)) {
            currentIndexCandidate++;
          } else {
            break;
          }
        }
        // Example: group days [3 days ago, yesterday, tomorrow] stop at tomorrow, giving index 2;
        // [3 days ago, yesterday] count to 2, and min with size-1 clamps it to 1, the last group;
        // a first group dated today gives index 0.
        index = Math.min(currentIndexCandidate, parameterGroupsForSet.size() - 1);

        FXParameterGroup mostRecentParameterGroup = parameterGroupsForSet.get(index);
        parameterSetSearchRequest.setStartDate(null);
        // The search is open-ended at the start and ends at the chosen group's action date.
        parameterSetSearchRequest.setEndDate(mostRecentParameterGroup.getActionDate());
        labResultEntries.addAll(labResultEntryService.findByParameterSet(patient, parameterSetSearchRequest));
      }
    }
    response.setLabResultEntries(labResultEntries);

    if (request.getNeedGMRContactPerson()) {
      response.setGmrContactPerson(contactPersonService.findActiveGMRForPatient(patient));
    }

    return process(response);
  }

  /**
   * Pairs each parameter set with the groups whose title matches its title, ignoring case. The
   * LinkedHashMap keeps the order of parameterSets, and a set with no matching group still gets an
   * empty list. Group titles must be non-null, because equalsIgnoreCase is called on them.
   */
  private Map<BuiltInParameterSet, List<FXParameterGroup>> sortParameterGroupsOnParameterSet(List<FXParameterGroup> parameterGroups, List<BuiltInParameterSet> parameterSets) {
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
   * Do all the necessary lookups to go from an id to the corresponding lookup value
   */
  private FXCarePlanDataResponse process(FXCarePlanDataResponse response) {
    for (FXParameterGroupEntry parameterGroupEntry : response.getParameterGroupEntries()) {
      // Only entries that hold an FXResultValue carry code and unit ids; other entry types are
      // left untouched.
      if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
        FXResultValue fxResultValue = (FXResultValue) parameterGroupEntry.getEntry();
        Long code = fxResultValue.getCode();
        Long unit = fxResultValue.getUnit();
        ResultCode resultCode = code != null ? lookupService.findResultCode(code) : null;
        ResultUnit resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;

        // A null id or a failed lookup leaves any existing ResultCode or ResultUnit in place
        // instead of clearing it.
        if (resultCode != null) {
          fxResultValue.setResultCode(resultCode);
        }
        if (resultUnit != null) {
          fxResultValue.setResultUnit(resultUnit);
        }
      }
    }

    for (FXLabResultEntry labResultEntry : response.getLabResultEntries()) {
      // The lab result entries are enriched in place by the lookup service; the same response
      // object is returned.
      lookupService.lookupResultEntry(labResultEntry.getResultEntry());
    }
    return response;
  }


}
