/*
 * Builds the edit form for one patient risk-information record: a details pane stacked above a row
 * holding a progress indicator and the cancel and save buttons. Controller calls that arrive
 * through the view interface are mostly forwarded to the details pane. Events from that pane and
 * from the buttons are re-broadcast to every registered EditRiskInformationViewListener. The pane
 * and buttons are created on first use by their getters, and the layout is built only on the first
 * attach. The save button stays disabled until the model reports itself dirty. Saving validates
 * the form and disables the whole view, and only done() enables it again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.EditRiskInformationView;
import be.seldetor.emr.client.view.EditRiskInformationViewListener;
import be.seldetor.emr.client.view.RiskInformationDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RiskDataType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXEditRiskInformationView extends VBox implements EditRiskInformationView,RiskInformationDetailsPaneListener
{
	/**
	 * LinkedHashSet keeps registration order and ignores a listener added twice, so each forwarded
	 * event reaches each listener once, in the order they were added.
	 */
	protected final Collection<EditRiskInformationViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	/**
	 * Shown by disable() and by a save of a dirty record, hidden by done(); it sits first in the
	 * action row, to the left of the buttons.
	 */
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
	/**
	 * Feeds the translated texts of both buttons and their tooltips through I18NControlDecorator,
	 * so changing the record language relabels them.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	@SuppressWarnings("FieldCanBeLocal")
	private FXRiskInformationDetailsPane riskInformationDetailsPane;
	@SuppressWarnings("FieldCanBeLocal")
	private Button saveButton;
	@SuppressWarnings("FieldCanBeLocal")
	private Button cancelButton;
	/**
	 * Remembered so that setPatient can release the bindings made for the previous patient before
	 * binding the new one.
	 */
	private FXPatient patient;

	@Inject
	public FXEditRiskInformationView( final ViewManager viewManager, final Context context, @Root final Stage root )
	{
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;
		setAlignment( Pos.TOP_CENTER );
		setPadding( new Insets( 0, 0, 0, FXConstants.PIXELS_25 ) );
	}

	@Override
	public void attachChild( Object subView, ViewLocation location )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild( Object subView )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach()
	{
		// init builds the content only on the first call but moves focus into the details pane on
		// every call, before the view is handed to the view manager.
		init();
		viewManager.attach( this, ViewLocation.SOCIAL_INFORMATION_EDIT );
	}

	@Override
	public void detach()
	{
		viewManager.detach( this, ViewLocation.SOCIAL_INFORMATION_EDIT );
		// Closes any calendar popup opened from the pane, so it does not stay on screen once the
		// view is removed.
		getRiskInformationDetailsPane().hideCalendarPopup();
	}

	@Override
	public void done()
	{
		progressIndicator.setVisible( false );
		this.setDisable( false );
	}

	@Override
	public void disable()
	{
		this.setDisable( true );
		progressIndicator.setVisible( true );
	}

	@Override
	public void addListener( final EditRiskInformationViewListener listener )
	{
		listeners.add( listener );
	}

	@Override
	public void removeListener( final EditRiskInformationViewListener listener )
	{
		listeners.remove( listener );
	}

	@Override
	public void setModel( final FXRiskInformation riskInformation )
	{
		// The pane receives the model first; the save button's enabled state is then tied to the
		// same model.
		getRiskInformationDetailsPane().setModel( riskInformation );
		if( riskInformation == null )
		{
			// With no model the binding is released, and the button keeps whatever disabled value
			// it last had.
			getSaveButton().disableProperty().unbind();
		}
		else
		{
			// The button is enabled only while the record has unsaved changes; bind replaces any
			// binding left from a previous model.
			getSaveButton().disableProperty().bind( riskInformation.dirtyProperty().not() );
		}
	}

	@Override
	public void addProfessionalExposureHints( List<String> professionalExposures )
	{
		getRiskInformationDetailsPane().addProfessionalExposureHints( professionalExposures );
	}

	@Override
	public void onSelectThesaurus()
	{
		listeners.forEach( EditRiskInformationViewListener::onSelectThesaurus );
	}

	@Override
	public void onClinicalLabelSearch( final String key )
	{
		listeners.forEach( l -> l.onClinicalLabelSearch( key ) );
	}

	@Override
	public void setSelectedClinicalLabel( final ClinicalLabel selectedClinicalLabel )
	{
		getRiskInformationDetailsPane().setSelectedClinicalLabel( selectedClinicalLabel );
	}

	@Override
	public void setSelectedICPC2Code( ICPC2Code selectedICPC2Code )
	{
		getRiskInformationDetailsPane().setSelectedICPC2Code( selectedICPC2Code );
	}

	@Override
	public void setClinicalLabelSearchResponse( final ClinicalLabelSearchResponse clinicalLabelSearchResponse )
	{
		getRiskInformationDetailsPane().setClinicalLabelSearchResponse( clinicalLabelSearchResponse );
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches()
	{
		return getRiskInformationDetailsPane().getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public void onICPC2CodeSelection( final String icpc2code )
	{
		listeners.forEach( l -> l.onICPC2CodeSelection( icpc2code ) );
	}

	@Override
	public void openAssociatedLibraryDocuments( final List<FXLibraryDocumentData> libraryDocuments )
	{
		listeners.forEach( l -> l.onOpenLibraryDocuments( libraryDocuments ) );
	}

	@Override
	public void setAssociatedLibraryDocumentsForICPC2Code( final List<FXLibraryDocumentData> libraryDocuments )
	{
		getRiskInformationDetailsPane().setAssociatedLibraryDocumentsForICPC2Code( libraryDocuments );
	}

	@Override
	public void save()
	{
		editRiskInformation();
	}

	@Override
	public void onCEBAMLinkClicked( final FXCodedItem codedItem, final Language language )
	{
		// Adds the MEDICAL_RISK_INFORMATION module domain, so the listener can tell which module
		// the link came from.
		listeners.forEach( l -> l.onCEBAMLinkClicked( codedItem, language, ModuleDomainEnum.MEDICAL_RISK_INFORMATION ) );
	}

	public FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient( final FXPatient patient )
	{
		// The old patient is unbound before the field changes, because the unbind step needs the
		// previous value; a null new patient leaves nothing bound.
		unbindRiskInformationDetailsPanePatientProperties( this.patient );
		this.patient = patient;
		bindRiskInformationDetailsPanePatientProperties( patient );
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage( final Language recordLanguage )
	{
		this.recordLanguageProperty.set( recordLanguage );
		getRiskInformationDetailsPane().setRecordLanguage( recordLanguage );
	}

	@Override
	public void setLinkedHealthApproaches( final Collection<FXHealthApproach> linkedHealthApproaches )
	{
		getRiskInformationDetailsPane().setLinkedHealthApproaches( linkedHealthApproaches );
	}

	@Override
	public void setConfidentialities( final List<ConfidentialityType> confidentialities )
	{
		getRiskInformationDetailsPane().setConfidentialities( confidentialities );
	}

	@Override
	public void onLinkHealthApproaches( final List<FXHealthApproach> healthApproaches )
	{
		listeners.forEach( l -> l.onLinkHealthApproaches( healthApproaches ) );
	}

	protected void init()
	{
		if( !isInitialised() )
		{
			buildContent();
		}
		// Runs on every attach, not only the first, so focus lands in the form each time the view
		// is shown.
		getRiskInformationDetailsPane().focusOnNode();
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	/**
	 * Creates the pane on first use and registers this view as its listener. Shift+Tab from the
	 * risk data type combo box wraps to the save button, or to cancel while save is disabled,
	 * which closes the focus cycle at the top of the form.
	 */
	private FXRiskInformationDetailsPane getRiskInformationDetailsPane()
	{
		if( this.riskInformationDetailsPane == null )
		{
			FXRiskInformationDetailsPane riskInformationDetailsPane = new FXRiskInformationDetailsPane( root, context );
			riskInformationDetailsPane.addListener( this );
			FXTools.setFocusTraversalPrevious( riskInformationDetailsPane.getRiskDataTypeComboBox(), () ->
			{
				return getSaveButton().isDisabled() ? getCancelButton() : getSaveButton();
			} );
			// assigned before binding, since binding looks the pane up again
			this.riskInformationDetailsPane = riskInformationDetailsPane;
			// A patient set before the pane existed gets its context bindings here.
			bindRiskInformationDetailsPanePatientProperties( getPatient() );
		}
		return riskInformationDetailsPane;
	}

	private boolean isInitialised()
	{
		// Children are only ever added by buildContent, so an empty list means the layout has not
		// been built yet.
		return !getChildren().isEmpty();
	}

	private void buildContent()
	{
		FXRiskInformationDetailsPane socialInformationDetailsPane = getRiskInformationDetailsPane();
		Button saveButton = getSaveButton();
		Button cancelButton = getCancelButton();

		// Spacing of ten pixels; the children run progress indicator, cancel, save, right-aligned
		// at the bottom.
		HBox actionBox = new HBox( FXConstants.PIXELS_10, progressIndicator, cancelButton, saveButton );
		actionBox.setAlignment( Pos.BOTTOM_RIGHT );
		actionBox.setPadding( new Insets( FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10 ) );
		// Lets the details pane take all spare height, which keeps the action row at the bottom.
		VBox.setVgrow( socialInformationDetailsPane, Priority.ALWAYS );
		// The health approach component is hidden for users without READ rights on the
		// MEDICAL_EPISODE module domain.
		viewManager.applyAccessAttributes( socialInformationDetailsPane.getHealthApproachComponent(),
				new AccessAttributesBuilder()
						.moduleDomain( ModuleDomainEnum.MEDICAL_EPISODE )
						.crudTypes( CRUDType.READ )
						.build(),
				ViewAccessAction.HIDE );
		getChildren().addAll( socialInformationDetailsPane, actionBox );
	}

	private Button getSaveButton()
	{
		if( this.saveButton == null )
		{
			Button saveButton = I18NControlDecorator.I18N( new Button(), "risks.new.save", recordLanguageProperty() );
			saveButton.setPrefHeight( FXConstants.PIXELS_30 );
			saveButton.setMaxHeight( FXConstants.PIXELS_30 );
			// Starts disabled; only the dirty binding made in setModel enables it.
			saveButton.setDisable( true );
			saveButton.setOnAction( event ->
			{
				editRiskInformation();
				// The auto-focus listener is reset after the save attempt, so the next edit starts
				// from its initial node.
				getRiskInformationDetailsPane().getAutoFocusChangeListener().reset();
			} );
			saveButton.getStyleClass().add( "emr-button" );
			saveButton.setGraphic( FXTools.buildSaveGraphic() );
			saveButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "risks.new.save", recordLanguageProperty() ) );
			// Tab from save wraps back to the pane's initial focus node.
			FXTools.setFocusTraversalNext( saveButton, () -> getRiskInformationDetailsPane().getAutoFocusChangeListener().getInitNode() );

			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	private Button getCancelButton()
	{
		if( this.cancelButton == null )
		{
			Button cancelButton = I18NControlDecorator.I18N( new Button(), "risks.new.cancel", recordLanguageProperty() );
			cancelButton.setPrefHeight( FXConstants.PIXELS_30 );
			cancelButton.setMaxHeight( FXConstants.PIXELS_30 );
			cancelButton.setOnAction( event ->
			{
				// Cancel only notifies the listeners; the model and the form are left to them.
				listeners.forEach( l -> l.onRiskInformationEditCancel() );
				getRiskInformationDetailsPane().getAutoFocusChangeListener().reset();
			} );
			cancelButton.getStyleClass().addAll( "emr-button" );
			cancelButton.setGraphic( FXTools.buildCancelGraphic() );
			cancelButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "risks.new.cancel", recordLanguageProperty() ) );

			// Tab from cancel skips the save button while it is disabled and goes straight back to
			// the form's initial node.
			FXTools.setFocusTraversalNext( cancelButton, () -> getSaveButton().isDisabled() ? getRiskInformationDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton() );
			// Shift+Tab from cancel goes back to the health approach add button, the last control
			// of the pane.
			FXTools.setFocusTraversalPrevious( cancelButton, () -> getRiskInformationDetailsPane().getHealthApproachComponent().getAddButton() );

			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	private void editRiskInformation()
	{
		// The whole view is disabled first, so nothing can be edited while the form is validated
		// or saved.
		setDisable( true );
		FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();
		// The validator key "freeTextContent" is re-registered on every save and points at
		// whichever field is used for the current risk data type. For PROFESSION it is the
		// professional exposure combo box; for any other type it is the code component's drop-up.
		// So changing the type between saves moves the validation with it.
		if( RiskDataType.PROFESSION.equals( riskInformationDetailsPane.getModel().getRiskDataType() ) )
		{
			riskInformationDetailsPane.formValidator.registerFormField( "freeTextContent",
					riskInformationDetailsPane.getFormFieldContainer( riskInformationDetailsPane.getProfessionalExposureAutoFillComboBox() ) );
		}
		else
		{
			riskInformationDetailsPane.formValidator.registerFormField( "freeTextContent", riskInformationDetailsPane.getCodeComponent().getDropupFormFieldContainer() );
		}
		// On a valid form, auto-validation is switched off. A dirty record then shows the progress
		// indicator and asks listeners to save, and the view stays disabled until done() is
		// called; an unchanged record re-enables it at once.
		if( riskInformationDetailsPane.formValidator.validate() )
		{
			riskInformationDetailsPane.formValidator.setAutoValidating( false );
			if( riskInformationDetailsPane.isDirty() )
			{
				progressIndicator.setVisible( true );
				listeners.forEach( EditRiskInformationViewListener::onRiskInformationSave );
			}
			else
			{
				done();
			}
		}
		else
		{
			// On an invalid form the view is enabled again and auto-validation is turned on, so
			// the error marks update while the user corrects the fields.
			done();
			riskInformationDetailsPane.formValidator.setAutoValidating( true );
		}
	}

	/**
	 * Releases the pane's health approach and episode bindings made for a previous patient; a null
	 * patient means nothing was bound.
	 */
	private void unbindRiskInformationDetailsPanePatientProperties( final FXPatient patient )
	{
		if( patient != null )
		{
			FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();
			riskInformationDetailsPane.healthApproachesProperty().unbind();
			riskInformationDetailsPane.setHealthApproaches( null );
			riskInformationDetailsPane.episodesProperty().unbind();
			riskInformationDetailsPane.episodesProperty().setValue( null );
		}
	}

	private void bindRiskInformationDetailsPanePatientProperties( final FXPatient patient )
	{
		if( patient != null )
		{
			// The patient's context supplies the episode and health approach properties; once
			// bound, the pane follows their changes until setPatient unbinds them.
			Context.PatientContext patientContext = context.getPatientContext( patient );
			FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();
			riskInformationDetailsPane.episodesProperty().bind( patientContext.episodesProperty() );
			riskInformationDetailsPane.healthApproachesProperty().bind( patientContext.healthApproachesProperty() );
		}
	}
}
