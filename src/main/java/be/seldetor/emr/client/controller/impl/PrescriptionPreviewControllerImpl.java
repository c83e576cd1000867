/*
 * Shows prescriptions in a preview view in slots of ten, and reports the user's print or cancel
 * choice to listeners. setModel copies the incoming list and pads it with blank prescriptions
 * built for the current patient, so setPatient must be called before a non-null model is set. The
 * padded list is stored even while inactive and is pushed to the view by activate. On activation
 * and on every language change, translatePrescriptions runs a background task that rewrites
 * medication names and posology text in the chosen language, then hands the same list back to the
 * view if the controller is still active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionPreviewController;
import be.seldetor.emr.client.controller.PrescriptionPreviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.utils.PosologyTextVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionPreviewView;
import be.seldetor.emr.client.view.PrescriptionPreviewViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PrescriptionPreviewControllerImpl
        extends ControllerWithListenersImpl<PrescriptionPreviewControllerListener>
        implements PrescriptionPreviewController, PrescriptionPreviewViewListener {

    /**
     * Target length of the stored model: setModel appends blanks until the list holds this many,
     * while a longer input list is kept whole because the padding loop then never runs.
     */
    private static final int MAX_NUMBER_PRESCRIPTIONS = 10;

    private final PrescriptionPreviewView prescriptionPreviewView;

    private final NumberTranslator numberTranslator;

    /**
     * Used by createEmptyPrescription for every padded slot, which dereferences it, so it must be
     * set before setModel receives a non-null list.
     */
    private FXPatient patient;

    private List<FXPrescription> prescriptions;

    /**
     * Starts as the patient's record language from setPatient and is replaced by onLoadLanguage;
     * read both by the view and by the background translation.
     */
    private Language language;

    @Inject
    public PrescriptionPreviewControllerImpl(final Injector injector, final LocalContext context,
                                             final Dialogs dialogs,
                                             final PrescriptionPreviewView prescriptionPreviewView,
                                             final NumberTranslator numberTranslator) {
        super(injector, context, dialogs, prescriptionPreviewView);
        this.prescriptionPreviewView = prescriptionPreviewView;

        this.numberTranslator = numberTranslator;
    }

    @Override
    public void activate() {
        super.activate();

        // The listener is added before attach, and the model and language are pushed here because
        // setModel and setLanguage only store their values while the controller is inactive.
        prescriptionPreviewView.addListener(this);

        prescriptionPreviewView.attach();

        prescriptionPreviewView.setModel(getModel());
        prescriptionPreviewView.setLanguage(getLanguage());
        // A non-null model always holds at least ten items after padding, so translation is
        // skipped only when no model is set.
        if (CollectionUtils.isNotEmpty(getModel())) {
            translatePrescriptions();
        }
    }

    @Override
    public void deactivate() {
        // The view's model is cleared before detaching, while the stored list is kept for a later
        // activate.
        prescriptionPreviewView.setModel(null);

        prescriptionPreviewView.detach();

        prescriptionPreviewView.removeListener(this);

        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(PrescriptionPreviewControllerListener::onPreviewCancel);
    }

    @Override
    public void onPrintAndClose() {
        // Keeps only prescriptions with at least one entry; for example three filled prescriptions
        // plus seven slots left without entries produce a list of three.
        List<FXPrescription> previewedList = new ArrayList<>();
        // Expects a model to have been set, since getModel is iterated directly.
        for (FXPrescription fxPrescription : getModel()) {
            if (!fxPrescription.getPrescriptionEntries().isEmpty()) {
                previewedList.add(fxPrescription);
            }
        }
        listeners.forEach(l -> l.onCreateAndPrintPreviewedPrescriptions(previewedList));
    }

    @Override
    public void onLoadLanguage(final Language language) {
        // The view is updated only when active, and retranslation only runs when a model exists.
        setLanguage(language);
        if (CollectionUtils.isNotEmpty(getModel())) {
            translatePrescriptions();
        }
    }

    @Override
    public void reset() {
        // Clears the stored list, and the view's list too when active.
        setModel(null);
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;

        // While inactive the language is only stored, and activate pushes it to the view.
        if (isActive()) {
            prescriptionPreviewView.setLanguage(language);
        }
    }

    private List<FXPrescription> getModel() {
        return this.prescriptions;
    }

    @Override
    public void setModel(final List<FXPrescription> prescriptions) {
        if (prescriptions != null) {
            // Padding works on a copy, so the caller's list does not grow.
            List<FXPrescription> allPrescriptions = new ArrayList<>(prescriptions);
            // Pad the list with empty prescriptions up to the maximum
            for (int i = allPrescriptions.size(); i < MAX_NUMBER_PRESCRIPTIONS; i++) {
                allPrescriptions.add(createEmptyPrescription(getPatient()));
            }
            this.prescriptions = allPrescriptions;
        } else {
            this.prescriptions = null;
        }

        // A null model is passed on as well, which empties an active view.
        if (isActive()) {
            prescriptionPreviewView.setModel(this.prescriptions);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        if (patient != null) {
            // Picking a patient resets the language to that patient's record language, dropping
            // any language chosen earlier through onLoadLanguage.
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private FXPrescription createEmptyPrescription(final FXPatient patient) {
        FXPrescription prescription = new FXPrescription();

        prescription.setPatient(patient);
        // New slots start active, outside Recip-e, integrated and visible, with the user's
        // confidentiality and OPEN visibility for other prescribers.
        prescription.setConfidentiality(context.getUser().getConfidentiality());
        prescription.setStatus(StatusType.ACTIVE);
        prescription.setRecipeStatus(PrescriptionStatusType.NOT_IN_RECIPE);
        prescription.setIntegrated(true);
        prescription.setVision(true);
        prescription.setVisionOtherPrescriber(VisionOtherPrescriber.OPEN);

        // The action date comes from the patient's current contact when there is one, otherwise
        // the current time is used.
        FXContact currentContact = patient.getCurrentContact();
        if (currentContact != null) {
            prescription.setActionDate(currentContact.getActionDate());
        } else {
            prescription.setActionDate(new Date());
        }

        prescription.setActionDateMask(DateMaskEnum.DDMMYYYY);
        // True only when the patient has a non-blank INSS and the logged-in user has a filled-in
        // work address.
        prescription.setCreateOnRecipe(StringUtils.isNotBlank(patient.getPerson().getInss()) &&
                FXAddressUtility.isAddressFilledIn(context.getUser().getPerson().getAddresses(), AddressType.WORK));
        prescription.setCreateOnHelena(context.isHelenaAvailableFor(patient));

        // The language at creation time; translatePrescriptions later overwrites it on every
        // prescription.
        prescription.setLanguage(getLanguage());

        return prescription;
    }

    private void translatePrescriptions() {
        // Language and list are captured before going async, so the task works on the values of
        // this call even if the language changes meanwhile.
        Language language = getLanguage();
        List<FXPrescription> prescriptions = getModel();
        doAsync(() -> {
            // The service is fetched inside the task, so it is resolved on the background side.
            MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
            // All entries of all prescriptions are flattened into one medication list and
            // translated in a single call.
            medicationLookupService.translateMedication(
                    prescriptions.stream().map(fxPrescription -> fxPrescription.getPrescriptionEntries()).flatMap(entries -> entries.stream()).collect(Collectors.toList())
                            .stream().map(FXPrescriptionEntry::getMedication).collect(Collectors.toList()),
                    language);
            for (FXPrescription prescription : prescriptions) {
                for (FXPrescriptionEntry entry : prescription.getPrescriptionEntries()) {
                    FXMedication medication = entry.getMedication();
                    FXPosology posology = entry.getPosology();
                    // Posology text is rebuilt only for entries that have a posology; entries
                    // without one keep their existing text.
                    if (posology != null) {
                        PosologyTextVisitor posologyTextVisitor = new PosologyTextVisitor(language);
                        posology.acceptNested(posologyTextVisitor);
                        entry.setPosologyText(posologyTextVisitor.getText());
                    }
                    // Boolean.TRUE.equals treats a null narcotic flag as false; for narcotics the
                    // numbers in the name and in the freshly built posology text are passed
                    // through numberTranslator.
                    if (Boolean.TRUE.equals(medication.getNarcotic())) {
                        medication.setName(numberTranslator.translateNumbers(medication.getName(), language));
                        entry.setPosologyText(numberTranslator.translateNumbers(entry.getPosologyText(), language));
                    }
                }
                prescription.setLanguage(language);
            }
            // The same prescription objects are returned after being changed in place, not copies.
            return prescriptions;
        }, prescriptionsList -> {
            // If the controller was deactivated or given another model while the task ran, the
            // view is not updated, though the prescriptions themselves were already changed.
            if (isActive() && prescriptionsList == getModel()) {
                prescriptionPreviewView.setModel(prescriptionsList);
            }
        });
    }
}
