/*
 * Shows an editor for one consent record inside a scroll pane. It passes the model, lookups and
 * the patient's episodes and health approaches to an FXConsentDetailsPane, and relays user actions
 * to registered EditConsentViewListener instances. The details pane and both buttons are created
 * lazily by their getters, so setters work before attach(). attach() builds the layout once and
 * then hands the view to the ViewManager at CONSENT_EDIT. A save goes through editConsent(): it
 * disables the whole view and validates. It then either notifies listeners with onConsentSave and
 * stays disabled until done(), or re-enables the view at once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.ConsentDetailsPaneListener;
import be.seldetor.emr.client.view.EditConsentView;
import be.seldetor.emr.client.view.EditConsentViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXEditConsentView extends ScrollPane implements EditConsentView, ConsentDetailsPaneListener {

	// *************************************************************************************
	//
	// Internal Variables
	//
	// *************************************************************************************
	
    protected final Collection<EditConsentViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;
    
    /**
     * Passed to the details pane when the pane is first created.
     */
    private final Stage root;
    
    /**
     * Backs the record language; both button labels are tied to this property through
     * I18NControlDecorator, and displaySpecificationRow reads it for the indication label text.
     */
    private final ObjectProperty<be.seldetor.emr.common.enums.Language> recordLanguageProperty = new SimpleObjectProperty<>();
    
    private FXConsentDetailsPane consentDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    
    /**
     * Kept so setPatient can unbind the previous patient's context before binding the new one.
     */
    private FXPatient patient;
    
	// *************************************************************************************
	//
	// Constructor
	//
	// *************************************************************************************
	
    @Inject
	public FXEditConsentView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		super();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
		setFitToWidth(true);
		setFitToHeight(true);
		getStyleClass().add("scrollpane-box");
	}

	// *************************************************************************************
	//
	// View Method (Override from super interface)
	//
	// *************************************************************************************	
	
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view accepts no sub-views; its children are built internally by buildContents.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// Builds the contents only on the first attach, so later attaches reuse the same nodes and
		// handlers.
		init();
		viewManager.attach(this, ViewLocation.CONSENT_EDIT);		
	}

	@Override
	public void detach() {
		// Asks the details pane to hide its calendar popup before the view leaves the CONSENT_EDIT
		// location.
		consentDetailsPane.hideCalendarPopup();
		viewManager.detach(this, ViewLocation.CONSENT_EDIT);		
	}	
	
    @Override
    public void done() {
        // Counterpart of editConsent: re-enables the view and hides the progress indicator.
        // editConsent calls it itself when validation fails; after a passing validation the view
        // stays disabled until something calls it.
        setDisable(false);
        getConsentDetailsPane().progressIndicator.setVisible(false);
    }	
    
	// *************************************************************************************
	//
	// EditConsentView Methods (Override from Interface)
	//
	// *************************************************************************************
	
	@Override
	public void addListener(final EditConsentViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditConsentViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(final FXConsent consent) {
		getConsentDetailsPane().setModel(consent);
		// The old dirty binding is always dropped. With a null consent the button is left unbound
		// and keeps whatever disabled state it last had.
		getSaveButton().disableProperty().unbind();
		// Save is enabled only while the consent has unsaved changes: dirty true gives disabled
		// false.
		if( consent != null ) 
			getSaveButton().disableProperty().bind(consent.dirtyProperty().not());
	}	
	
	@Override
	public void setCodedConsents(final List<CodedConsent> codedConsents) {
		getConsentDetailsPane().setCodedConsents(codedConsents);
	}

	@Override
	public void setSpecificationHints(final List<String> specificationHints) {
		getConsentDetailsPane().setSpecificationHints(specificationHints);
		// The indication pane is shown for any non-null hint list, even an empty one; only null
		// hides it.
		if( specificationHints != null )
			getConsentDetailsPane().getIndicationPane().setVisible(true);
		else 
			getConsentDetailsPane().getIndicationPane().setVisible(false);
		// The indication label depends on the model's coded content, so it is refreshed only when
		// a model is present.
		if( getConsentDetailsPane().getModel() != null )
			displaySpecificationRow();
	}		

	@Override
	public void selectType(final String codedConsent) {
		getConsentDetailsPane().selectType(codedConsent);
	}	
	
	@Override
	public void onTitleSelection(final String title) {
		// Relays the details pane's title selection to every listener in registration order.
		for( EditConsentViewListener l : listeners ) l.onTitleSelection(title);
	}
	
	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() { 
		return getConsentDetailsPane().getSelectedHealthApproaches();
	}

	@Override
	public void validateForm() {
    	// Re-validates only while auto-validation is on. editConsent turns it on after a failed
    	// save and off after a passing one, so the form is checked live only once errors have been
    	// shown.
    	final FormValidator<FXConsent>  validator = getConsentDetailsPane().formValidator;
        if( validator.getAutoValidating() ) validator.validate();		
	}

	@Override
	public void save() {
		editConsent();
	}

    public FXPatient getPatient() {
		return this.patient;
	}
    
    @Override
    public void setPatient(final FXPatient patient) {
    	// The old patient is unbound before the field changes, so the pane's lists never stay tied
    	// to the previous patient's context.
    	unbindConsentDetailsPanePatientProperties(this.patient);
    	this.patient = patient;
    	bindConsentDetailsPanePatientProperties(patient);
    }

	public be.seldetor.emr.common.enums.Language getRecordLanguage() { 
		return recordLanguageProperty.get(); 
	}
	
	@Override
	public void setRecordLanguage(final be.seldetor.emr.common.enums.Language recordLanguage) { 
		// The property must be set before displaySpecificationRow, which reads the language back
		// through getRecordLanguage.
		this.recordLanguageProperty.set(recordLanguage); 
		getConsentDetailsPane().setRecordLanguage(recordLanguage);
		displaySpecificationRow();
	}
	
	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> consentHealthApproaches) {
		getConsentDetailsPane().setLinkedHealthApproaches(consentHealthApproaches);
	}
	
	@Override
	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		getConsentDetailsPane().setConfidentialities(confidentialities);
	}
	
	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Relays health-approach linking from the details pane to the listeners.
		this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}
	
	@Override
	public void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes) {	
		getConsentDetailsPane().setCodedConsentSubTypes(codedConsentSubTypes);

	}
	
    // *************************************************************************************
	//
	//	Initialisation
	//
	// *************************************************************************************    
    
    protected void init() {
        // Repeat calls are no-ops once contents exist.
        if (!isInitialised()) buildContents();
    }    
	
	protected FXConsentDetailsPane getConsentDetailsPane() {
		// Created on first use by any caller, so model and lookup setters can run before the view
		// is attached.
		if( this.consentDetailsPane == null ) {
			final FXConsentDetailsPane consentDetailsPane = new FXConsentDetailsPane(this.root, this.context);
            // Applies access attributes requiring READ on MEDICAL_EPISODE to the health-approach
            // component, with DISABLE as the action. buildContents later applies the same
            // attributes with HIDE.
            viewManager.applyAccessAttributes(consentDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder()
                    	.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                    	.crudTypes(CRUDType.READ)
                    	.build(),
                    ViewAccessAction.DISABLE);
			// Registers this view as the pane's listener; that is how onTitleSelection and
			// onLinkHealthApproaches reach it.
			consentDetailsPane.addListener(this);
			this.consentDetailsPane = consentDetailsPane;
			bindConsentDetailsPanePatientProperties(getPatient());			
		}
		return this.consentDetailsPane;		
	}
	
	protected Button getCancelButton() {
		if( this.cancelButton == null ) {
            // The label key is resolved against the record language property rather than a fixed
            // language.
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "social.assent.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies listeners; it neither detaches the view nor resets the model.
            cancelButton.setOnAction(event -> listeners.forEach(EditConsentViewListener::onEditCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}
	
	protected Button getSaveButton() {
		if( this.saveButton == null ) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "social.assent.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds it to a consent's dirty flag.
            saveButton.setDisable(true);
            // Takes the same path as save(), so the button and the interface method validate
            // identically.
            saveButton.setOnAction(event -> editConsent());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}	

	protected ObjectProperty<be.seldetor.emr.common.enums.Language> recordLanguageProperty() { return recordLanguageProperty; }
	
    private boolean isInitialised() {
        // Treats the view as built once the scroll pane has any children.
        return !getChildren().isEmpty();
    }
    
    private void buildContents() {

    	final FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
    	final Button saveButton = getSaveButton();
    	final Button cancelButton = getCancelButton();
    	
        // Second access pass on the same component, this time with the HIDE action, made whenever
        // the contents are built.
        viewManager.applyAccessAttributes(consentDetailsPane.getHealthApproachComponent(),
                new AccessAttributesBuilder()
                	.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                	.crudTypes(CRUDType.READ)
                	.build(),
                ViewAccessAction.HIDE);
    	
    	// Shift+Tab on the value-type control sends focus to Save when it is enabled, otherwise to
    	// Cancel.
    	consentDetailsPane.getSelectedConsentValueType().setOnKeyPressed(new EventHandler<KeyEvent>() {
    		@Override
    		public void handle(KeyEvent key) {
    			if( KeyCombinationConstant.TAB_SHIFT_COMBO.match(key) ) {
    				// Deferring with runLater means the focus request runs after the key event has
    				// been handled, rather than inside the handler.
    				Platform.runLater( new Runnable() {
    				    public void run()
    				    {
    				    	if( !saveButton.isDisabled() ) {
    				    		saveButton.requestFocus();
    				    	} else {
    				    		cancelButton.requestFocus();
    				    	}
    				    }
    				 });					
    			}
    		}
    	});
    	
    	cancelButton.setOnKeyPressed( new EventHandler<KeyEvent>() {
    		@Override
    		public void handle(KeyEvent key) {
    			// Tab from Cancel jumps to Save only when Save is enabled; otherwise focus moves
    			// as usual.
    			if( KeyCombinationConstant.TAB.match(key) ) {
    				if( !saveButton.isDisabled() ) saveButton.requestFocus();
    			}
    		}
    	});
    	
		// Layout
        final HBox actionBox = new HBox(FXConstants.PIXELS_10, new Node[]{consentDetailsPane.progressIndicator, cancelButton, saveButton});
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        // The details pane takes all spare vertical space, which keeps the action row at the
        // bottom.
        VBox.setVgrow(consentDetailsPane, Priority.ALWAYS);
		final VBox vBox = new VBox(new Node[]{consentDetailsPane, actionBox});
        vBox.setAlignment(Pos.TOP_CENTER);
		vBox.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25));
		setContent(vBox);

    }
    
    private void displaySpecificationRow() {
    	final FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
    	final FXConsent model = consentDetailsPane.getModel();
    	if( model != null ) {
        	// Compares case-insensitively against the SpecificationCodeType names. Coded content
        	// that matches none, or is null, leaves the label text unchanged.
        	if( SpecificationCodeType.VACCINATION.getName().equalsIgnoreCase(model.getCodedContent())){
        		consentDetailsPane.getIndicationLabel().setText(I18NUtility.getMessageForLanguage("social.assent.new.vaccination", getRecordLanguage()));
        	} else if(SpecificationCodeType.TREATMENT.getName().equalsIgnoreCase(model.getCodedContent())) {
        		consentDetailsPane.getIndicationLabel().setText(I18NUtility.getMessageForLanguage("social.assent.new.treatment", getRecordLanguage()));        			
        	} else if(SpecificationCodeType.REFERRAL.getName().equalsIgnoreCase(model.getCodedContent())) {
        		consentDetailsPane.getIndicationLabel().setText(I18NUtility.getMessageForLanguage("social.assent.new.referral", getRecordLanguage()));        			
        	} else if(SpecificationCodeType.PARAMETER.getName().equalsIgnoreCase(model.getCodedContent())) {
        		consentDetailsPane.getIndicationLabel().setText(I18NUtility.getMessageForLanguage("social.assent.new.parameter", getRecordLanguage()));        			
        	}     		
    	}
    }
    
    private void editConsent() {
        // Disabling first blocks repeated clicks while validation and the listeners' save run.
        setDisable(true);        
    	final FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
        if( consentDetailsPane.formValidator.validate() ) {
            // A passing form turns auto-validation off, so edits made while saving don't trigger
            // validateForm.
            consentDetailsPane.formValidator.setAutoValidating(false);
            consentDetailsPane.progressIndicator.setVisible(true);
            // The listeners perform the actual save; the spinner stays visible until done() runs.
            listeners.forEach( l -> l.onConsentSave() );
        } else {
            done();
            // Once a save has failed, validateForm re-checks the form on each call, showing errors
            // as the user corrects them.
            consentDetailsPane.formValidator.setAutoValidating(true);
        }
    }    
	
	private void unbindConsentDetailsPanePatientProperties(final FXPatient patient) {
		// With no previous patient, for example on the first setPatient call, there is nothing to
		// unbind.
		if( patient != null ) {
		 	final FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
		 	consentDetailsPane.healthApproachesProperty().unbind();
		 	// Values are cleared after unbinding, because an unbound property keeps its last
		 	// value.
		 	consentDetailsPane.setHealthApproaches(null);
		 	consentDetailsPane.episodesProperty().unbind();
		 	consentDetailsPane.setEpisodes(null);
		}
	}

	private void bindConsentDetailsPanePatientProperties(final FXPatient patient) {
		if( patient != null ) {
			// Binds one way to the patient's context, so the pane's episodes and health approaches
			// follow that context until the next setPatient.
			final Context.PatientContext patientContext = this.context.getPatientContext(patient);
		 	final FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
		 	consentDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
		 	consentDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());		
		}
	}	
 	
}
