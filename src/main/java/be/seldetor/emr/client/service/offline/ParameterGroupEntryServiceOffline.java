/*
 * Serves a patient's parameter group entries from the local store. Each finder asks
 * ParameterGroupEntryDao for attached entities and passes them to the inherited detach, whose
 * per-entry hook processAfterDetach formats the result values and fills in ResultCode and
 * ResultUnit from LookupService. Parameter-set queries first turn a set id into result code ids
 * through LookupService links. Both create methods check ConsentDao for denied parameter consents
 * before delegating to the base class, so a denial stops the save by throwing.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ConsentDao;
import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline implementation of {@link ParameterGroupEntryService}.
 */
@ContextScoped
public class ParameterGroupEntryServiceOffline extends SubContactItemServiceOffline<FXParameterGroupEntry> implements ParameterGroupEntryService {

    /**
     * Used for three things: resolving parameter-set links into result code ids, building the
     * ResultFormattingVisitor, and filling ResultCode and ResultUnit on detached entries.
     */
    private final LookupService lookupService;
    private final ParameterGroupEntryDao parameterGroupEntryDao;
    /**
     * Queried only in validateDeniedConsents, to look up DENIED consents of type PARAMETER for the
     * codes being saved.
     */
    private final ConsentDao consentDao;

    @Inject
    public ParameterGroupEntryServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXParameterGroupEntry> syncAndDetachStrategy, final SynchronisationService synchronisationService,
                                             final LocalContext context, final ParameterGroupEntryDao parameterGroupEntryDao, final LookupService lookupService, final ConsentDao consentDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, parameterGroupEntryDao);
        this.lookupService = lookupService;
        this.parameterGroupEntryDao = parameterGroupEntryDao;
        this.consentDao = consentDao;

        // The base class receives the configuration key of each REST endpoint, plus the
        // placeholder token that stands for the entry id in item paths.
        setIndexURI("rest.endpoint.patient.parametergroupentries.index");
        setItemURI("rest.endpoint.patient.parametergroupentries");
        setAllURI("rest.endpoint.patient.parametergroupentries.all");
        setAllRevisionsURI("rest.endpoint.patient.parametergroupentries.allRevisions");
        setSubContactURI("rest.endpoint.patient.parametergroupentries.subcontact");
        setFindByIdsURI("rest.endpoint.patient.parametergroupentries.findByIds");
        setItemPlaceholder("(parametergroupentryId)");
    }

    @Override
    public List<FXParameterGroupEntry> findByParameterGroup(final FXParameterGroup parameterGroup) {
        final FXPatient patient = parameterGroup.getPatient();
        // The patient is checked only when assertions are enabled; the DAO query itself takes just
        // the group.
        assert patient != null;

        final List<FXParameterGroupEntry> attachedItems = parameterGroupEntryDao.findByParameterGroup(parameterGroup);
        return detach(attachedItems);
    }

    @Override
    public List<FXParameterGroupEntry> findByResultCode(final FXPatient patient, final Long resultCodeId) {
        final List<FXParameterGroupEntry> attachedItems;
        // A blood pressure code is widened to every code getMatchingBloodPressureCodes pairs with
        // it, so a single query covers all related readings. The null arguments leave the date
        // bounds and paging unset.
        if (FXParametersUtility.isAnyBloodPressure(resultCodeId)) {
            attachedItems = parameterGroupEntryDao.findByResultCodes(patient, FXParametersUtility.getMatchingBloodPressureCodes(resultCodeId), null, null, null);
        } else {
            attachedItems = parameterGroupEntryDao.findByResultCode(patient, resultCodeId, null);
        }
        return detach(attachedItems);
    }

    @Override
    public List<FXParameterGroupEntry> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        // Links without a parameter code are skipped. A set whose links all lack one yields an
        // empty code list, which is still passed to the DAO together with the request's start and
        // end dates.
        final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(searchRequest.getParameterSetId());
        final List<Long> resultCodeIds = new ArrayList<>();
        for (BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
            if (parameterCodeSetLink.getParameterCode() != null) {
                resultCodeIds.add(parameterCodeSetLink.getParameterCode().getId());
            }
        }

        final List<FXParameterGroupEntry> attachedItems = parameterGroupEntryDao.findByResultCodes(patient, resultCodeIds, searchRequest.getStartDate(), searchRequest.getEndDate(), null);
        return detach(attachedItems);
    }

    @Override
    public Map<Long, List<FXParameterGroupEntry>> findByParameterSets(final FXPatient patient, final FXParameterSetMapSearchRequest searchRequest) {
        // Runs one DAO query per requested set id, all sharing the request's date range. The map
        // is keyed by set id, so a repeated id only replaces its earlier identical result.
        Map<Long, List<FXParameterGroupEntry>> map = new HashMap<>();

        for (Long id : searchRequest.getParameterSetIds()) {

            final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(id);
            final List<Long> resultCodeIds = new ArrayList<>();
            for (BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
                if (parameterCodeSetLink.getParameterCode() != null) {
                    resultCodeIds.add(parameterCodeSetLink.getParameterCode().getId());
                }
            }

            final List<FXParameterGroupEntry> attachedItems = parameterGroupEntryDao.findByResultCodes(patient, resultCodeIds, searchRequest.getStartDate(), searchRequest.getEndDate(), null);
            map.put(id, detach(attachedItems));

        }

        return map;
    }

    @Override
    public FXParameterGroupEntry findMostRecentByResultCode(final FXPatient patient, final Long resultCodeId) {
        // Relies on the ordering returned by findByResultCode: the first element is taken as the
        // most recent, and null is returned when nothing matches.
        final List<FXParameterGroupEntry> entries = findByResultCode(patient, resultCodeId);
        if (entries != null && !entries.isEmpty()) {
            return detach(entries.get(0));
        } else {
            return null;
        }
    }

    @Override
    public FXParameterGroupEntry processAfterDetach(final FXParameterGroupEntry parameterGroupEntry) {
        // The base processing runs even for a null entry; only afterwards is null screened out and
        // returned unchanged.
        super.processAfterDetach(parameterGroupEntry);
        if (parameterGroupEntry != null) {
            // The visitor is applied to the entry's nested values with the lookup service and the
            // user's language, before the lookup objects are attached.
            parameterGroupEntry.acceptNested(new ResultFormattingVisitor(lookupService, context.getUserLanguage()));
            return addLookupData(parameterGroupEntry);
        }
        return parameterGroupEntry;
    }

    @Override
    public FXParameterGroupEntry findCurrent(final FXPatient patient, final FXParameterGroupEntry parameterGroupEntry) {
        // The caller's detached entry is first mapped back to its attached entity, because the
        // DAO's findCurrent works on that. A null result is returned as null rather than being
        // detached.
        final FXParameterGroupEntry attachedEntry = parameterGroupEntryDao.getAttached(parameterGroupEntry);
        final FXParameterGroupEntry mostRecentParameterGroupEntry = parameterGroupEntryDao.findCurrent(attachedEntry);
        if (mostRecentParameterGroupEntry != null) {
            return detach(mostRecentParameterGroupEntry);
        } else {
            return null;
        }
    }

    @Override
    public List<FXParameterGroupEntry> findMostRecentGroupedByResultCode(final FXPatient patient) {
        // Grouping per result code is done by the DAO; this method only detaches what it returns.
        return detach(parameterGroupEntryDao.findMostRecentGroupedByResultCode(patient));
    }

    @Override
    public FXParameterGroupEntry create(final FXParameterGroupEntry parameterGroupEntry) {
        // The single entry is wrapped in a list so the same consent check serves both create
        // overloads. The check runs before super.create, so a denied code saves nothing.
        final List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>();
        parameterGroupEntries.add(parameterGroupEntry);
        validateDeniedConsents(parameterGroupEntry.getPatient(), parameterGroupEntries);
        return super.create(parameterGroupEntry);
    }

    @Override
    public List<FXParameterGroupEntry> create(final FXPatient patient, final List<FXParameterGroupEntry> parameterGroupEntries) {
        validateDeniedConsents(patient, parameterGroupEntries);
        return super.create(patient, parameterGroupEntries);
    }


    @Override
    public FXParameterGroupEntry update(final FXParameterGroupEntry parameterGroupEntry) {
        final List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>();
        parameterGroupEntries.add(parameterGroupEntry);
        validateDeniedConsents(parameterGroupEntry.getPatient(), parameterGroupEntries);
        return super.update(parameterGroupEntry);
    }


    private FXParameterGroupEntry addLookupData(final FXParameterGroupEntry parameterGroupEntry) {
        // Only FXResultValue entries get a code and unit filled in; other entry types pass through
        // untouched. A lookup that returns null leaves the existing field as it was.
        if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
            final FXResultValue fxResultValue = (FXResultValue) parameterGroupEntry.getEntry();
            final Long code = fxResultValue.getCode();
            final Long unit = fxResultValue.getUnit();
            final ResultCode resultCode = code != null ? lookupService.findResultCode(code) : null;
            final ResultUnit resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;
            if (resultCode != null) {
                fxResultValue.setResultCode(resultCode);
            }
            if (resultUnit != null) {
                fxResultValue.setResultUnit(resultUnit);
            }
        }
        return parameterGroupEntry;
    }

    /**
     * Collects each entry's result code as a string, skipping entries whose value is null or not a
     * result value. It
     * throws IllegalStateException with the localized refusal message if the patient has any
     * DENIED parameter consent for one of those codes. For example, entries with codes 12 and 34
     * query consents for "12" and "34", and a single match blocks the whole batch.
     */
    private void validateDeniedConsents(final FXPatient patient, final List<FXParameterGroupEntry> parameterGroupEntries) {
        final List<String> specificationCodeValues = new ArrayList<>();
        for (FXParameterGroupEntry entry : parameterGroupEntries) {
            final FXResultValue resultValue = entry.getEntry() instanceof FXResultValue ? (FXResultValue) entry.getEntry() : null;
            if (resultValue != null) {
                specificationCodeValues.add(String.valueOf(resultValue.getCode()));
            }

        }
        List<FXConsent> consents = consentDao.findBySpecificationCode(patient, specificationCodeValues, SpecificationCodeType.PARAMETER, ConsentValueType.DENIED);
        if (!consents.isEmpty()) {
            throw new IllegalStateException(
                    I18NUtility.getMessage("Medical.social.refusal.popup.intro.parameter")
            );
        }
    }
}
