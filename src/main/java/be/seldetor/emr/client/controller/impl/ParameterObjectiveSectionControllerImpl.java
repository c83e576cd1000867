/*
 * Drives the objective parameters section of a sub-contact. It works out which parameter code set
 * links apply to the current patient and episode, merges them into the model's parameter groups
 * and keeps the view in step. Setting the model triggers loadParameters, which queries
 * LookupService in a doAsync work step and passes the combined links to addCodeSetLinksToModel.
 * The same merge reruns from activate and whenever the patient context's parameter list changes.
 * The resulting parameterResultCodeIds decide which group entries survive a delete. Clicking a
 * code label opens the history pop-up through ActiveControllerHelper, device coupling writes an
 * import file and starts an external process, and most other view events are forwarded to the
 * listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.ParameterObjectiveSectionController;
import be.seldetor.emr.client.controller.ParameterObjectiveSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DeviceCouplingService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParameterObjectiveSectionView;
import be.seldetor.emr.client.view.ParameterObjectiveSectionViewListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;

/**
 * Serves as both the view listener and the history pop-up listener, so view callbacks and pop-up
 * close events arrive in the same object. Most view events are passed on to the registered
 * ParameterObjectiveSectionControllerListener instances.
 */
public class ParameterObjectiveSectionControllerImpl extends AbstractSubContactSectionControllerImpl<ParameterObjectiveSectionControllerListener> implements ParameterObjectiveSectionController,ParameterObjectiveSectionViewListener,HistoryPopUpControllerListener {

	protected final ParameterObjectiveSectionView view;
    protected final HistoryPopUpController historyPopupController;
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * Used only to launch the device coupling executable in onRunDeviceCoupling.
     */
    protected final Runtime runtime;

    private FXEpisode episode;
    /**
     * Result code IDs related to every loaded code set link. addCodeSetLinksToModel fills it, and
     * it is reset to an empty list when the model changes or the episode is cleared.
     * onSubContactItemDelete keeps group entries whose code is in this list.
     */
    private List<Long> parameterResultCodeIds;
    private boolean hasActivePregnancyEpisode;
    /**
     * Combined, de-duplicated links from the last finished loadParameters run. It is null until
     * then, and while it is null addCodeSetLinksToModel returns without changing anything.
     */
    private List<BuiltInParameterCodeSetLink> codeSetLinks;
    /**
     * Reruns the merge whenever the patient context's parameter list changes, using an ArrayList
     * snapshot of that list. setPatient moves it from one patient context to the next.
     */
    private final ListChangeListener<FXSubContactItem> lastParameterValuesListener = change -> addCodeSetLinksToModel(getModel(), getCodeSetLinks(), new ArrayList<>(change.getList()));


    @Inject
    public ParameterObjectiveSectionControllerImpl(final Injector injector,
    											   final LocalContext context,
    											   final Dialogs dialogs,
    											   final ParameterObjectiveSectionView view,
    											   final HistoryPopUpController historyPopUpController,
                                                   final Runtime runtime) {
        // Hands the view and the OBJECTIVE SOEP rule type to the shared sub-contact section base.
        super(injector, context, dialogs, view, SOEPRuleType.OBJECTIVE);

        this.view = view;
        this.historyPopupController = historyPopUpController;
        // Registered once at construction, independent of activate and deactivate, so pop-up close
        // events reach this controller whenever they are sent.
        this.historyPopupController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.runtime = runtime;
    }

    @Override
    public void activate() {
        // The setters skip the view while inactive, so the stored patient, pregnancy flag and
        // result code IDs are pushed here. The merge is also rerun against the patient context's
        // current parameters, which applies links that were loaded while the section was inactive.
        this.view.setPatient(getPatient());
        this.view.setHasActivePregnancyEpisode(isHasActivePregnancyEpisode());

        this.view.setParameterResultCodeIds(getParameterResultCodeIds());
        this.addCodeSetLinksToModel(getModel(), getCodeSetLinks(), this.context.getPatientContext(this.getPatient())
                                                                              .getParameters());
        super.activate();

        // The last values are shown only after super.activate. The view listener and attach
        // follow, and finally the helper reactivates whatever controller it holds.
        this.view.showLastParameterValues(this.context.getPatientContext(this.getPatient())
                                                      .getParameters());
        this.view.addListener(this);
        this.view.attach();
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Runs activate in reverse order. The helper's controller is deactivated first, then the
        // view is detached and reset to empty lists, false and a null patient.
        this.activeControllerHelper.deactivateActiveController();
        this.view.detach();
        this.view.removeListener(this);
        this.view.showLastParameterValues(Collections.emptyList());
        super.deactivate();
        this.view.setParameterResultCodeIds(Collections.emptyList());
        this.view.setHasActivePregnancyEpisode(false);
        this.view.setPatient(null);
    }
    
    @Override
    public void setPatient(final FXPatient patient) {
        // The parameters listener has to move from the old patient's context to the new one.
        // hasPatientContext guards the removal, so a first call with no earlier context removes
        // nothing.
        FXPatient oldPatient = this.getPatient();

        if (this.context.hasPatientContext(oldPatient)) {
            this.context.getPatientContext(oldPatient)
                        .parametersProperty()
                        .removeListener(this.lastParameterValuesListener);
        }

        super.setPatient(patient);

        // The history pop-up always follows the patient, even while this section is inactive.
        this.historyPopupController.setPatient(patient);

        if (this.isActive()) {
            this.view.setPatient(patient);
        }

        // A null patient leaves no parameters listener registered.
        if (patient != null) {
            this.context.getPatientContext(patient)
                        .parametersProperty()
                        .addListener(this.lastParameterValuesListener);
        }
    }

    @Override
    public void setModel(final FXSubContact model) {
        // Result code IDs belong to the old model, so they are cleared before switching.
        // loadParameters runs even when the same model is set again, which makes setModel the call
        // that reloads links after setEpisode.
        FXSubContact oldModel = this.getModel();

        if (oldModel != model) {
            this.setParameterResultCodeIds(List.of());
            super.setModel(model);
        }

        this.loadParameters();
    }

    /**
     * Like the other view handlers below, this passes the event unchanged to every registered
     * listener.
     */
    @Override
    public void onPregnancyFollowUpEntryEdit(final FXPregnancyFollowUpEntry followUpEntry) {
        this.listeners.forEach(l -> l.onPregnancyFollowUpEntryEdit(followUpEntry));
    }

    @Override
    public void onParametersCreate() {
        this.listeners.forEach(ParameterObjectiveSectionControllerListener::onParametersCreate);
    }

    @Override
    public void onPregnancyFollowUpCreate() {
        this.listeners.forEach(ParameterObjectiveSectionControllerListener::onPregnancyFollowUpCreate);
    }

    @Override
    public void onSaveParameters(final FXParameterGroupEntry parameterGroupEntry) {
        // Listeners receive the entry's parent group, not the entry itself.
        this.listeners.forEach(l -> l.onSaveParameters(parameterGroupEntry.getParameterGroup()));
    }

    @Override
    public void onParametersEdit(final FXParameterGroup parameterGroup) {
        this.listeners.forEach(l -> l.onParametersEdit(parameterGroup));
    }

    public boolean isHasActivePregnancyEpisode() {
        return this.hasActivePregnancyEpisode;
    }

    @Override
    public void setHasActivePregnancyEpisode(final boolean hasActivePregnancy) {
        // Always stored so that activate can push it later; the view is updated immediately only
        // while active.
        this.hasActivePregnancyEpisode = hasActivePregnancy;

        if (this.isActive()) {
            this.view.setHasActivePregnancyEpisode(hasActivePregnancy);
        }
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        this.listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onBloodPressureSideChosen(final BloodPressureSide side) {
        Long systolicCode;
        Long diastolicCode;

        // Picks side-specific codes for LEFT and RIGHT; any other side falls back to the generic
        // codes. For example, choosing LEFT gives every systolic entry the code
        // CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT.
        switch (side){
            case LEFT:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT;
                break;
            case RIGHT:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT;
                break;
            default:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE;
                break;
        }

        this.getModel()
            .getSubContactItems()
            .stream()
            .filter(item -> item instanceof FXParameterGroup)
            .forEach(g -> ((FXParameterGroup)g).getParameterGroupEntries().forEach(entry -> {
                    // The value is read from the view under the entry's current code, before that
                    // code is replaced with the side code. A matched entry must be an
                    // FXResultValue, otherwise the cast throws ClassCastException.
                    Long resultCode = entry.getEntry().getCode();
                    if(FXParametersUtility.isSystolicCode(resultCode)) {
                        FXResultValue resultValue = (FXResultValue) entry.getEntry();
                        resultValue.setValue(this.view.getParameterValue(resultCode));
                        resultValue.setCode(systolicCode);
                    }
                    else if(FXParametersUtility.isDiastolicCode(resultCode)) {
                        FXResultValue resultValue = (FXResultValue) entry.getEntry();
                        resultValue.setValue(this.view.getParameterValue(resultCode));
                        resultValue.setCode(diastolicCode);
                    }
                }));
    }

    public FXEpisode getEpisode() {
        return this.episode;
    }

    @Override
    public void setEpisode(final FXEpisode episode) {
        // Clearing the episode also clears the result code IDs. A different non-null episode is
        // only stored and nothing is reloaded, so its links are loaded on the next setModel call.
        if (episode == null) {
            if (this.episode != null) {
                this.episode = null;
                this.setParameterResultCodeIds(List.of());
            }
        } else {
            if (this.episode != episode) {
                this.episode = episode;
            }
        }
    }

    public List<BuiltInParameterCodeSetLink> getCodeSetLinks() {
        return this.codeSetLinks;
    }

    public void setCodeSetLinks(final List<BuiltInParameterCodeSetLink> codeSetLinks) {
        this.codeSetLinks = codeSetLinks;
    }

    public List<Long> getParameterResultCodeIds() {
        // Replaces null with an empty ArrayList on first read, so callers such as
        // onSubContactItemDelete never see null.
        if (this.parameterResultCodeIds == null) {
            this.parameterResultCodeIds = new ArrayList<>();
        }
        return this.parameterResultCodeIds;
    }

    public void setParameterResultCodeIds(final List<Long> parameterResultCodeIds) {
        // Stores the list as given, without copying it. The view receives it only while active;
        // otherwise activate pushes it.
        this.parameterResultCodeIds = parameterResultCodeIds;

        if (this.isActive()) {
            this.view.setParameterResultCodeIds(parameterResultCodeIds);
        }
    }

    @Override
    public void onCodeLabelClicked(final FXParameterGroupEntry parameterGroupEntry) {
        // A null group entry, a null entry or an entry without a code is ignored. The pop-up gets
        // its title, in the user's language, and its result code before the helper activates it.
        FXResultEntry entry = parameterGroupEntry != null ? parameterGroupEntry.getEntry()
                                                          : null;
        if (entry != null && entry.getCode() != null) {
            this.historyPopupController.setFromParameterView(true);
            this.historyPopupController.setTitle(entry.getResultCode()
                                                      .getDescription(this.context.getUserLanguage()));
            this.historyPopupController.setResultCode(entry.getCode());
            this.activeControllerHelper.activateController(this.historyPopupController);
        }
    }

    @Override
    public void onParametersHistoryClose() {
        // Called by the history pop-up through the listener registered in the constructor. It
        // deactivates the active controller and then resets the helper.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void updateParameterGroup(final FXParameterGroup parameterGroup) {
        // Reaches the view only while active; nothing is stored for a later activation.
        if (this.isActive()) {
            this.view.updateParameterGroup(parameterGroup);
        }
    }

    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        // Deleting a parameter group deletes only those entries whose code is not in
        // parameterResultCodeIds, so entries for codes required by the loaded links stay. For
        // example, with IDs [10, 11] and entries coded 10 and 12, only the entry coded 12 goes to
        // onSubContactItemsDelete. Entries with a null result entry are skipped, and the group
        // itself is not passed on.
        if (subContactItem instanceof FXParameterGroup) {
            FXParameterGroup group = (FXParameterGroup) subContactItem;

            List<FXParameterGroupEntry> entriesToBeRemoved = group.getParameterGroupEntries()
                                                                  .stream()
                                                                  .filter(e -> e.getEntry() != null)
                                                                  .filter(e -> !this.getParameterResultCodeIds()
                                                                                    .contains(e.getEntry()
                                                                                               .getCode()))
                                                                  .collect(Collectors.toList());

            this.onSubContactItemsDelete(entriesToBeRemoved);
        } else {
            super.onSubContactItemDelete(subContactItem);
        }
    }

    @Override
    public void onRunDeviceCoupling(final FXDeviceCouplingConfigurationData deviceCouplingConfigurationData) {
        // The file extension comes from the configuration key
        // devicecoupling.<softwareName>.extension. A random UUID in the file name keeps each
        // import file distinct within the folder, and deleteOnExit removes the file when the JVM
        // exits.
        String softwareName = deviceCouplingConfigurationData.getSoftwareName();
        String extensionType = Configuration.getProperty("devicecoupling." + softwareName + ".extension");
        File importFile = new File(deviceCouplingConfigurationData.getImportFolderPath() + File.separator + "quaromexImport_" + UUID.randomUUID()
                                                                                                                                     .toString() + extensionType);
        importFile.deleteOnExit();
        FXPatient patient = this.getPatient();
        List<FXSubContactItem> parameters = this.context.getPatientContext(patient)
                                                        .getParameters();

        // Indexes the patient context's group entries that hold an FXResultValue by their code.
        // The map is built before doAsync. Collectors.toMap throws IllegalStateException if two
        // such entries share a code.
        Map<Long, FXResultValue> parameterMap = parameters.stream()
                                                          .filter(p -> (p instanceof FXParameterGroupEntry) && (((FXParameterGroupEntry) p).getEntry() instanceof FXResultValue))
                                                          .map(pge -> ((FXParameterGroupEntry) pge).getEntry())
                                                          .collect(Collectors.toMap(FXResultEntry::getCode,
                                                                                    entry-> (FXResultValue) entry));
        // The view stays disabled until the work step returns. The completion callback re-enables
        // it without using or waiting on the returned Process.
        this.setViewDisable(true);
        this.doAsync(() -> {
                         LookupService lookupService = this.injector.getInstance(LookupService.class);
                         // Every entity ID of lookup parameter set 1L gets a map key. The key maps
                         // to null when the patient has no value for it, so generateFile always
                         // receives the full key set.
                         List<Long> list = lookupService.findByParameterSetID(1L)
                                                        .stream()
                                                        .map(LookupEntity::getId)
                                                        .collect(Collectors.toList());
                         Map<Long, FXResultValue> map = new HashMap<>();
                         for (Long id : list) {
                             map.put(id, parameterMap.get(id));
                         }
                         this.injector.getInstance(DeviceCouplingService.class)
                                      .generateFile(patient, importFile, map, softwareName);

                         // The arguments string is passed as a single argv element and is not
                         // split on spaces. The started Process is the work step's result.
                         return this.runtime.exec(new String[]{deviceCouplingConfigurationData.getExecutablePath(),
                                                               deviceCouplingConfigurationData.getArguments()});

                     },
                     process -> this.setViewDisable(false));

    }


    private void loadParameters() {
        FXSubContact subContact = this.getModel();
        FXEpisode episode = this.getEpisode();

        // Needs both an episode and a model; without them it returns before the view is disabled.
        if (episode == null || subContact == null) {
            return;
        }

        this.setViewDisable(true);

        // Patient, specialty and language are read before doAsync, so the work step uses the
        // values that were current at call time.
        FXPatient patient = this.getPatient();
        Long currentSpecialtyId = this.context.getCurrentSpecialtyId();
        Language language = this.context.getUserLanguage();

        this.doAsync(() -> {
                         LookupService lookupService = this.injector.getInstance(LookupService.class);

                         int age = DateTimeUtils.getAge(patient.getPerson()
                                                               .getBirthDate());
                         Gender gender = patient.getPerson()
                                                .getGender();

                         // Vital parameter sets are looked up by language, age, gender and
                         // specialty. Only sets with no thesaurus links are kept; sets tied to
                         // diagnoses come in through the episode query below.
                         List<Long> parameterSetIDs = lookupService.findVitalParameterSets(language,
                                                                                           age,
                                                                                           gender,
                                         currentSpecialtyId)
                                                                   .stream()
                                                                   .filter(ps -> ps.getThesaurusLinks().isEmpty())
                                                                   .map(LookupEntity::getId)
                                                                   .collect(Collectors.toList());

                         List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks = lookupService.findByParameterSetIDS(
                            parameterSetIDs);

                         // The episode's IBUI, ICD-10 and ICPC-2 codes select thesaurus links. The
                         // parameter sets of those links are then filtered by the patient's
                         // gender.
                         List<ThesaurusParameterSetLink> thesaurusParameterSetLinks = lookupService.findThesaurusParameterSetLinksByCodes(Collections.singletonList(
                            episode.getIbuiCode()),
                                                                                                                                          Collections.singletonList(
                                                                                                                                              episode.getIcd10Code()),
                                                                                                                                          Collections.singletonList(
                                                                                                                                              episode.getIcpc2Code()));

                         List<BuiltInParameterCodeSetLink> episodeParameterCodeSetLinks = lookupService.findParameterSetByIDSAndGender(
                            thesaurusParameterSetLinks.stream()
                                                      .map(lnk -> lnk.getParameterSet()
                                                                     .getId())
                                                      .collect(Collectors.toList()),
                            patient.getPerson()
                                   .getGender());

                         // A null result from either lookup is skipped. distinct drops links that
                         // appear in both lists, based on BuiltInParameterCodeSetLink equality.
                         List<BuiltInParameterCodeSetLink> codeSetLinks = new ArrayList<>();
                         if (vitalParameterCodeSetLinks != null) {
                             codeSetLinks.addAll(vitalParameterCodeSetLinks);
                         }
                         if (episodeParameterCodeSetLinks != null) {
                             codeSetLinks.addAll(episodeParameterCodeSetLinks);
                         }

                         return codeSetLinks.stream()
                                            .distinct()
                                            .collect(Collectors.toList());
                     },
                     codeSetLinks -> {
                         // The callback re-enables the view and stores the links for later merges
                         // from activate and the parameters listener. It then merges them into the
                         // subContact captured at call time.
                         this.setViewDisable(false);

                         this.setCodeSetLinks(codeSetLinks);

                         List<FXSubContactItem> parameters = this.context.getPatientContext(patient)
                                                                         .getParameters();
                         this.addCodeSetLinksToModel(subContact, codeSetLinks, parameters);

                         // While active, the view is refreshed here even if the merge left the
                         // shown codes unchanged.
                         if (this.isActive()) {
                             this.view.setModel(subContact);
                             this.view.showLastParameterValues(parameters);

                         }
                     });
    }


    private void addCodeSetLinksToModel(final FXSubContact subContact,
                                        final List<BuiltInParameterCodeSetLink> codeSetLinks,
                                        final List<FXSubContactItem> parameters) {
        // Any null argument makes the merge do nothing. This covers calls from activate or the
        // parameters listener before loadParameters has set codeSetLinks.
        if (subContact == null || codeSetLinks == null || parameters == null) {
            return;
        }

        // Snapshot of the result codes shown before the merge, compared with the codes after it.
        Set<ResultCode> oldCodes = subContact.getSubContactItems()
                                             .stream()
                                             .filter(sci -> sci instanceof FXParameterGroup)
                                             .flatMap(sci -> ((FXParameterGroup) sci).getParameterGroupEntries()
                                                                                     .stream())
                                             .map(entry -> entry.getEntry()
                                                                .getResultCode())
                                             .collect(Collectors.toSet());

        // Only the filtered links extend the groups. The result code IDs below are gathered from
        // all links, so codes from links filtered out here still protect entries from deletion.
        List<BuiltInParameterCodeSetLink> filteredCodeSetLinks = FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(
            codeSetLinks,
            parameters);

        this.createTransientParameterGroupEntries(subContact, filteredCodeSetLinks);

        List<Long> resultCodeIds = new ArrayList<>();
        // Each link that has a parameter code adds its related parameter IDs. Links without a
        // parameter code add nothing, and duplicate IDs across links are kept.
        codeSetLinks.stream()
                    .filter(lnk -> lnk.getParameterCode() != null)
                    .forEach(lnk -> resultCodeIds.addAll(FXParametersUtility.getRelatedParameterIds(lnk.getParameterCode()
                                                                                                       .getId())));
        this.setParameterResultCodeIds(resultCodeIds);

        Set<ResultCode> newCodes = subContact.getSubContactItems()
                                             .stream()
                                             .filter(sci -> sci instanceof FXParameterGroup)
                                             .flatMap(sci -> ((FXParameterGroup) sci).getParameterGroupEntries()
                                                                                     .stream())
                                             .map(entry -> entry.getEntry()
                                                                .getResultCode())
                                             .collect(Collectors.toSet());

        // Only refresh the view when the set of shown result codes changed
        if (this.isActive() && !newCodes.equals(oldCodes)) {
            this.view.setModel(subContact);
            this.view.showLastParameterValues(parameters);
        }
    }

    private void createTransientParameterGroupEntries(final FXSubContact subContact,
                                                      final List<BuiltInParameterCodeSetLink> codeSetLinks) {
        // Extends every parameter group in the model with entries for the given links, passing the
        // current patient, the user's confidentiality and the record language. Items that are not
        // parameter groups are left alone.
        subContact.getSubContactItems()
                  .stream()
                  .filter(i -> i instanceof FXParameterGroup)
                  .forEach(g -> FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(this.getPatient(),
                                                                                                  "",
                                                                                                  codeSetLinks,
                                                                                                  (FXParameterGroup) g,
                                                                                                  false,
                                                                                                  this.context.getUser()
                                                                                                              .getConfidentiality(),
                                                                                                  this.getRecordLanguage()));
    }



}
