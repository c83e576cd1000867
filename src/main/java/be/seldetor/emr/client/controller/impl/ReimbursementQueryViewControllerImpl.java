/*
 * Runs the reimbursement (insurability) query screen: it holds the patient, the request model and
 * the record language, and pushes each into the view while the controller is active. A search
 * starts up to two background calls, one for the insurability check and one for the MyCareNet GMD
 * consult. Which calls run depends on the user's read rights and a context flag. Both calls report
 * to one shared counter, which re-enables the view once every started call has answered, whether
 * it succeeded or failed. Results and errors are turned into localized messages for the view.
 * Email, link, PDF and INSS-change actions are forwarded to the host services or to the registered
 * listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.ReimbursementQueryViewController;
import be.seldetor.emr.client.controller.ReimbursementQueryViewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReimbursementQueryView;
import be.seldetor.emr.client.view.ReimbursementQueryViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGMRFault;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Serves both as the controller other code drives and as the listener of its own view, registering
 * itself on activate and removing itself on deactivate.
 */
public class ReimbursementQueryViewControllerImpl extends ControllerWithListenersImpl<ReimbursementQueryViewControllerListener> implements ReimbursementQueryViewController, ReimbursementQueryViewListener {
   
    protected final PDFCreationService pdfCreationService;
    
    private final ReimbursementQueryView reimbursementQueryView;
    
    private final AccessManager accessManager;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Checked on each search: without this read right the insurability search is not started at
     * all.
     */
    private final AccessAttributes readAccessAttributesForInsurance = new AccessAttributesBuilder()
    		.moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
            .crudTypes(CRUDType.READ).build();
    
    /**
     * Checked on each search together with the context's auto-integrate flag; both must be true
     * for the MyCareNet GMD consult to start.
     */
    private final AccessAttributes readAccessAttributesForGMR = new AccessAttributesBuilder()
    		.moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
            .crudTypes(CRUDType.READ).build();

    private FXPatient patient;

    private FXReimbursementRequest model;

    private VISupport contactInformation;

    private String errorMailBody;

    private FXInsurabilityResponse insurabilityResponse;

    private Language recordLanguage;

    private List<String> insurabilityErrorMessages;

    private String errorDetailMessage;
    
    private String gmrErrorMessage;

    /**
     * Number of answers (success or failure) received for the current search; reset to 0 once it
     * reaches searchCallsCounter.
     */
    private int searchResponseCounter = 0;
    
    /**
     * Number of background calls the current search started, 0 to 2; set in onSearch before each
     * call is launched.
     */
    private int searchCallsCounter = 0;

    /**
     * Failure handler shared by the GMD consult. It counts the failure as a response first, so the
     * view is re-enabled even when the call fails. eHealth communication errors go to the
     * listeners, and everything else is logged as SEVERE and shown in an error dialog.
     */
    private final CallResponse<Throwable> onFailureForInformation = new CallResponse<Throwable>() {
        @Override
        public void response(final Throwable exception) {
        	incrementSearchResponseCounter();

        	if (exception instanceof EHealthCommunicationException) {
                EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            } else {
                logException(exception, Level.SEVERE);
                dialogs.error(exception, () -> {
                    // done!
                });
            }
            
        }
    };
    
    @Inject
    public ReimbursementQueryViewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
    		final ReimbursementQueryView reimbursementQueryView,
    		final AccessManager accessManager, final HostServicesDelegate hostServicesDelegate,
    		final PDFCreationService pdfCreationService
            ) {
        super(injector, context, dialogs, reimbursementQueryView);
        this.reimbursementQueryView = reimbursementQueryView;
        this.accessManager = accessManager;
        this.hostServicesDelegate = hostServicesDelegate;
        this.pdfCreationService = pdfCreationService;
    }

    /** Initializing *******************************************************************/

    @Override
    public void activate() {
        super.activate();

        clearErrorMessages();

        // Restores the disabled state kept by the controller, so a view re-attached while a search
        // is still running stays locked.
        updateViewDisable(isViewDisable());

        // Model and language are pushed here because the setters only reach the view while the
        // controller is active.
        reimbursementQueryView.setRecordLanguage(getRecordLanguage());
        final FXReimbursementRequest model = getModel();
        reimbursementQueryView.setSearchModel(model);
        reimbursementQueryView.addListener(this);
        reimbursementQueryView.attach();

    }

    @Override
    public void deactivate() {
        // Resets every part of the view this controller fills before detaching, so the next
        // activation does not show the previous patient's results or errors.
        reimbursementQueryView.setSearchModel(null);
        reimbursementQueryView.setInsurabilityErrorMessages(null);
        reimbursementQueryView.setInsuranceContactInformation(null);
        reimbursementQueryView.setResultModel(null, true, true, false);
        reimbursementQueryView.setGMR(null, false);
        reimbursementQueryView.setGMRErrorMessage(null);
        reimbursementQueryView.detach();
        reimbursementQueryView.removeListener(this);
        // Unlocks the view when leaving, so it is not left disabled if a search was still pending.
        updateViewDisable(false);
        super.deactivate();
    }

    /** ReimbursementQueryViewListener *************************************************/

    @Override
    public void onSearch() {        
    	// Wipes the previous search's messages from the view; the stored error mail body is not
    	// part of this reset.
    	clearErrorMessages();
    	
    	searchCallsCounter = 0;

        boolean insuranceReadRight = accessManager.hasAccess(readAccessAttributesForInsurance);
        boolean gmrReadRight = accessManager.hasAccess(readAccessAttributesForGMR);

        // The GMD result flag is also passed to the insurability search as
        // hideMedicalMemberDataBox, so the medical member box is hidden whenever the GMD consult
        // runs alongside it.
        boolean searchMyCareNetGMD = gmrReadRight && context.getAutoIntegrateMyCareNetGMR();
        setViewDisable(true);
        if(insuranceReadRight) {
        	// Each started call adds one to the expected total. Example: insurance and GMR rights
        	// plus auto-integrate give 2 calls; the first answer brings searchResponseCounter to 1
        	// and the second to 2, which equals the total and unlocks the view.
        	searchCallsCounter++;
        	searchMutuality(searchMyCareNetGMD);
        }

        if(searchMyCareNetGMD) {
        	searchCallsCounter++;
        	searchMyCarenetGMD();
        }
    }

    public FXReimbursementRequest getModel() {
        return model;
    }

    @Override
    public void setModel(final FXReimbursementRequest model) {
        // Stores the model even while inactive; activate pushes it to the view later.
        this.model = model;
        if (isActive()) {
            reimbursementQueryView.setSearchModel(model);
        }
    }
    
    @Override
    public void onEmailClicked(final String emailAddress) {
        // Does nothing until an insurability response with a message fault has produced a mail
        // body. In that case a patient is expected to be set, since its person is read without a
        // null check.
        String errorMailBody = getErrorMailBody();

        if (errorMailBody != null) {
            final FXPatient patient = getPatient();
            // The subject argument is the last name followed by the INSS in brackets when present,
            // e.g. "<lastName>(<inss>)", or just the last name if the INSS is blank.
            final StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
            if (StringUtils.isNotBlank(patient.getPerson().getInss())) { 
                patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
            }
            
            hostServicesDelegate.mailTo(emailAddress, I18NUtility.getMessageForLanguage("insurance.overview.question", getRecordLanguage(), patientInfo.toString()), errorMailBody);
        }
    }

    @Override
    public void onHyperlinkClicked(final String link) {
        hostServicesDelegate.showDocument(link);
    }
    
    @Override
    public void onDownloadWMHClicked() {
        // Reads the last insurability response, so a search must have returned before this action
        // is used. Values are read on the calling thread and captured by the background task.
        FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
        Language language = getRecordLanguage();
                
        FXUser currentUser = context.getUser();
        // The attestation PDF is built in the background and the resulting file is then opened
        // with the host's document viewer.
        doAsync(() -> pdfCreationService.createWMHAttest(healthInsurance, currentUser, language),
                // We directly open the pdf
                file -> hostServicesDelegate.showDocument(file));
    }

    @Override
    public void onChangeINSS(final String newINSS) {     
        final FXPatient patient = getPatient();
        if (StringUtils.isNotBlank(newINSS) && patient != null) {
            // The new INSS is set on the person returned by clone() rather than on the patient's
            // own person, and that person is handed to the listeners. Blank input or no patient is
            // ignored.
            FXPerson newPerson = patient.getPerson().clone();
            newPerson.setInss(newINSS);
            listeners.forEach(l -> l.onChangeINSS(newPerson));
        }
        
    }

    /** Getters / Setters  *************************************************************/

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A null patient leaves the record language as it was; otherwise the language comes from
        // that patient's context.
        this.patient = patient;
        if(patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected List<String> getInsurabilityErrorMessages() {
        return insurabilityErrorMessages;
    }

    protected void setInsurabilityErrorMessages(final List<String> insurabilityErrorMessages) {
        this.insurabilityErrorMessages = insurabilityErrorMessages;
        // Same pattern as the other setters: the field always keeps the value, and the view is
        // only updated while active.
        if (isActive()) {
            reimbursementQueryView.setInsurabilityErrorMessages(insurabilityErrorMessages);
        }
    }
    
    protected String getGmrErrorMessage() {
        return gmrErrorMessage;
    }

    protected void setGmrErrorMessage(final String gmrErrorMessage) {
        this.gmrErrorMessage = gmrErrorMessage;
        if (isActive()) {
            reimbursementQueryView.setGMRErrorMessage(gmrErrorMessage);
        }
    }

    protected String getErrorDetailMessage() {
        return errorDetailMessage;
    }

    protected void setErrorDetailMessage(final String errorDetailMessage) {
        this.errorDetailMessage = errorDetailMessage;
        if (isActive()) {
            reimbursementQueryView.setErrorDetailMessage(this.errorDetailMessage);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            reimbursementQueryView.setRecordLanguage(recordLanguage);
        }
    }

    /** Private Methods ****************************************************************/

    private void clearErrorMessages() {
        // Each setter also clears the matching part of the view when active.
        setInsurabilityErrorMessages(null);
        setErrorDetailMessage(null);
        setGmrErrorMessage(null);
    }
    
    private void searchMyCarenetGMD() {
    	
        // The service is looked up from the injector for each consult, and the model and patient
        // are read inside the background task, at the time it runs.
        doAsync(
	        () ->  injector.getInstance(MyCareNetGMDService.class).consult(getModel(), this.getPatient()),
	        response -> {        	
	                // Counted before any result handling, so the view is unlocked even if handling
	                // the faults below throws.
	                incrementSearchResponseCounter();
	                if (response != null) {
	                	
	                	// A contact person means a GMR holder was found, and it is shown even if
	                	// faults are also present.
	                	if (response.getContactPerson() != null) {
	                		reimbursementQueryView.setGMR(response, false);
	                	}
	                		
                		// No holder and no faults gives the localized "no GMR" message. A response
                		// with a holder and no faults produces no message.
                		if(response.getContactPerson() == null && response.getFault().isEmpty()) {                			
                			setGmrErrorMessage(I18NUtility.getMessageForLanguage("reimbursement.gmr.query.error.nogmr", getRecordLanguage()));
                		}
                		else if (response.getFault() != null && !response.getFault().isEmpty()) {	                		
	                		// The description and field labels are looked up once and reused for
	                		// every fault line.
	                		String description = I18NUtility.getMessageForLanguage("Mycarenet.gmr.error.description", getRecordLanguage());
	                		
	                		StringBuilder errorMessage = new StringBuilder();
	                		String location = I18NUtility.getMessageForLanguage("Mycarenet.gmr.error.field", getRecordLanguage());
	                		
	                		for (final FXGMRFault fault : response.getFault()) {	                			
	                			if(StringUtils.isNotEmpty(fault.getFaultCode())) {	                				
	                				// Codes containing "SOA" take their message key from the text
	                				// after the first four characters. Example: "SOA-01002" gives
	                				// substring(4) = "01002", so the key is
	                				// "Mycarenet.error.SOA.01002".
	                				if(fault.getFaultCode().contains("SOA")) {
	                					errorMessage.append(fault.getFaultCode() + ":" + I18NUtility.getMessageForLanguage("Mycarenet.error.SOA." + fault.getFaultCode().substring(4), getRecordLanguage()) + "\n");
	                					// This code throws with the text built so far, so the
	                					// remaining faults are skipped and no GMR error message is
	                					// set.
	                					if("SOA-01002".equals(fault.getFaultCode())) {
                							throw new NoTherapeuticRelationException(errorMessage.toString());
                						}
	                				}
	                				else if(StringUtils.isNumeric(fault.getFaultCode())) {	 
	                					errorMessage
	                							.append(fault.getFaultCode())
	                							.append(":")
	                							.append(I18NUtility.getMessageForLanguage("Mycarenet.gmr.error." + fault.getFaultCode(), getRecordLanguage()))
	                							.append("\n");
	                				}
	                			}
	                			
	                			// Each fault can add up to three lines (code, description, URL),
	                			// each ending in "\n" and joined into one message.
	                			if(StringUtils.isNotEmpty(fault.getFaultDescription())) {
	                				errorMessage
	                					.append(description)
	                					.append(":")
	                					.append(fault.getFaultDescription())
	                					.append("\n");
	                			}
	                			
	                			if(StringUtils.isNotEmpty(fault.getFaultUrl())) {
	                				errorMessage
	                					.append(location)
	                					.append(":")
	                					.append(fault.getFaultUrl())
	                					.append("\n");
	                			}
	                			
	                		}
							setGmrErrorMessage(errorMessage.toString());
	                	}
	                		           
	             }
	        },
	        onFailureForInformation,
	        false);

    }

    private void searchMutuality(final boolean hideMedicalMemberDataBox) {
    	// Patient and model are read once on the calling thread, so the request uses the values
    	// current when the search started.
    	final FXPatient patient = getPatient();
    	final FXReimbursementRequest model = getModel();
    	
        doAsync(
            () ->  injector.getInstance(GenericInsurabilityService.class).findInsurability(patient, model),
            response -> {
                // The result is shown before the response is counted. The view therefore unlocks
                // only after the result and its messages are in place.
                setInsurabilityResponse(response, hideMedicalMemberDataBox);
                processResponse(response);
                incrementSearchResponseCounter();
            },
            exception -> {
                // Same handling as onFailureForInformation: the failure still counts as a
                // response, so the view is unlocked.
                incrementSearchResponseCounter();
                if (exception instanceof EHealthCommunicationException) { 
                    EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                    listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                } else {
                    logException(exception, Level.SEVERE);
                    dialogs.error(exception, () -> {
                        // done!
                    });
                }
            }, false);
    }



    /**
     * Synchronized because answers from the two background calls may arrive on different threads
     * and both update the counter.
     */
    private synchronized void incrementSearchResponseCounter() {
        searchResponseCounter++;

        // Equality is tested rather than greater-or-equal, and the counter is reset on a match so
        // the next search starts from 0.
        if(searchResponseCounter == searchCallsCounter) {
        	searchResponseCounter = 0;
        	setViewDisable(false);
        }
    }

    private void processResponse(final FXInsurabilityResponse insurabilityResponse) {
        final List<String> errorMessages = new ArrayList<>(2);
        String errorDetailMessage;

        // A PCSW insurance type gives the "unknown person" message plus a two-line detail text
        // joined by the platform line separator.
        if (insurabilityResponse.getType() != null && insurabilityResponse.getType() == InsuranceType.PCSW) {
            errorMessages.add(I18NUtility.getMessageForLanguage("Mycarenet.error.unknownperson", getRecordLanguage()));
            errorDetailMessage = I18NUtility.getMessageForLanguage("Mycarenet.askMediprime.line1", getRecordLanguage()) + System.lineSeparator()
                               + I18NUtility.getMessageForLanguage("Mycarenet.askMediprime.line2", getRecordLanguage());
            setInsurabilityErrorMessages(errorMessages);
            setErrorDetailMessage(errorDetailMessage);
        } else if (insurabilityResponse.getMessageFault() != null) {
            errorMessages.add(insurabilityResponse.getMessageFault().getMessage());
            if (CollectionUtils.isNotEmpty(errorMessages)) {
                setErrorMailBody(ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), errorMessages, getPatient()));
            }
        }
    }

    private VISupport getContactInformation() {
        return contactInformation;
    }

    @Override
    public void setContactInformation(final VISupport contactInformation) {
        // Stored even while inactive, but activate does not push it, so it reaches the view only
        // when set while active.
        this.contactInformation = contactInformation;
        if (isActive()) {
            reimbursementQueryView.setInsuranceContactInformation(getContactInformation());
        }
    }

    private String getErrorMailBody() {
        return errorMailBody;
    }

    protected void setErrorMailBody(final String errorMailBody) {
        this.errorMailBody = errorMailBody;
    }

    private FXInsurabilityResponse getInsurabilityResponse() {
        return insurabilityResponse;
    }

    protected void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse,final boolean hideMedicalMemberDataBox) {
        this.insurabilityResponse = insurabilityResponse;
        if (isActive()) {
            // The two flags are taken from the current model: hospitalized-elsewhere contact type
            // and invoicing request type. Both are false when no model is set.
            reimbursementQueryView.setResultModel(insurabilityResponse,
                                                  getModel() != null && getModel().getContactType() == InsurabilityContactType.HOSPITALIZED_ELSEWHERE,
                                                  getModel() != null && getModel().getRequestType() == InsurabilityRequestType.INVOICING,
                                                  hideMedicalMemberDataBox);
        }
    }

}
