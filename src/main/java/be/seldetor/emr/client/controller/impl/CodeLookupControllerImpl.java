package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.ICPCLookupController;
import be.seldetor.emr.client.controller.ICPCLookupControllerListener;
import be.seldetor.emr.client.controller.ThesaurusLookupController;
import be.seldetor.emr.client.controller.ThesaurusLookupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.view.CodeLookupView;
import be.seldetor.emr.client.view.CodeLookupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Drives the code lookup popup, which shows either the ICPC lookup or the thesaurus lookup. The
 * patient, lookup type and language are handed on to both child controllers, the view's toggles
 * switch between them, and their selections and cancellations reach this controller's listeners.
 */
public class CodeLookupControllerImpl extends ControllerWithListenersImpl<CodeLookupControllerListener>
        implements CodeLookupController, CodeLookupViewListener, ThesaurusLookupControllerListener, ICPCLookupControllerListener {

    private final CodeLookupView codeLookupView;
    private final ThesaurusLookupController thesaurusLookupController;
    private final ICPCLookupController icpcLookupController;

    private final ActiveControllerHelper activeControllerHelper;

    private Language language;

    @Inject
    public CodeLookupControllerImpl(final Injector injector,
                                    final LocalContext context,
                                    final Dialogs dialogs,
                                    final CodeLookupView codeLookupView,
                                    final ThesaurusLookupController thesaurusLookupController,
                                    final ICPCLookupController icpcLookupController) {
        super(injector, context, dialogs, codeLookupView);
        this.codeLookupView = codeLookupView;
        this.thesaurusLookupController = thesaurusLookupController;
        this.icpcLookupController = icpcLookupController;

        this.activeControllerHelper = new ActiveControllerHelper(this);

        // The children report to this controller for its whole life.
        this.thesaurusLookupController.addListener(this);
        this.icpcLookupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());

        codeLookupView.setLanguage(getLanguage());
        codeLookupView.addListener(this);
        // The view registers the locations of the children when it is attached, so it comes first.
        codeLookupView.attach();

        // The view opens on the ICPC lookup
        activeControllerHelper.initActiveController(icpcLookupController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        // The next opening starts again on the ICPC lookup, as the view does.
        activeControllerHelper.reset();
        codeLookupView.detach();
        codeLookupView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        setPatient(patient, true);
    }

    @Override
    public void setPatient(final FXPatient patient, final boolean enableCebamLink) {
        // The lookup views always show the CEBAM link column, so the flag has nothing to switch.
        thesaurusLookupController.setPatient(patient);
        icpcLookupController.setPatient(patient);

        // The searches are narrowed to the patient's gender; without a patient they are not.
        final Gender gender = (patient != null && patient.getPerson() != null) ? patient.getPerson().getGender() : null;
        thesaurusLookupController.setGender(gender);
        icpcLookupController.setGender(gender);

        // A null patient leaves the language as it was.
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void setCodeLookupType(final CodeLookupType codeLookupType) {
        thesaurusLookupController.setCodeLookupType(codeLookupType);
        icpcLookupController.setCodeLookupType(codeLookupType);
    }

    @Override
    public void activateThesaurusWithSearchText(final String searchText) {
        activeControllerHelper.activateController(thesaurusLookupController);
        thesaurusLookupController.setSearchText(searchText);
    }

    protected Language getLanguage() {
        // Falls back to the user language when neither a patient nor a caller has set one.
        if (language == null) {
            language = context.getUserLanguage();
        }
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;
        thesaurusLookupController.setLanguage(language);
        icpcLookupController.setLanguage(language);
        if (isActive()) {
            codeLookupView.setLanguage(language);
        }
    }

    @Override
    public void onParameterCodeLookupCancel() {
        listeners.forEach(CodeLookupControllerListener::onCodeLookupCancel);
    }

    @Override
    public void onClickThesaurusView() {
        activeControllerHelper.activateController(thesaurusLookupController);
    }

    @Override
    public void onClickICPCView() {
        activeControllerHelper.activateController(icpcLookupController);
    }

    @Override
    public void onThesaurusSelect(final ClinicalLabel clinicalLabel) {
        listeners.forEach(l -> l.onClinicalLabelSelect(clinicalLabel));
    }

    @Override
    public void onThesaurusCancel() {
        listeners.forEach(CodeLookupControllerListener::onCodeLookupCancel);
    }

    @Override
    public void onICPCCodeSelect(final ICPC2Code icpc2Code) {
        listeners.forEach(l -> l.onCodeSelect(icpc2Code));
    }

    @Override
    public void onICPCClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        listeners.forEach(l -> l.onClinicalLabelSelect(clinicalLabel));
    }

    @Override
    public void onICPCLookupCancel() {
        listeners.forEach(CodeLookupControllerListener::onCodeLookupCancel);
    }
}
