/*
 * Saves a contact and, when medication entries are selected, first turns them into prescriptions
 * and prints them. doOnContactSave picks a path from the contact's prescription preference. One
 * path opens a preview popup. The other runs generate, create, send to Recipe, send to Helena and
 * print as nested doAsync steps, each fed by the one before. Both end in continueContactCreation,
 * which runs the save visitor in the background and then goes to tarification or straight to
 * notifying listeners. Values the background steps need, such as patient, author and language, are
 * read on the calling thread before each doAsync starts.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupController;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.enums.PrintOption;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.RuntimeValidationException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FindMedicationEntriesVisitor;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements the view listener and every popup and sub-controller listener, so the contact screen
 * and each popup it opens report back to this one controller. The generic argument makes
 * CreateContactControllerListener the type notified through listeners.
 */
public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements
        AbstractCreateContactController,
        AbstractContactViewListener,
        CodeLookupControllerListener,
        MedicationPopupControllerListener,
        VaccinationPopupControllerListener,
        DocumentPopupControllerListener,
        TreatmentPopupControllerListener,
        PlanningPopupControllerListener,
        ParametersPopupControllerListener,
        CustomLibraryDocumentPopupControllerListener,
        TarificationPopupControllerListener,
        VaccinationVaultResultPopupControllerListener,
        PregnancyFollowUpPopupControllerListener,
        SubContactControllerListener,
        PrescriptionPreviewPopupControllerListener,
        MultEMediattRetractionControllerListener,
        DeleteVaccinationPopupControllerListener,
        AbsenceCertificatePopupViewListener,
        AiCompanionControllerListener {

    protected final AbstractContactView contactView;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final PrescriptionPreviewPopupController prescriptionPreviewPopupController;
    protected final CreatePrescriptionHelper createPrescriptionHelper;
    /**
     * Receives the throwable when the background contact save fails, after link-to-events has been
     * turned back on.
     */
    private final CallResponse<Throwable> onFailureWithConflict;
    /**
     * Its link-to-events is switched off while the contact save visitor runs and switched back on
     * in both the success and failure callbacks.
     */
    private final SubContactController subContactController;
    private final FXAIAssistantBrowserContext browserContext;

    private FXContact contact;
    /**
     * Kept here as well as in the view because the setters below only push the value to the view
     * while this controller is active.
     */
    private boolean eAttestButtonDisable;
    private boolean eFactButtonDisable;

    protected boolean iseAttestButtonDisable() {
        return eAttestButtonDisable;
    }

    /**
     * Always records the value, but touches the view only when isActive() is true, so an inactive
     * controller just stores the flag.
     */
    protected void seteAttestButtonDisable(final boolean eAttestButtonDisable) {
        this.eAttestButtonDisable = eAttestButtonDisable;
        if (isActive()) {
            contactView.setEAttestButtonDisable(eAttestButtonDisable);
        }
    }

    protected boolean iseFactButtonDisable() {
        return eFactButtonDisable;
    }

    /**
     * Same pattern as the eAttest setter: store first, and forward to the view only while active.
     */
    protected void seteFactButtonDisable(final boolean eFactButtonDisable) {
        this.eFactButtonDisable = eFactButtonDisable;
        if (isActive()) {
            contactView.setEFactButtonDisable(eFactButtonDisable);
        }
    }

    /**
     * True only for a non-null contact that is not transient.
     */
    private boolean canReloadContact(final FXContact contact) {
        return contact != null && !contact.isTransient();
    }

    /**
     * Set to true by doOnContactSave. The print success callback reads it to choose between
     * finishing the save and only re-enabling the view.
     */
    private boolean fromContactClose;

    private boolean getFromContactClose() {
        return fromContactClose;
    }

    private void setFromContactClose(final boolean fromContactClose) {
        this.fromContactClose = fromContactClose;
    }

    /**
     * Without an open patient, prescription handling is skipped and the contact is saved at once.
     * With no selected medication entry, both switch paths also fall through to
     * continueContactCreation. The preview path prints later through the popup, while the other
     * preferences generate, send and print directly with the option from getPrintOption. A
     * preference outside the listed cases throws IllegalArgumentException, and a null one fails no
     * later than the switch.
     */
    private void doOnContactSave(final FXContact contact) {
        setFromContactClose(true);
        if(getPatient() == null) {
            continueContactCreation(contact);
            return;
        }

        // reset the AI assistant streaming context for the current patient
        browserContext.resetStreamingForPatientId(getPatient().getResourceId());
        browserContext.clearAiCounterCache();

        PrescriptionPreferenceType prescriptionPreferenceType = contact.getPrescPref();
        PrintOption printOption = getPrintOption(prescriptionPreferenceType);
        switch (prescriptionPreferenceType) {
        case PREVIEW_AND_PRINT:
            if (areNewMedicationsAdded(contact)) {
                generatePrescriptionsAndOpenPreview(contact);
            } else {
                continueContactCreation(contact);
            }
            break;
        case ONLY_PRINT:
        case ONLY_PRINT_HELENA:
        case ONLY_PDF:
        case ONLY_PDF_HELENA:
        case DO_NOT_PRINT:
        case DO_NOT_PRINT_HELENA:
            if (areNewMedicationsAdded(contact)) {
                generateAndPrintPrescriptions(contact, printOption);
            } else {
                continueContactCreation(contact);
            }
            break;
        default:
            throw new IllegalArgumentException(String.format("No implementation found for prescription type [%s]", prescriptionPreferenceType));
        }
    }

    /**
     * Printing is disabled exactly when no medication entry of the current contact is selected.
     */
    private void renderPrintButton() {
        setPrintButtonDisable(!areNewMedicationsAdded(contact));
    }

    /**
     * Keeps the prescriptions that are not selected. For example, flags true, false, false leave
     * the second and third.
     */
    private List<FXPrescription> filterPrescriptions(final List<FXPrescription> prescriptions) {
        return prescriptions.stream()
                .filter(prescription -> !prescription.getSelected())
                .collect(Collectors.toList());
    }
    /**
     * Patient and author are captured before the background task. The NIHII check runs inside that
     * task, so a missing number reaches handleCreatePrescriptionsException as
     * InvalidNihiiException instead of throwing on the calling thread.
     */
    private void generatePrescriptionsAndOpenPreview(final FXContact contact) {
        FXPatient currentPatient = contact.getPatient();
        FXUser author = context.getAuthor();

        doAsync(
                () -> {
                    // An empty or null NIHII stops generation before any prescription is built.
                    if (StringUtils.isEmpty(author.getPerson().getNihii())) {
                        throw new InvalidNihiiException();
                    }
                    List<FXPrescription> prescriptions = createPrescriptionHelper.generatePrescriptions(currentPatient, contact);
                    // Checked only when assertions are enabled: freshly generated prescriptions
                    // must not yet carry sub-contacts.
                    assert prescriptions.stream().allMatch(p -> p.getSubContacts().isEmpty());
                    return prescriptions;
                },
                (prescriptions) -> {
                    // only open the preview while a patient is still open
                    if (getPatient() != null) {
                        // The popup gets the generated list before it is activated, so it has data
                        // when it opens.
                        prescriptionPreviewPopupController.setPrescriptions(prescriptions);
                        activeControllerHelper.activateController(prescriptionPreviewPopupController);
                    }
                },
                this::handleCreatePrescriptionsException
        );
    }

    /**
     * Same NIHII guard as the preview path. The generated list is then handed on the UI callback
     * to a second asynchronous chain that persists, sends and prints.
     */
    private void generateAndPrintPrescriptions(final FXContact contact, final PrintOption printOption) {
        FXPatient currentPatient = contact.getPatient();
        FXUser author = context.getAuthor();

        doAsync(
                () -> {
                    if (StringUtils.isEmpty(author.getPerson().getNihii())) {
                        throw new InvalidNihiiException();
                    }
                    return createPrescriptionHelper.generatePrescriptions(currentPatient, contact);
                },
                (prescriptions) -> {
                    createPrescriptionsAndSendToHelenaAndRecipe(prescriptions, printOption);
                },
                this::handleCreatePrescriptionsException
        );
    }

    /**
     * All three branches re-enable the view. The NIHII case shows a localized message in the
     * record language and re-enables the view on dismissal. Validation errors are logged at INFO
     * and anything else at SEVERE, and both of these also continue the processing queue.
     */
    private void handleCreatePrescriptionsException(final Throwable exception) {
        if(exception instanceof InvalidNihiiException) {
            dialogs.messageKey("validation.error.nihii.prescription.message", "validation.error.nihii.prescription.title", getRecordLanguage(), false, value -> setViewDisable(false));
        } else if (exception instanceof RuntimeValidationException) {
            logException(exception, Level.INFO);
            dialogs.error(exception, () -> {
                setViewDisable(false);
                continueProcessingQueue();
            });
        } else {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                setViewDisable(false);
                continueProcessingQueue();
            });
        }
    }

    /**
     * Every branch still calls updateScreenAndContinueWithPrint with the last list that was
     * obtained before the failing step, so printing goes on even when an external service fails.
     * eHealth errors are first passed to listeners. Access denial and any other error show their
     * own message. A HelenaException is replaced by a generic localized Helena message.
     */
    private void handleHelenaAndRecipeException(final Throwable exception, final FXContact contact, final PrintOption printOption, final List<FXPrescription> createdPrescriptions) {
        if (exception instanceof EHealthCommunicationException eHealthCommunicationException) {
            listeners.forEach(l -> l.onEHealthCommunicationException(eHealthCommunicationException));
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
        } else if (exception instanceof AccessDeniedException) {
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            EMRApp.logException(LOG, exception, Level.WARNING);
            dialogs.messageKey("error.access.denied", null, this.getRecordLanguage(), false, null);
        } else if(exception instanceof HelenaException) {
            logException(exception, Level.WARNING);
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")), () -> {});
        } else {
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            EMRApp.logException(LOG, exception, Level.WARNING);
            dialogs.error(exception, null, I18NUtility.getMessage("medication.recipe.unavailable"));
        }
    }

    /**
     * Runs only when online and the patient has a non-blank INSS; otherwise the input list is
     * returned unchanged. The result lists the Recipe-returned prescriptions first and then the
     * rest, so order can change. For example, [A to Recipe, B not, C to Recipe] becomes [A', C',
     * B].
     */
    private List<FXPrescription> sendToRecipe(final List<FXPrescription> prescriptions, final FXPatient patient) {
        if(context.isOnline() && StringUtils.isNotBlank(patient.getPerson().getInss())) {
            Pair<List<FXPrescription>, List<FXPrescription>> recipePair = createPrescriptionHelper.filterCreateOnRecipe(prescriptions);

            List<FXPrescription> prescriptionsToRecipe = recipePair.getLeft();
            List<FXPrescription> prescriptionsNotToRecipe = recipePair.getRight();

            List<FXPrescription> prescriptionsFromRecipe = injector.getInstance(PrescriptionService.class).createAllOnRecipe(patient, prescriptionsToRecipe);
            List<FXPrescription> allPrescriptions = new ArrayList<>();
            allPrescriptions.addAll(prescriptionsFromRecipe);
            allPrescriptions.addAll(prescriptionsNotToRecipe);
            return allPrescriptions;
        }
        return prescriptions;
    }

    /**
     * Mirrors sendToRecipe for Helena, guarded by online state and the availability flag read
     * before the async chain. The returned list puts Helena results before the prescriptions that
     * were not sent.
     */
    private List<FXPrescription> sendToHelena(final List<FXPrescription> prescriptions, final FXPatient patient, final String helenaId, final boolean isHelenaAvailable) throws Exception {
        if(context.isOnline() && isHelenaAvailable) {
            Pair<List<FXPrescription>, List<FXPrescription>> helenaPair = createPrescriptionHelper.filterCreateOnHelena(prescriptions);

            List<FXPrescription> prescriptionsToHelena = helenaPair.getLeft();
            List<FXPrescription> prescriptionsNotToHelena = helenaPair.getRight();

            List<FXPrescription> prescriptionsFromHelena = injector.getInstance(HelenaService.class).sendPrescriptions(prescriptionsToHelena, patient, helenaId);
            List<FXPrescription> allPrescriptions = new ArrayList<>();
            allPrescriptions.addAll(prescriptionsFromHelena);
            allPrescriptions.addAll(prescriptionsNotToHelena);
            return allPrescriptions;
        }
        return prescriptions;
    }

    /**
     * The screen is updated only if a patient is still open, but printing always follows, even
     * after the patient is closed.
     */
    private void updateScreenAndContinueWithPrint(final FXContact contact, final List<FXPrescription> prescriptions, final PrintOption printOption) {
        if (getPatient() != null) {
            prescriptions.forEach(prescription -> updateLinkedSubContactItem(prescription.clone() ));
            refreshWithCurrentContact();
        }

        printPrescriptions(contact, prescriptions, printOption);
    }

    /**
     * Language, the chronic pain flag and the patient are read before the background task. Only
     * prescriptions with their print flag set are rendered. When online, the Recipe PDF is
     * combined into the document; offline, a plain prescriptions PDF is used. On success the
     * medication entries are deselected, so areNewMedicationsAdded reports false afterwards.
     */
    private void printPrescriptions(final FXContact contact, final List<FXPrescription> prescriptions, final PrintOption printOption) {
        Language language = getRecordLanguage();
        boolean printChronicPainDocument = isPrintChronicPainDocument();
        List<FXPrescription> printablePrescriptions = prescriptions.stream().filter(FXPrescription::getPrint).collect(Collectors.toList());
        FXPatient currentPatient = getPatient();
        doAsync(() -> {
            if(context.isOnline()) {
                File recipePdf = injector.getInstance(PrescriptionService.class).recipePdf(currentPatient, printablePrescriptions);
                File prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptionsWithRecipePdf(printablePrescriptions, recipePdf);
                printOrShow(printOption, prescriptionsFile, true);
            } else {
                File prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptions(printablePrescriptions);
                printOrShow(printOption, prescriptionsFile, false);
            }
            if (printChronicPainDocument) {
                // The current time in milliseconds is part of the name, so repeated prints do not
                // share a temp file name.
                File painMedicationDoc = FileUtils.createTmpFile("chronic_pain_medication_doc" + System.currentTimeMillis(), ".pdf", true);
                // Only FR gets the French leaflet; every other language, including null, gets the
                // NL one.
                if(language == Language.FR) {
                    InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_FR.pdf");
                    FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
                } else {
                    InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_NL.pdf");
                    FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
                }
                injector.getInstance(PrinterService.class).printLetter(painMedicationDoc);
            }

            return null;

        }, nullValue -> {
            deselectMedication(contact);
            // When the flow began from a contact save, the save is finished now. Otherwise the
            // view is re-enabled, and any non-empty print resets the preference to
            // preview-and-print.
            if (getFromContactClose()) {
                continueContactCreation(contact);
            } else {
                setViewDisable(false);
                if(prescriptions != null && !prescriptions.isEmpty()) {
                    // set the preference back to preview-and-print for the next prescriptions
                    contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
                }
            }
        }, this::handleSendPrescriptionException);
    }

    /**
     * A null file does nothing. PDF opens the file in the host's viewer. PRINTER uses printLetter
     * for the online combined file and printPrescription for the offline one. Any other option
     * does nothing.
     */
    private void printOrShow(final PrintOption printOption, final File prescriptionsFile, final boolean onFilePrinter) throws IOException, PrinterException {
        if(prescriptionsFile != null) {
            if (printOption == PrintOption.PDF) {
                hostServicesDelegate.showDocument(prescriptionsFile);
            } else if (printOption == PrintOption.PRINTER) {
                if (onFilePrinter) {
                    injector.getInstance(PrinterService.class).printLetter(prescriptionsFile);
                } else {
                    injector.getInstance(PrinterService.class).printPrescription(prescriptionsFile);
                }
            }
        }
    }

    /**
     * Visits the whole contact to collect medication entries and returns true if any is selected.
     * A contact without medication entries gives false.
     */
    private boolean areNewMedicationsAdded(final FXContact contact) {
        FindMedicationEntriesVisitor medicationEntriesVisitor = new FindMedicationEntriesVisitor();
        contact.accept(medicationEntriesVisitor);
        return medicationEntriesVisitor.getMedicationEntries().stream().anyMatch(me -> me.getSelected());
    }

    /**
     * Runs three dependent background steps: link and persist, then Recipe, then Helena. Each
     * step's result feeds the next. If Recipe fails, printing goes on with the persisted list. If
     * Helena fails, the error is wrapped in HelenaException and printing goes on with the Recipe
     * result. Helena id and availability are read before the chain starts.
     */
    private void createPrescriptionsAndSendToHelenaAndRecipe(final List<FXPrescription> prescriptions, final PrintOption printOption) {
        FXContact currentContact = getContact();
        FXPatient currentPatient = getPatient();
        String helenaId = context.getHelenaIdFor(currentPatient);
        boolean isHelenaAvailable = context.isHelenaAvailableFor(currentPatient);
        doAsync(() -> {
            // Sub-contact linking happens before PrescriptionService.create, so the prescriptions
            // are linked when they are persisted.
            prescriptions.forEach(subContactBehaviourHelper::linkCurrentSubContact);
            return injector.getInstance(PrescriptionService.class).create(currentPatient, prescriptions);
        }, createdPrescriptions -> {
            doAsync(() -> sendToRecipe(createdPrescriptions, currentPatient), doneRecipe -> {
                doAsync(() -> sendToHelena(doneRecipe, currentPatient, helenaId, isHelenaAvailable), doneHelena -> {
                    updateScreenAndContinueWithPrint(currentContact, doneHelena, printOption);
                }, ex -> {
                    handleHelenaAndRecipeException(new HelenaException(ex.getLocalizedMessage(), ex), currentContact, printOption, doneRecipe);
                });
            }, ex -> {
                handleHelenaAndRecipeException(ex, currentContact, printOption, createdPrescriptions);
            });
        }, this::handleCreatePrescriptionsException);
    }

    /**
     * After the error dialog is dismissed, the view is re-enabled, the queue continues and
     * listeners are asked to open the prescription overview.
     */
    private void handleSendPrescriptionException(final Throwable exception) {
        EMRApp.logException(LOG, exception, Level.SEVERE);
        dialogs.error(exception, () -> {
            setViewDisable(false);
            continueProcessingQueue();
            listeners.forEach(l -> l.onOpenPrescriptionOverview());
        });
    }

    /**
     * Clears the selection on every medication entry so the same entries are not prescribed again.
     */
    private void deselectMedication(final FXContact contact) {
        FindMedicationEntriesVisitor medicationEntriesVisitor = new FindMedicationEntriesVisitor();
        contact.accept(medicationEntriesVisitor);
        medicationEntriesVisitor.getMedicationEntries().forEach(me -> me.setSelected(false));
    }

    /**
     * Insurance data and the tarif flags are read before the save, so the callback uses the values
     * from the moment the save began. After a successful save it refreshes the summary if a
     * recurrence was produced, notifies sub-contact items and then goes through tarification or
     * directly to afterTarification.
     */
    private void continueContactCreation(final FXContact contact) {
        SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);
        FXHealthInsurance currentHealthInsurance = getHealthInsurance();
        FXInsuranceCurrentData currentInsuranceCurrentData = getInsuranceCurrentData();
        boolean tarifPlusEFact = isTarifPlusEFact();
        boolean tarifPlusPatient = isTarifPlusPatient();

        // Turned off for the whole save so sub-contact event links are not processed while the
        // visitor writes the contact.
        subContactController.setDisableLinkToEvents(true);
        doAsync(() -> {
            contact.accept(saveContactVisitor);
            return null;
        }, nullValue -> {
            trackMatomoContact(contact);
            subContactController.setDisableLinkToEvents(false);

            if (saveContactVisitor.getRecurrence() != null) {
                refreshSummaryPane();
            }

            // notify the sub-contact items that the contact is saved
            notifySubContactItemsSaved(saveContactVisitor);

            if (isTarificationEnabled()) {
                continueAfterUpdateThirdPayerOverride(currentHealthInsurance, currentInsuranceCurrentData, tarifPlusEFact, tarifPlusPatient, contact);
            } else {
                afterTarification(contact, tarifPlusEFact, tarifPlusPatient);
            }

            // Runs after either tarification path has been entered, on the success path only. A
            // failed save goes to onFailureWithConflict instead.
            continueProcessingQueue();
        }, exception -> {
            subContactController.setDisableLinkToEvents(false);
            onFailureWithConflict.response(exception);
        });
    }

    /**
     * Requires both an eFact third-payer case and an existing tarif-plus session key.
     */
    private boolean canOpenTarifPlus(final boolean eFactThirdPayer) {
        return eFactThirdPayer && context.getTarifPlusApplicationSessionKey() != null;
    }

    /**
     * Re-enables the view before listeners hear of the save, passing along the tarif-plus flags
     * captured before saving.
     */
    private void afterTarification(final FXContact contact, final boolean withTarifPlusEFact, final boolean withTarifPlusPatient) {
        setViewDisable(false);
        listeners.forEach(l -> l.onContactSaved(contact, withTarifPlusEFact, withTarifPlusPatient));
    }

    /**
     * Specialists need advanced tarif plus. Non-specialists need to be a caregiver or GP in
     * training with tarif plus enabled. For example, a specialist without the advanced setting
     * gets false even if also a caregiver.
     */
    private boolean isTarificationEnabled() {
        return (context.getContext().isSpecialist() && context.isAdvancedTarifPlusEnabled()) ||
                ((context.isCaregiver() || context.isGPInTraining()) && isTarifPlusEnabled() && !context.getContext().isSpecialist());
    }

    /**
     * Returns false for document processing, file update, email, import, prescription and
     * deliberation contacts. Otherwise, including a null type, the result is whether the user is a
     * caregiver or GP in training. excludedType is reassigned so each nested check compares
     * against the next excluded type.
     */
    private boolean isTarificationEnabled(final ContactType contactType) {
        ContactType excludedType = ContactType.DOCUMENT_PROCESSING;
        if(excludedType != contactType) {
            excludedType = ContactType.FILE_UPDATE;
            if(excludedType != contactType) {
                excludedType = ContactType.EMAIL;
                if(excludedType != contactType) {
                    excludedType = ContactType.IMPORT;
                    if(excludedType != contactType) {
                        excludedType = ContactType.PRESCRIPTION;
                        if(excludedType != contactType) {
                            excludedType = ContactType.DELIBERATION;
                            if(contactType != excludedType) {
                                return context.isCaregiver() || context.isGPInTraining();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when contactType matched one of the six excluded types.
        return false;
    }
}
