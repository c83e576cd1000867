/*
 * Drives the popup that lists custom library documents and patient guidelines for one patient. It
 * reacts to view events by opening documents, downloading guideline PDFs or sending a guideline to
 * the patient through HelenaService. The caller sets the patient, which also fixes the record
 * language, and the model; activate then pushes patient and language to the view and attaches it.
 * Slow work such as writing temporary files, downloading and saving letters runs through doAsync,
 * and results reach registered listeners from the completion callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CustomLibraryDocumentPopupView;
import be.seldetor.emr.client.view.CustomLibraryDocumentPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.ws.ExternalFileDownloader;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CustomLibraryDocumentPopupControllerImpl extends ControllerWithListenersImpl<CustomLibraryDocumentPopupControllerListener> implements CustomLibraryDocumentPopupController, CustomLibraryDocumentPopupViewListener {

	/**
	 * This view is registered as a listener in the constructor, and user actions on it arrive as
	 * calls to the view-listener methods below.
	 */
	protected final CustomLibraryDocumentPopupView customLibraryDocumentPopupView;
	protected final HostServicesDelegate hostServicesDelegate;
	private final SubContactBehaviourHelper subContactBehaviourHelper;

	/**
	 * Set through setPatient and read by the letter-building code, which needs it to be non-null.
	 */
	private FXPatient patient;
	/**
	 * Derived from the patient context in setPatient, never read back from the view.
	 */
	private Language language;
	
	@Inject
	public CustomLibraryDocumentPopupControllerImpl(final CustomLibraryDocumentPopupView customLibraryDocumentPopupView, final Injector injector,
			final LocalContext context, final Dialogs dialogs, final HostServicesDelegate hostServicesDelegate, final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, customLibraryDocumentPopupView);
		this.customLibraryDocumentPopupView = customLibraryDocumentPopupView;
		this.hostServicesDelegate = hostServicesDelegate;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		// Registering here rather than in activate means the view reports to this controller for
		// its whole lifetime, across activate and deactivate cycles.
		this.customLibraryDocumentPopupView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
        // Patient and language are pushed before attach, so the view already has them when it is
        // shown.
        this.customLibraryDocumentPopupView.setPatient(getPatient());
        this.customLibraryDocumentPopupView.setRecordLanguage(getRecordLanguage());
		this.customLibraryDocumentPopupView.attach();
	}

	@Override
	public void deactivate() {
	    // Clears in the reverse order of activate and detaches before super.deactivate, so the
	    // view holds no patient or language once deactivated.
	    this.customLibraryDocumentPopupView.setRecordLanguage(null);
	    this.customLibraryDocumentPopupView.setPatient(null);
		this.customLibraryDocumentPopupView.detach();
		super.deactivate();
	}
	
    @Override
    public void onClose() {
        // Listeners hear a cancel before the view is closed with done.
        this.listeners.forEach(l -> l.onDocumentCancel());
        this.customLibraryDocumentPopupView.done();
    }
    
    @Override
    public void openSelectedDocument(final FXLibraryDocumentData libraryDocumentData) {
	    this.doAsync(() -> {
	    	// The background step writes embedded content to a temporary file, and with no content
	    	// it returns null so the completion step falls back to the hyperlink. When there is
	    	// neither content nor a non-blank hyperlink, nothing opens.
	    	byte[] binaryContent = libraryDocumentData.getBinaryContent();
	    	if (binaryContent != null) {
	            return FileUtils.createTmpFileWithContent(libraryDocumentData.getMediaType(), libraryDocumentData.getBinaryContent(), true);
	    	}

			return null;
	    }, file -> {
	        if (file != null) {
	        	this.hostServicesDelegate.showDocument(file);
	        } else if (StringUtils.isNotBlank(libraryDocumentData.getHyperlink()) ) {
	        	this.hostServicesDelegate.showDocument(libraryDocumentData.getHyperlink());
	        }
	    });
    }
    
    @Override
    public void openSelectedPatientGuideline(final FXLibraryDocumentData libraryDocumentData) {
        // Guidelines are opened from their hyperlink only, and any binary content on the data is
        // not used here.
        onDownloadAndOpenFile(libraryDocumentData.getHyperlink());
    }
    
    @Override
    public void onLibraryDocumentCancel() {
        this.listeners.forEach(l -> l.onDocumentCancel());
        this.customLibraryDocumentPopupView.done();
    }
    
    @Override
    public void sendPatientGuidelineToHelena(final FXLibraryDocumentData document) {
        // The letter is built, its linked health approaches are updated and it is saved before
        // sending, so HelenaService receives the saved letter. Listeners then get whatever
        // sendDocument returns.
        this.doAsync(() -> {
			FXLetter newLetter = createNewHelenaLetterForPatientGuideline(document);
			FXLetterUtility.updateLinkedHealthApproaches(newLetter, true, subContactBehaviourHelper, patient, context);
			FXLetter savedLetter = FXLetterUtility.saveLetter(newLetter, injector);
            // The recipient id comes from the privacy configuration of this patient's context.
            return injector.getInstance(HelenaService.class).sendDocument(savedLetter, this.getPatient(), this.context.getPatientContext(this.getPatient()).getPrivacyConfiguration().getHelenaId());
        }, letter -> {
        	this.listeners.forEach(l ->l.onCustomLibraryDocumentCreated(letter));
        });
    }
    
    @Override
    public void onPrint(final FXLibraryDocumentData document) {
    	// Printing opens the document in the host viewer, with the same content-or-hyperlink
    	// choice as openSelectedDocument.
    	this.openSelectedDocument(document);
    }
    
    @Override
    public void onDownloadHyperlinkPdf(final String hyperlink) {
        this.onDownloadAndOpenFile(hyperlink);
    }
    
    private void onDownloadAndOpenFile(final String file) {
        // showDocument runs inside the background task, and the completion step has nothing left
        // to do, so it is empty.
        this.doAsync(() -> {
        	this.hostServicesDelegate.showDocument(file);
            return null;
        },
        v -> {});
    }
    
    @Override
	public void setModel(final List<FXLibraryDocumentData> customLibraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
    	this.customLibraryDocumentPopupView.setModel(customLibraryDocuments, patientGuidelines);
    }
    
    private FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// With a null patient the previously stored language stays in place; deactivate clears
		// only the view's copy.
		if (patient != null) {
			this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
		}
	}
    
    private Language getRecordLanguage() {
        return this.language;
    }
    
    private void setRecordLanguage(final Language language) {
        this.language = language;
    }
    
    private FXLetter createNewHelenaLetterForPatientGuideline(final FXLibraryDocumentData libraryDocument) {
        // Builds an outgoing, final, encrypted A4 letter dated now. Its text is the guideline
        // title and its conclusion is the localized message with that title filled in. Requires a
        // patient to be set, because its record language is read.
        FXLetter letter = new FXLetter();

        letter.setFromLocation(FXLetterUtility.buildUserLetterLocation(this.context.getUser()));
        letter.setActionDate(new Date());
        letter.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        letter.setDirection(LetterDirectionType.OUT);
        letter.setSize(LetterTemplateSize.A4);
        letter.setStatus(StatusType.ACTIVE);
        letter.setType(LetterType.HELENA_MESSAGE);
        letter.setConfidentiality(this.context.getUser().getConfidentiality());
        letter.setReviewState(LetterStatusOUTType.FINAL);
        letter.setPatient(this.getPatient());
        letter.setEncrypted(true);
        letter.setImportant(false);

        letter.setFreeTextContent(libraryDocument.getTitle());
        letter.setLanguage(this.getPatient().getRecordLanguage());
        letter.setOrigin(LetterOriginType.QUAROMEX);
        letter.setHelenaConclusion(I18NUtility.getMessageForLanguage("library.overview.patientguidelines.helenamessage", this.getPatient().getRecordLanguage(), libraryDocument.getTitle()));

        FXLetterDocument document = new FXLetterDocument();
        document.setLetter(letter);
        document.setType(LetterDocumentType.ATTACHMENT);
        // The PDF is downloaded here synchronously, and this private method is called only from
        // the background step of sendPatientGuidelineToHelena.
        document.setBinaryContent(downloadPatientGuidelinePdf(libraryDocument.getHyperlink()));
        document.setMediaType("application/pdf");
        letter.getDocuments().add(document);
		FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(this.getPatient());

        // The letter is still saved and sent when newPatientReceiver returns null, just without a
        // patient receiver.
        if (receiver != null) {
            // The receiver is marked by setPatientReceiverToHelena before it is added to the
            // letter.
            FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
            letter.getLetterReceivers().add(receiver);
        }
        
        return letter;
    }
    
    protected byte[] downloadPatientGuidelinePdf(final String hyperlink) {
    	// Appends a fixed suffix to the hyperlink, so "guide-1" becomes "guide-1/pdf". The method
    	// is protected so a subclass can change where the bytes come from.
    	return this.injector.getInstance(ExternalFileDownloader.class).download(hyperlink + "/pdf");
    }
}
