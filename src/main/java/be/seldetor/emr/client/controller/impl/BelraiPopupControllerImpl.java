/*
 * Runs a browser popup that signs the user into the site configured as belrai.url and files each
 * download from it as a letter on the current patient. On activation, a single sign-on HTML page
 * is built in the background from a classpath template. The template is filled with a SAML
 * assertion from STSService plus two configured URLs, and the page is loaded into the view only if
 * the controller is still active. A downloaded file becomes an incoming BELRAI letter whose
 * receiver is the logged-in user; its linked health approaches are updated and it is saved before
 * listeners get the saved letter. setPatient must be called before a download, since the letter's
 * language and patient come from that field.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BelraiPopupController;
import be.seldetor.emr.client.controller.BelraiPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.BrowserPopupView;
import be.seldetor.emr.client.view.BrowserPopupViewListenerBrowser;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusINType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BelraiPopupControllerImpl
extends ControllerWithListenersImpl<BelraiPopupControllerListener>
implements BelraiPopupController, BrowserPopupViewListenerBrowser {

    private final BrowserPopupView browserPopupView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * Set by the caller and read when a file is downloaded. onFileDownloaded reads it once before
     * the task starts, so a later setPatient does not change a save already running.
     */
    private FXPatient patient;

    @Inject
    public BelraiPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final BrowserPopupView view,
            final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.browserPopupView = view;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------

    @Override
    public void activate() {
        super.activate();
        // Only starts the background page build; the view is attached right away and the page
        // arrives later.
        loadBelraiWebsite();
        browserPopupView.attach();
        // The listener is added after attach here and removed before detach in deactivate.
        browserPopupView.addListener(this);
    }

    @Override
    public void deactivate() {
        browserPopupView.removeListener(this);
        browserPopupView.detach();
        super.deactivate();
    }

    // ---------------------------------------------------------------------------------------------
    // VIEW LISTENER METHODS
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onWebViewLocationChanged(String newLocation) {}

    @Override
    public void onFileDownloaded(File file) {
        FXPatient patient = getPatient();
        doAsync(
                () -> {
                    FXLetter letter = createLetter(patient, file);
                    FXLetterUtility.updateLinkedHealthApproaches(letter, false, subContactBehaviourHelper, patient, context);
                    // Letter creation, health approach linking and saving all run inside the
                    // background task; listeners get the letter as returned by saveLetter.
                    return FXLetterUtility.saveLetter(letter, injector);
                },
                savedLetter -> listeners.forEach(l -> l.onBelraiDownloaded(savedLetter)));
    }

    // ---------------------------------------------------------------------------------------------
    // GETTERS & SETTERS
    // ---------------------------------------------------------------------------------------------

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    // ---------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onPopupClose() {
        // Also called after an eHealth communication failure, so listeners are told to close the
        // popup in that case too.
        listeners.forEach(l -> l.onCloseBelrai());
    }

    private void loadBelraiWebsite() {
        // The endpoint and relay state come from configuration; the assertion is only added later,
        // in the background task.
        final String url = Configuration.getProperty("endpoint.sts.saml2.assertion");
        final String belraiURL = Configuration.getProperty("belrai.url");

        final Map<String, Object> vars = new HashMap<>();
        vars.put("url", url);
        vars.put("relayState", belraiURL);

        doAsyncOnline(
                () -> {
                    // Generated inside the task because it needs a call to STSService, and put
                    // into the same map the template is filled from.
                    final String samlAssertion = injector.getInstance(STSService.class).generateSamlAssertion();
                    vars.put("samlAssertion", samlAssertion);
                    final String templatePath = "/templates/sso/sso.mv";
                    try(final InputStream is = BelraiPopupControllerImpl.class.getResourceAsStream(templatePath)) {
                        final String template = IOUtils.readCharacterStream(is);

                        // Returns the template text with url, relayState and samlAssertion
                        // substituted by TemplatingUtils.
                        return TemplatingUtils.replaceContents(template, vars);
                    }
                },
                ssoBelraiPage -> {
                    // Skips loading if the controller was deactivated while the page was being
                    // built.
                    if(isActive()) {
                        // The download callback is installed before the page is loaded.
                        browserPopupView.addDownloadCallback();
                        browserPopupView.loadHtml(ssoBelraiPage);
                    }
                },
                exception -> {
                    // The view is re-enabled for every failure; eHealth failures go to listeners
                    // and then close the popup, while others show an error dialog.
                    setViewDisable(false);
                    if(exception instanceof EHealthCommunicationException) {
                        EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                        listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                        onPopupClose();
                    }else {
                        dialogs.error(exception, () -> setViewDisable(false));
                    }
                });
    }

    @SuppressWarnings("resource")
    private FXLetter createLetter(FXPatient patient, File file) {
        try {
            // Reads the whole downloaded file into memory.
            final byte[] bytes = org.apache.commons.io.IOUtils.toByteArray(file.toURI());

            final FXLetterDocument letterDocument = new FXLetterDocument();
            letterDocument.setType(LetterDocumentType.ATTACHMENT);
            // The title is made distinct by the current milliseconds, as 'belrai_<millis>.pdf',
            // and the media type is set to PDF.
            letterDocument.setTitle("belrai_%d.pdf".formatted(System.currentTimeMillis()));
            letterDocument.setBinaryContent(bytes);
            letterDocument.setMediaType("application/pdf");

            final FXLetter letter = new FXLetter();
            // Uses the patient's record language for both the free text and the letter language,
            // so patient must be non-null here.
            letter.setFreeTextContent(I18NUtility.getMessageForLanguage("Belrai.title", patient.getRecordLanguage()));
            letter.setActionDate(new Date());
            letter.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
            letter.setType(LetterType.BELRAI);
            letter.setDirection(LetterDirectionType.IN);
            letter.setReviewState(LetterStatusOUTType.FINAL);
            letter.setConfidentiality(ConfidentialityType.C6);
            letter.setStatus(StatusType.ACTIVE);
            letter.setPatient(patient);
            letter.setManuallyEntered(false);
            letter.setSize(LetterTemplateSize.A4);
            letter.setLanguage(patient.getRecordLanguage());
            // we don't know the sender of the letter so we put the currently logged in user who is adding the letter
            // in the system
            letter.getLetterReceivers().add(createLetterReceiver(letter));
            letter.getDocuments().add(letterDocument);
            letter.setOrigin(LetterOriginType.IMPORT);

            return letter;
        }catch(IOException ex) {
            // Wrapped in an unchecked exception so it leaves the background task as a failure.
            throw new IllegalStateException("Could not integrate letter", ex);
        }
    }

    private FXLetterReceiver createLetterReceiver(FXLetter letter) {
        // The logged-in user's person fills the receiver location, which is always typed as DOCTOR
        // and marked unread.
        final FXUser user = context.getUser();
        final FXPerson currentPerson = user.getPerson();

        // we have no sender so we are our own letter receiver
        final FXLetterLocation location = new FXLetterLocation();
        location.setFirstName(currentPerson.getFirstName());
        location.setLastName(currentPerson.getLastName());
        location.setNihii(currentPerson.getNihii());
        location.setInss(currentPerson.getInss());
        location.setType(QualityType.DOCTOR);

        final FXLetterReceiver receiver = new FXLetterReceiver();
        receiver.setLocation(location);
        receiver.setStatus(LetterStatusINType.UNREAD);
        receiver.setType(LetterReceiverType.TO);
        // The receiver points back to its letter, matching the add to getLetterReceivers in
        // createLetter.
        receiver.setLetter(letter);

        return receiver;
    }
}
