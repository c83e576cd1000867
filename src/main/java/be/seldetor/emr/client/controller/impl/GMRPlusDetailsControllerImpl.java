/*
 * Drives the GMR+ anamnesis detail screen for one patient. setModel loads the parameter-set
 * display data (once) and the patient's latest anamnesis group off the UI thread, builds an
 * ordered set of navigable groups and shows one of them. Previous and next navigation walk that
 * set, and previous fetches an older group from the server when the set lacks it. Edits mark
 * groups dirty; saving first gathers the filled-in parameter codes and looks up refusal consents,
 * shows the assent-refusal popup if any exist, and only after the user continues deletes the
 * chosen consents and persists the dirty groups. setPatient should come before setModel, because
 * the loads read the patient and the record language it sets.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.GMRPlusDetailsController;
import be.seldetor.emr.client.controller.GMRPlusDetailsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.GMRPlusService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.GMRPlusDetailsView;
import be.seldetor.emr.client.view.GMRPlusDetailsViewListener;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.GMRPlusData;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Future;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class GMRPlusDetailsControllerImpl extends ControllerWithListenersImpl<GMRPlusDetailsControllerListener> implements
        GMRPlusDetailsController,
        GMRPlusDetailsViewListener,
        AssentRefusalPopupControllerListener
{

    private static final Logger LOG = Logger.getLogger(GMRPlusDetailsControllerImpl.class.getName());

    private final AssentRefusalPopupController assentRefusalPopupController;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    // Ordered by descending action date: the most recent group comes first.
    private final TreeSet<NavigableParameterGroup> gmrPlusAnamneseGroups = new TreeSet<>(
            new Comparator<NavigableParameterGroup>()
            {
                @Override
                public int compare(NavigableParameterGroup a, NavigableParameterGroup b) {
                    // Swapping the arguments reverses FXEntityUtils.ACTION_DATE_COMPARATOR.
                    // Navigation uses lower() as the previous group, higher() as the next one and
                    // last() as the group shown after loading. A TreeSet treats groups the
                    // comparator ranks equal as duplicates, so adding a second group with the same
                    // action date leaves the set unchanged.
                    return FXEntityUtils.ACTION_DATE_COMPARATOR.compare(b.getParameterGroup(), a.getParameterGroup());
                }
            });
    /**
     * Groups edited since loading; onSave and saveParameters read only these, and as a set it
     * keeps one entry per group however often it is marked.
     */
    private final Set<NavigableParameterGroup> dirtyGmrPlusAnamneseGroups = new HashSet<>();
    private final GMRPlusDetailsView gmrPlusDetailsView;
    private final HostServicesDelegate hostServiceDelegate;

    /**
     * The group shown in the view; null until the first load completes.
     */
    private NavigableParameterGroup currentGmrPlusAnamneseGroup;
    private FXHealthApproach healthApproach;
    private FXEnrollment enrollment;
    private List<BuiltInParameterCodeSetLink> displayData;
    private FXPatient patient;
    /**
     * Comes from the patient context in setPatient and decides the view language and which file
     * location onDownloadGmrPlusFile opens.
     */
    private Language recordLanguage;

    @Inject
    public GMRPlusDetailsControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final GMRPlusDetailsView gmrPlusDetailsView,
            final AssentRefusalPopupController assentRefusalPopupController,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final HostServicesDelegate hostServiceDelegate)
    {
        super(injector, context, dialogs, gmrPlusDetailsView);
        this.gmrPlusDetailsView = gmrPlusDetailsView;
        this.assentRefusalPopupController = assentRefusalPopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        // Registering here routes the popup's onContinue and onPopupCancel back to this controller
        // for its whole life.
        this.assentRefusalPopupController.addListener(this);
        this.hostServiceDelegate = hostServiceDelegate;
    }

    @Override
    public void activate()
    {
        super.activate();
        // All cached state is pushed before attach, so a view activated after an asynchronous load
        // still shows the loaded group and display data.
        updateViewDisable(isViewDisable());
        gmrPlusDetailsView.setRecordLanguage(getRecordLanguage());
        gmrPlusDetailsView.setPatient(getPatient());
        gmrPlusDetailsView.setModel(getCurrentGmrPlusAnamneseGroup());
        gmrPlusDetailsView.initDisplayData(getDisplayData());
        gmrPlusDetailsView.addListener(this);
        gmrPlusDetailsView.attach();
    }

    @Override
    public void deactivate()
    {
        // Undoes activate in reverse order and leaves the view enabled for its next activation.
        gmrPlusDetailsView.detach();
        gmrPlusDetailsView.removeListener(this);
        gmrPlusDetailsView.initDisplayData(null);
        gmrPlusDetailsView.setPatient(null);
        gmrPlusDetailsView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setModel(FXHealthApproach healthApproach, FXEnrollment enrollment) {
        // Exactly one null argument throws; for example (approach, null) fails, while (null, null)
        // only clears both fields without loading, which is how doCancel resets the model.
        if ((healthApproach == null && enrollment != null) || (healthApproach != null && enrollment == null)) {
            throw new IllegalArgumentException("healthApproach and enrollment must be either both specified or both not specified.");
        }
        setHealthApproach(healthApproach);
        setEnrollment(enrollment);
        if (healthApproach != null) {
            // Display data is fetched only on the first call; later calls reload just the group
            // data.
            if (getDisplayData() == null) {
                initViewAndLoadGmrPlusModel();
            } else {
                // The displayData is initialized: we don't need it again.
                loadGmrPlusModel();
            }
        }
    }

    @Override
    public void onNavigatePrevious()
    {
        NavigableParameterGroup parameterGroup = getCurrentGmrPlusAnamneseGroup();
        // A group flagged as having no previous leaves the view unchanged; the view is re-enabled
        // in case an earlier step disabled it.
        if (!parameterGroup.isHasPrevious()) {
            setViewDisable(false);
            LOG.warning("Previous parameterGroup does not exist for parameterGroup with id %s".formatted(parameterGroup.getParameterGroup().getId()));
            return;
        }
        // A cached neighbour is used when present; only otherwise is the server queried, with the
        // current group's action date as the reference.
        NavigableParameterGroup previous = getGmrPlusAnamneseGroups().lower(parameterGroup);
        if (previous != null) {
            setViewDisable(false);
            setGmrPlusAnamneseGroupForView(previous);
        } else {
            setViewDisable(true);
            doAsync(() -> {
                Date referenceDate = parameterGroup.getParameterGroup().getActionDate();
                return injector.getInstance(ParameterGroupService.class).findLastByParameterSet(getPatient(), referenceDate, ParametersUtility.getGmrPlusAnamneseParameterSetId(context.getUserLanguage())
                );
            }, previousGroup -> {
                setViewDisable(false);
                // The fetched group is flagged as having a next so the user can return. It is
                // completed against the display data and cached, so a second visit finds it
                // through lower() without another request.
                previousGroup.setHasNext(true);
                final NavigableParameterGroup completedGroup = FXParametersUtility.cloneAndComplete(
                        previousGroup, getDisplayData(), context.getUser().getConfidentiality(), getRecordLanguage()
                );
                getGmrPlusAnamneseGroups().add(completedGroup);
                setGmrPlusAnamneseGroupForView(completedGroup);
            });
        }
    }

    @Override
    public void onNavigateNext()
    {
        // Next never queries the server: it only moves to a group already in the set, otherwise it
        // logs a warning and the view stays on the current group.
        setViewDisable(false);
        NavigableParameterGroup parameterGroup = getCurrentGmrPlusAnamneseGroup();
        NavigableParameterGroup next = parameterGroup.isHasNext()
                ? getGmrPlusAnamneseGroups().higher(parameterGroup) : null;
        if (next != null) {
            setGmrPlusAnamneseGroupForView(next);
        } else {
            LOG.warning("No next parameterGroup found for parameterGroup %s".formatted(parameterGroup.getParameterGroup().getId()));
        }
    }


    @Override
    public void onParameterGroupDirty() {
        // Marks whatever group is shown now; repeated calls for the same group add nothing.
        getDirtyGmrPlusAnamneseGroups().add(getCurrentGmrPlusAnamneseGroup());
    }

    @Override
    public void onContinue(List<FXConsent> selectedConsents) {
        // The view stays disabled while hidden sub contacts are linked and the selected consents
        // are deleted; saveParameters then re-enables it when it finishes.
        setViewDisable(true);
        doAsync(() -> {
            subContactBehaviourHelper.linkHiddenSubContacts(selectedConsents);
            injector.getInstance(ConsentService.class).delete(getPatient(), selectedConsents);
            return null;
        }, v -> saveParameters());
    }

    @Override
    public void onPopupCancel() {
        // Cancelling the popup aborts the save; dirty groups stay marked for a later attempt.
        setViewDisable(false);
    }

    @Override
    public void onSave() {
        // Collects codes whose result value has a non-zero code and a non-blank value across all
        // dirty groups. For example, an entry with code 0 or a blank value is skipped, while code
        // 1234 with value "x" adds "1234". The set removes duplicate codes before the consent
        // lookup.
        final Set<String> specificationCodeValues = new HashSet<>();
        final Set<NavigableParameterGroup> dirtyGroups = getDirtyGmrPlusAnamneseGroups();
        for (NavigableParameterGroup dirtyGroup : dirtyGroups) {
            for (FXParameterGroupEntry entry : dirtyGroup.getParameterGroup().getParameterGroupEntries()) {
                if (entry.getEntry() instanceof FXResultValue resultValue) {
                    if (resultValue.getCode().longValue() != 0L && StringUtils.isNotBlank(resultValue.getValue())) {
                        specificationCodeValues.add(resultValue.getCode().toString());
                    }
                }
            }
        }
        checkRefusals(specificationCodeValues);
    }

    @Override
    public void onDownloadGmrPlusFile() {
        // Fetches the library document by a fixed id off the UI thread. The callback picks the FR
        // file location for FR and the NL location for any other language, opens it as a classpath
        // resource, copies it to a temporary .pdf file and asks the host services to show it. A
        // null document or a blank location only re-enables the view.
        setViewDisable(true);
        final Language recordLanguage = getRecordLanguage();
        doAsync(
                () -> injector.getInstance(LookupService.class).findLibraryDocumentById(14L),
                (LibraryDocument document) -> {
                    setViewDisable(false);
                    if (document != null) {
                        final String resourceName = recordLanguage == Language.FR
                                ? document.getFileLocationFR() : document.getFileLocationNL();
                        if (StringUtils.isNotBlank(resourceName)) {
                            final InputStream fileData = getClass().getResourceAsStream(resourceName);
                            hostServiceDelegate.showDocument(
                                    FileUtils.createTmpFileWithExtension(".pdf", fileData, true));
                        }
                    }
                });
    }

    @Override
    public void onCancel() {
        // Confirmation is asked only when the current group is dirty; any dialog result other than
        // OK leaves everything as it is.
        if (getCurrentGmrPlusAnamneseGroup() != null && getCurrentGmrPlusAnamneseGroup().getDirty()) {
            dialogs.messageKey(
                    "application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true,
                    dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            doCancel();
                        }
                    });
        } else {
            doCancel();
        }
    }

    protected FXPatient getPatient()
    {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient)
    {
        this.patient = patient;
        // A null patient keeps the previous record language; the popup controller receives the
        // patient in both cases.
        if (patient != null) {
            setRecordLanguage(
                    context.getPatientContext(patient).getRecordLanguage()
            );
        }
        if (isActive()) {
            gmrPlusDetailsView.setPatient(patient);
        }
        assentRefusalPopupController.setPatient(patient);
    }

    protected void setGmrPlusAnamneseGroupForView(NavigableParameterGroup gmrPlusAnamneseGroup) {
        // Stored even while inactive, so activate can push it to the view later.
        this.currentGmrPlusAnamneseGroup = gmrPlusAnamneseGroup;
        if (isActive()) {
            gmrPlusDetailsView.setModel(getCurrentGmrPlusAnamneseGroup());
        }
    }

    protected TreeSet<NavigableParameterGroup> getGmrPlusAnamneseGroups() {
        return gmrPlusAnamneseGroups;
    }

    protected List<BuiltInParameterCodeSetLink> getDisplayData() {
        return displayData;
    }

    protected void setDisplayData(List<BuiltInParameterCodeSetLink> displayData) {
        this.displayData = displayData;
    }

    protected FXHealthApproach getHealthApproach() {
        return healthApproach;
    }

    protected void setHealthApproach(FXHealthApproach healthApproach) {
        this.healthApproach = healthApproach;
    }

    protected FXEnrollment getEnrollment() {
        return enrollment;
    }

    protected void setEnrollment(FXEnrollment enrollment) {
        this.enrollment = enrollment;
    }

    protected NavigableParameterGroup getCurrentGmrPlusAnamneseGroup() {
        return currentGmrPlusAnamneseGroup;
    }

    protected Set<NavigableParameterGroup> getDirtyGmrPlusAnamneseGroups() {
        return dirtyGmrPlusAnamneseGroups;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            gmrPlusDetailsView.setRecordLanguage(recordLanguage);
        }
    }

    private void initGmrPlusModel(final GMRPlusData gmrPlusData)
    {
        List<BuiltInParameterCodeSetLink> displayData = getDisplayData();

        // initGmrPlusModel requires loaded display data; the first link's parameter set is the one
        // used to build new empty groups.
        if (displayData == null || CollectionUtils.isEmpty(displayData)) {
            throw new IllegalStateException("Cannot initiate the gmrPlus model: DisplayData is not initialized.");
        }
        BuiltInParameterSet parameterSet = displayData.get(0).getParameterSet();
        FXPatient patient = getPatient();

        if (gmrPlusData == null) {
            // We don't have a GMR+ Anamnese Group yet: we are going to create an empty one.
            getGmrPlusAnamneseGroups().add(
                    FXParametersUtility.createNavigableParameterGroup(
                            patient,
                            parameterSet,
                            displayData,
                            context.getUser().getConfidentiality(),
                            getRecordLanguage()
                    )
            );
        }
        else {
            // We do have a GMR+ Anamnese Group: we build the model with this group.
            NavigableParameterGroup gmrPlusAnamneseGroup = gmrPlusData.getGmrPlusAnamneseGroup();
            Date anamneseGroupDate = gmrPlusAnamneseGroup.getParameterGroup().getActionDate();
            // The action date is compared with midnight today. A group dated yesterday at 23:00 is
            // before that, so an empty group for today is added next to it. A group dated today at
            // 08:00 is not, so it is the only group added and today's edits go into it.
            if (anamneseGroupDate.before(DateUtils.truncate(new Date(), Calendar.DATE))) {
                // The GMR+ Anamnese Group is from before today: an empty group is added for the new entry
                NavigableParameterGroup emptyGroup = FXParametersUtility.createNavigableParameterGroup(
                        patient,
                        parameterSet,
                        displayData,
                        context.getUser().getConfidentiality(),
                        getRecordLanguage()
                );
                NavigableParameterGroup completedGroup = FXParametersUtility.cloneAndComplete(
                        gmrPlusAnamneseGroup,
                        displayData,
                        context.getUser().getConfidentiality(),
                        getRecordLanguage()
                );
                // Links the two groups so previous navigation leads from the new empty group to
                // the older one and next leads back.
                emptyGroup.setHasPrevious(true);
                completedGroup.setHasNext(true);
                getGmrPlusAnamneseGroups().add(emptyGroup);
                getGmrPlusAnamneseGroups().add(completedGroup);
            }
            else {
                // The GMR+ Anamnese Group is from today
                NavigableParameterGroup completedGroup = FXParametersUtility.cloneAndComplete(
                        gmrPlusAnamneseGroup,
                        displayData,
                        context.getUser().getConfidentiality(),
                        getRecordLanguage()
                );
                getGmrPlusAnamneseGroups().add(completedGroup);
            }
        }
    }

    private void initViewAndLoadGmrPlusModel()
    {
        setViewDisable(true);
        // Both loads start in parallel before the wrapping task blocks on them with get(). Display
        // data must be set before initGmrPlusModel runs in the callback, because that method
        // throws without it.
        Future<List<BuiltInParameterCodeSetLink>> loadDisplayData = loadGMRPlusDisplayData();
        Future<GMRPlusData> loadModelData = loadGmrPlusData();
        doAsync(
                () -> {
                    setDisplayData(loadDisplayData.get());
                    return loadModelData.get();
                },
                (GMRPlusData gmrPlusData) -> {
                    setViewDisable(false);
                    setDisplayDataToView();
                    initGmrPlusModel(gmrPlusData);
                    // The view starts on the last group in set order. The dirty flag is set when
                    // dirty groups remain from before the reload, so onCancel still asks for
                    // confirmation.
                    setGmrPlusAnamneseGroupForView(getGmrPlusAnamneseGroups().last());
                    if (getCurrentGmrPlusAnamneseGroup() != null) {
                        getCurrentGmrPlusAnamneseGroup().setDirty(
                                CollectionUtils.isNotEmpty(getDirtyGmrPlusAnamneseGroups())
                        );
                    }
                }
        );
    }

    private void loadGmrPlusModel() {
        // Same flow as initViewAndLoadGmrPlusModel, reusing the display data already cached.
        setViewDisable(true);
        Future<GMRPlusData> loadModelData = loadGmrPlusData();
        doAsync(
                loadModelData::get,
                (GMRPlusData gmrPlusData) -> {
                    setViewDisable(false);
                    initGmrPlusModel(gmrPlusData);
                    setGmrPlusAnamneseGroupForView(getGmrPlusAnamneseGroups().last());
                    if (getCurrentGmrPlusAnamneseGroup() != null) {
                        getCurrentGmrPlusAnamneseGroup().setDirty(
                                CollectionUtils.isNotEmpty(getDirtyGmrPlusAnamneseGroups())
                        );
                    }
                }
        );
    }

    private void setDisplayDataToView() {
        if (isActive()) {
            gmrPlusDetailsView.initDisplayData(getDisplayData());
        }
    }

    private Future<List<BuiltInParameterCodeSetLink>> loadGMRPlusDisplayData()
    {
        // Read on the calling thread so the background task uses the language current at call
        // time.
        Language recordLanguage = getRecordLanguage();
        return doAsync(() -> {
            Long parameterSetId = ParametersUtility.getGmrPlusAnamneseParameterSetId(recordLanguage);
            return injector.getInstance(LookupService.class).findByParameterSetID(parameterSetId);
        });
    }

    private Future<GMRPlusData> loadGmrPlusData()
    {
        // Captured before the task starts, so a later setPatient does not change which patient is
        // loaded.
        FXPatient patient = getPatient();
        return doAsync(() -> injector.getInstance(GMRPlusService.class).findGMRPlus(patient));
    }

    private void checkRefusals(Set<String> specificationCodeValues) {
        setViewDisable(true);
        // With no filled-in codes the consent lookup is skipped and saving starts at once.
        if (!specificationCodeValues.isEmpty()) {
            doAsync(
                    () -> {
                        final SearchConsentsRequest searchConsentRequest = new SearchConsentsRequest();
                        searchConsentRequest.setSpecificationCodeValues(specificationCodeValues);
                        searchConsentRequest.setConsentType(ConsentValueType.DENIED);
                        searchConsentRequest.setSpecificationCodeType(SpecificationCodeType.PARAMETER);
                        searchConsentRequest.setIncludeGeneralConsent(true);
                        return new HashSet<>(injector.getInstance(ConsentService.class).find(getPatient(), searchConsentRequest));
                    },
                    consents -> {
                        // With refusals found, saving continues only through onContinue;
                        // onPopupCancel re-enables the view without saving.
                        if (!consents.isEmpty()) {
                            assentRefusalPopupController.setConsents(consents);
                            assentRefusalPopupController.setModule("parameter");
                            assentRefusalPopupController.activate();
                            // User has to take a decision in the popup before saving continues
                        }
                        else {
                            saveParameters();
                        }
                    }
            );
        }
        else {
            saveParameters();
        }
    }

    private void saveParameters() {
        // The dirty groups, patient, health approach and enrollment are captured on the calling
        // thread before the background work begins.
        List<FXParameterGroup> dirtyGroups = getDirtyGmrPlusAnamneseGroups()
                .stream()
                .map((NavigableParameterGroup group) -> group.getParameterGroup()).collect(Collectors.toList());
        FXPatient patient = getPatient();
        FXHealthApproach healthApproach = getHealthApproach();
        FXEnrollment enrollment = getEnrollment();
        setViewDisable(true);
        doAsync(
                () -> {
                    // Both end dates move to the date that
                    // DateTimeUtils.getLastDayOfYearToProvidedDate derives from today, and are
                    // sent with the groups in updateGmrPlus.
                    Date newEndDate = DateTimeUtils.getLastDayOfYearToProvidedDate(new Date());
                    healthApproach.setEndDate(newEndDate);
                    enrollment.setEndDate(newEndDate);
                    // Drop new entries that have no value
                    for (FXParameterGroup parameterGroup : dirtyGroups) {
                        // Iterates over a copy because entries are removed from the live list
                        // inside the loop. Only transient entries without a value are dropped;
                        // stored entries stay even when blank.
                        for (FXParameterGroupEntry entry : new ArrayList<>(parameterGroup.getParameterGroupEntries())) {
                            FXResultValue resultValue = FXResultValueUtility.retrieveValueFromSubContantItem(entry);
                            if (entry.isTransient() && (resultValue == null || StringUtils.isBlank(resultValue.getValue()))) {
                                parameterGroup.getParameterGroupEntries().remove(entry);
                            }
                        }
                    }
                    FXContact currentContact = subContactBehaviourHelper.useContact(patient, ContactType.FILE_UPDATE);
                    return injector.getInstance(GMRPlusService.class).updateGmrPlus(patient, currentContact, healthApproach, enrollment, dirtyGroups);
                },
                newHealthApproach -> {
                    setViewDisable(false);
                    // The returned health approach is not used; listeners are only told that the
                    // details changed.
                    listeners.forEach(l -> l.onGmrPlusDetailsModified());
                }
        );
    }

    private void doCancel() {
        setViewDisable(false);
        // Clears the health approach and enrollment without starting a load before listeners hear
        // of the cancel.
        setModel(null, null);
        listeners.forEach(l -> l.onGmrPlusDetailsCancelled());
    }

}
