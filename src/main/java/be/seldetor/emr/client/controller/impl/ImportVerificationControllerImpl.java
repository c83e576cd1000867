/*
 * Drives the verification step of a patient import, one import record at a time. setModel loads a
 * record into the view, enables visualisation for SUMEHR types and creates a fresh import request.
 * The user then links the record to an existing patient through quick search, advanced search or
 * creating a new patient. The import-or-ignore buttons end in an async PatientImportService call
 * or a listener notification. The sub-controllers for search, patient creation and SUMEHR
 * visualisation report back through the listener methods, and this controller activates and
 * deactivates them in turn.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.ImportAdvancedSearchController;
import be.seldetor.emr.client.controller.ImportVerificationController;
import be.seldetor.emr.client.controller.ImportVerificationControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportVerificationView;
import be.seldetor.emr.client.view.ImportVerificationViewListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.PatientImportMatchType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.ImportExportVisualisationDataVisitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;

public class ImportVerificationControllerImpl extends ControllerWithListenersImpl<ImportVerificationControllerListener>
        implements ImportVerificationController, ImportVerificationViewListener, AdvancedSearchControllerListener,
        CreatePatientControllerListener, SumehrVisualizePopupControllerListener
{

    private final ImportVerificationView view;
    private final LookupService lookupService;
    private final ImportAdvancedSearchController advancedSearchController;
    private final SumehrVisualizePopupController sumehrVisualizePopupController;
    private final CreatePatientController createPatientController;

    /**
     * The import record currently under verification; every button handler reads its type, match
     * and id.
     */
    private FXSearchImportPatientResponseItem model;
    private FXSearchPatientResponseItem selectedPatient;
    /**
     * Rebuilt for every new model, so import options from one record never carry over to the next.
     */
    private FXImportPatientRecordsRequest request;

    /**
     * Used by the visualisation visitor in setModel; in this class it is only set while a patient
     * is being created.
     */
    private Language recordLanguage;

    @Inject
    public ImportVerificationControllerImpl(Injector injector, final LocalContext context, final Dialogs dialogs,
            ImportVerificationView view, ImportAdvancedSearchController advancedSearchController, LookupService lookupService,
            SumehrVisualizePopupController sumehrVisualizePopupController, CreatePatientController createPatientController)
    {
        super(injector, context, dialogs, view);
        this.view = view;
        this.advancedSearchController = advancedSearchController;
        this.createPatientController = createPatientController;
        this.lookupService = lookupService;
        this.sumehrVisualizePopupController = sumehrVisualizePopupController;

        // Listeners are registered once in the constructor and never removed, so activate and
        // deactivate only attach and detach the view.
        view.addListener(this);
        advancedSearchController.addListener(this);
        createPatientController.addListener(this);
        sumehrVisualizePopupController.addListener(this);

    }

    @Override
    public void activate()
    {
        super.activate();
        view.attach();
    }

    @Override
    public void deactivate()
    {
        view.detach();
        super.deactivate();
    }

    @Override
    public void setModel(FXSearchImportPatientResponseItem model)
    {
        // Setting the same instance again is a no-op, which keeps the selected patient and the
        // request options.
        if (this.model == model)
        {
            return;
        }

        this.model = model;

        // Any patient chosen for the previous record is dropped, so the next import needs a fresh
        // choice unless the record's match type allows none.
        selectedPatient = null;

        if (model != null)
        {
            // Only SUMEHR and SUMEHR_V2 records are run through
            // ImportExportVisualisationDataVisitor with the current record language and get the
            // visualisation button; every other type disables it.
            if (model.getType() == DocumentType.SUMEHR_V2 || model.getType() == DocumentType.SUMEHR)
            {
                final ImportExportVisualisationDataVisitor importExportVisualisationDataVisitor = new ImportExportVisualisationDataVisitor(
                        lookupService, recordLanguage);
                importExportVisualisationDataVisitor.visit(model);
                view.enableVisualizationButton();
            }
            else
            {
                view.disableVisualizationButton();
            }
        }

        view.setModel(model);

        request = new FXImportPatientRecordsRequest();
        view.setImportRequest(request);
    }

    @Override
    public void onIgnoreAndNextClicked()
    {
        // PMF_PHYSIO records are not skipped: they are still imported, but with fullImport false.
        // Every other type only tells listeners the record was ignored.
        if (model.getType() == DocumentType.PMF_PHYSIO)
        {
            request.setFullImport(false);
            importPatient();
        }
        else
        {
            listeners.forEach((l) -> l.onPatientIgnored(model));
        }
    }

    @Override
    public void onCancel()
    {
        listeners.forEach(ImportVerificationControllerListener::onImportAborted);
    }

    @Override
    public void onImportAndNextClicked()
    {
        // fullImport is set to true only for PMF_PHYSIO; other types are imported with the request
        // as the view left it.
        if (model.getType() == DocumentType.PMF_PHYSIO)
        {
            request.setFullImport(true);
        }
        importPatient();
    }

    @Override
    public void onVisualizeClicked()
    {
        sumehrVisualizePopupController.activate();
        // The popup is given the stored import record's id.
        sumehrVisualizePopupController.visualizeSUMEHR(model.getId().longValue());
    }

    @Override
    public void showLastRecordButtons()
    {
        view.showLastRecordButtons();
    }

    /*-----------------------------------------------------------------
     *
     * ImportVerificationViewListener
     *
     *-----------------------------------------------------------------*/
    @Override
    public void onPatientSelected(FXSearchPatientResponseItem patient)
    {
        selectedPatient = patient;
        view.showPatientDetailsInPane(selectedPatient);
    }

    @Override
    public void onClickSearch()
    {
        advancedSearchController.activate();
    }

    @Override
    public void onPatientQuickSearch(String key)
    {
        // The quick search runs asynchronously; its result is shown with the flag true, whereas
        // advanced search results pass false.
        doAsync(() -> injector.getInstance(PatientService.class).quickSearch(key),
                searchPatientResponse -> view.setPatientQuickSearchResult(searchPatientResponse, true));
    }

    /*-----------------------------------------------------------------
     *
     * AdvancedSearchControllerListener
     *
     *-----------------------------------------------------------------*/

    @Override
    public void onAdvancedSearchResultReceived(FXSearchPatientResponse patients)
    {
        advancedSearchController.deactivate();
        view.setPatientQuickSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel()
    {
        advancedSearchController.deactivate();
    }

    @Override
    public void setVerifyRecordDetailsFlag(boolean verifyDetails)
    {
        view.setVerifyRecordDetailsFlag(verifyDetails);
    }

    /*-----------------------------------------------------------------
     *
     * Create patient related listeners
     *
     *-----------------------------------------------------------------*/
    @Override
    public void onNewPatient(FXSearchImportPatientResponseItem patientResponseItem)
    {
        FXPatient patient = FXPatientFactory.createEmptyPatient();
        FXPerson person = patient.getPerson();

        person.setFirstName(patientResponseItem.getFirstName());
        person.setLastName(patientResponseItem.getLastName());
        person.setBirthDate(patientResponseItem.getBirthDate());
        person.setBirthDateMask(patientResponseItem.getBirthDateMask());
        person.setGender(patientResponseItem.getGender());
        person.setInss(patientResponseItem.getInss());

        // Relies on createEmptyPatient supplying at least one address; with none,
        // IllegalStateException is thrown. The first address becomes the domicile, filled from the
        // import record.
        FXAddress address = person.getAddresses().stream().findFirst().orElseThrow(IllegalStateException::new);
        address.setAddressType(AddressType.DOMICILE);
        address.setStreet(patientResponseItem.getStreet());
        address.setNumber(patientResponseItem.getNumber());
        address.setMunicipality(patientResponseItem.getMunicipality());
        address.setZip(patientResponseItem.getZip());
        // The zip city is looked up from the record's municipality and zip rather than copied.
        address.setZipCity(lookupService.findZipCity(patientResponseItem.getMunicipality(), patientResponseItem.getZip()));

        // Takes the first non-null of the new patient's record language, the user's language, then
        // NL. For a patient with no record language and a user language of FR, FR is used.
        setRecordLanguage(ObjectUtils.firstNonNull(patient.getRecordLanguage(), context.getUserLanguage(), Language.NL));

        createPatientController.setPatient(patient);
        createPatientController.activate();
    }

    @Override
    public void onPatientCreated(FXPatient patient)
    {
        // Convert the patient to FXSearchPatientResponseItem such that we can show it in the "selected patient" view.
        FXPerson person = patient.getPerson();
        // Starts from an empty address, so the response item can still be built when the patient
        // has no domicile address.
        FXAddress domicileAddress = new FXAddress();

        FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        if (latestDomicileAddress != null)
        {
            domicileAddress = latestDomicileAddress;
        }

        FXSearchPatientResponseItem responseItem = new FXSearchPatientResponseItem();
        responseItem.setBirthDate(person.getBirthDate());
        responseItem.setBirthDateMask(person.getBirthDateMask());
        responseItem.setFirstName(person.getFirstName());
        responseItem.setGender(person.getGender());
        responseItem.setId(patient.getId());
        responseItem.setInss(person.getInss());
        responseItem.setLastName(person.getLastName());
        responseItem.setLocalId(patient.getLocalId());
        responseItem.setZip(domicileAddress.getZip());
        responseItem.setMunicipality(domicileAddress.getMunicipality());
        responseItem.setNumber(domicileAddress.getNumber());
        responseItem.setStreet(domicileAddress.getStreet());

        // Reuses the existing-patient path, which stores the selection, deactivates the
        // create-patient controller and shows the details.
        onExistingPatientSelected(responseItem);
        setRecordLanguage(ObjectUtils.firstNonNull(patient.getRecordLanguage(), context.getUserLanguage(), Language.NL));
    }

    @Override
    public void onPatientCreationCancel()
    {
        createPatientController.deactivate();
    }

    @Override
    public void onExistingPatientSelected(FXSearchPatientResponseItem patient)
    {
        selectedPatient = patient;
        createPatientController.deactivate();
        view.showPatientDetailsInPane(patient);
    }

    /*-----------------------------------------------------------------
     *
     * SumehrVisualizePopupController Listener
     *
     *-----------------------------------------------------------------*/
    @Override
    public void onSumehrVisualizePopupClose()
    {
        sumehrVisualizePopupController.deactivate();
    }

    /*
     * private methods
     */
    private void importPatient()
    {
        // The mask is shown before the check, so the error dialog's callback calls view.done() to
        // end it.
        view.showLoadingMask();

        // A selected patient is required unless the record's match type is NO_MATCH or MATCH.
        if (!(model.getMatch().equals(PatientImportMatchType.NO_MATCH)) && !(model.getMatch().equals(PatientImportMatchType.MATCH))
                && (selectedPatient == null))
        {
            dialogs.message(I18NUtility.getMessage("Importdetails.error.nopatientselected"), null, false, value ->
            {
                view.done();
            });
        }
        else
        {
            // Example: MATCH with one match patient of id 42 and none selected gives 42. MATCH
            // with two candidates, or NO_MATCH with none selected, gives null.
            doAsync(() ->
            {
                // the selected patient wins; otherwise use the single matching patient, if any
                Long patientId = selectedPatient != null ? selectedPatient.getId()
                        : model.getMatch() == PatientImportMatchType.MATCH && model.getMatchPatients().size() == 1
                                ? model.getMatchPatients().get(0).getId() : null;
                injector.getInstance(PatientImportService.class).importPatient(model.getId(), patientId, request, false, false);
                return null;
            }, (v) ->
            {
                // Listeners are told only after the import call has returned, and they receive the
                // same model that was imported.
                listeners.stream().forEach((l) -> l.onPatientImported(model));
            });
        }
    }

    private Language getRecordLanguage()
    {
        return recordLanguage;
    }

    private void setRecordLanguage(Language recordLanguage)
    {
        this.recordLanguage = recordLanguage;
    }

}
