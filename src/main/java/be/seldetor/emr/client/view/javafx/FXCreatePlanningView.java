/*
 * Provides the screen for creating a planned item: a details pane filled to the available height,
 * above a right-aligned action bar with a progress indicator, a cancel button and a save button.
 * Lookup data and model values from the caller are handed straight to the details pane, and events
 * raised by the pane or the buttons are relayed to every registered CreatePlanningViewListener.
 * The pane and both buttons are created on first use by their getters, and the layout is assembled
 * on the first attach. The current patient's episodes and health approaches feed the pane through
 * bindings that are swapped whenever the patient changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.CreatePlanningView;
import be.seldetor.emr.client.view.CreatePlanningViewListener;
import be.seldetor.emr.client.view.PlannedItemDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXCreatePlanningView extends VBox implements CreatePlanningView, PlannedItemDetailsPaneListener {

   /**
    * Listeners are notified in the order they were added, and adding the same listener twice has
    * no effect.
    */
   protected final Collection<CreatePlanningViewListener> listeners = new LinkedHashSet<>();

   protected final ViewManager viewManager;

   protected final Context context;

   protected final Stage root;

   protected final AccessManager accessManager;

   /**
    * Permission to read MEDICAL_EPISODE, which decides whether the link component is shown when
    * the screen is not opened from a contact.
    */
   private final AccessAttributes readAccessAttributesForEpisodes = new AccessAttributesBuilder()
                                                                          .crudTypes( CRUDType.READ )
                                                                          .moduleDomain( ModuleDomainEnum.MEDICAL_EPISODE )
                                                                          .build();

   private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

   /**
    * Passed to I18NControlDecorator together with the button and tooltip keys, so their labels are
    * tied to the language set through setRecordLanguage.
    */
   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

   /**
    * Created lazily by getPlannedItemDetailsPane, which also registers this view as the pane's
    * listener.
    */
   private FXPlannedItemDetailsPane plannedItemDetailsPane;
   private Button saveButton;
   private Button cancelButton;

   // Model
   private FXPatient patient;

   @Inject
   public FXCreatePlanningView( final ViewManager viewManager,
                                final Context context,
                                final @Root Stage root,
                                final AccessManager accessManager )
   {
      this.viewManager = viewManager;
      this.context = context;
      this.root = root;
      this.accessManager = accessManager;
      setAlignment( Pos.TOP_CENTER );
      // Top and bottom padding are zero, with PIXELS_10 on the right and PIXELS_25 on the left.
      setPadding( new Insets( 0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25 ) );
   }

   @Override
   public void addPlanningTypeHints( final List<PlanningType> planningTypes )
   {
      getPlannedItemDetailsPane().addPlanningTypeHints( planningTypes );
   }

   @Override
   public void attachChild( final Object subView, final ViewLocation location )
   {
      // The screen has a fixed layout and accepts no sub-views.
      throw new UnsupportedOperationException();
   }

   @Override
   public void detachChild( final Object subView )
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public void attach()
   {
      // Perform lazy initialization
      init();
      viewManager.attach( this, ViewLocation.PLANNING_NEW );
      // Default and cancel roles are given only while attached, so Enter and Escape act on this
      // screen and not on one shown after it.
      getSaveButton().setDefaultButton( true );
      getCancelButton().setCancelButton( true );
   }

   @Override
   public void detach()
   {
      getSaveButton().setDefaultButton( false );
      getCancelButton().setCancelButton( false );
      viewManager.detach( this, ViewLocation.PLANNING_NEW );
      plannedItemDetailsPane.hideCalendarPopups();
   }

   @Override
   public void done()
   {
      // Outside the constructor, this is the only place the view is re-enabled, so a disable()
      // call or a cancel click leaves it disabled until done() is called.
      setDisable( false );
      progressIndicator.setVisible( false );
   }

   @Override
   public void disable()
   {
      // The indicator sits inside this view, so it is made visible before the whole view, itself
      // included, is disabled.
      progressIndicator.setVisible( true );
      setDisable( true );
   }

   @Override
   public void addListener( final CreatePlanningViewListener listener )
   {
      listeners.add( listener );
   }

   @Override
   public void removeListener( final CreatePlanningViewListener listener )
   {
      listeners.remove( listener );
   }

   @Override
   public void setModel( final FXPlannedItem plannedItem )
   {
      // The save button is unbound only when an earlier model exists, which removes the link to
      // that model's dirty flag.
      if ( getPlannedItemDetailsPane().getModel() != null )
      {
         getSaveButton().disableProperty().unbind();
      }
      getPlannedItemDetailsPane().setModel( plannedItem );
      // With a null model the binding is not renewed, so the button keeps its last disabled state.
      if ( plannedItem != null )
      {
         // Save stays disabled until the item reports changes: when dirty is false, not() yields
         // true and the button is disabled.
         getSaveButton().disableProperty().bind( plannedItem.dirtyProperty().not() );
      }
   }

   @Override
   public void onTreatmentMediDocDescriptionSearch( final String key )
   {
      // Events from the details pane are relayed unchanged to every listener.
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onTreatmentMediDocDescriptionSearch( key );
      }
   }

   @Override
   public void onMedicationQuickSearch( final String trim )
   {
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onMedicationQuickSearch( trim );
      }
   }

   @Override
   public void onNextPlannedChanged( final RecurrenceType nextPlanningType )
   {
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onNextPlannedChanged( nextPlanningType );
      }
   }

   @Override
   public void onPlannedDateChanged( final Date plannedDate )
   {
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onPlannedDateChanged( plannedDate );
      }
   }

   @Override
   public void onVaccinIndicationChanged( final VaccinIndication vaccinIndication )
   {
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onVaccinIndicationChanged( vaccinIndication );
      }
   }

   @Override
   public void setTreatmentMediDocCodes( final List<TreatmentMediDoc> treatmentMediDocCodes )
   {
      getPlannedItemDetailsPane().setTreatmentMediDocCodes( treatmentMediDocCodes );
   }

   @Override
   public void setVaccinations( final List<VaccinIndication> indicationList )
   {
      getPlannedItemDetailsPane().setVaccinations( indicationList );
   }

   @Override
   public void setResultCodes( final List<ResultCode> resultCodes )
   {
      getPlannedItemDetailsPane().setResultCodes( resultCodes );
   }

   @Override
   public void setParameterSets( final List<BuiltInParameterSet> parameterSets )
   {
      getPlannedItemDetailsPane().setParameterSets( parameterSets );
   }

   @Override
   public void setMedicationSearchResultItems( final List<FXMedicationSearchResult> medicationSearchResults )
   {
      getPlannedItemDetailsPane().setMedicationSearchResultItems( medicationSearchResults );
   }

   @Override
   public void setSpecialityHints( final List<LookupSpeciality> specialities )
   {
      getPlannedItemDetailsPane().setSpecialities( specialities );
   }

   @Override
   public boolean isFromContactScreen()
   {
      // Reports the link component's visibility, so after setFromContactScreen(false) it is false
      // only for users who may read episodes.
      return getPlannedItemDetailsPane().isLinkComponentVisible();
   }

   @Override
   public void setFromContactScreen( final boolean isFromContactScreen )
   {
      if ( isFromContactScreen )
      {
         // Always show the link component when coming from a contact screen
         getPlannedItemDetailsPane().setLinkComponentVisible( true );
      }
      else if ( accessManager.hasAccess( readAccessAttributesForEpisodes ) )
      {
         // Hidden when the user may read MEDICAL_EPISODE
         getPlannedItemDetailsPane().setLinkComponentVisible( isFromContactScreen );
      }
      else
      {
         // Shown when the user may not read MEDICAL_EPISODE
         getPlannedItemDetailsPane().setLinkComponentVisible( !isFromContactScreen );
      }
   }

   @Override
   public Collection<FXHealthApproach> getSelectedHealthApproaches()
   {
      return getPlannedItemDetailsPane().getHealthApproachComponent().getHealthApproaches();
   }

   @Override
   public void save()
   {
      createPlanning();
   }

   public FXPatient getPatient()
   {
      return patient;
   }

   @Override
   public void setPatient( final FXPatient patient )
   {
      // The previous patient's bindings are dropped before the field changes, because the unbind
      // step clears the pane's episodes and health approaches. Passing the same patient again
      // unbinds and then rebinds it, and passing null leaves the lists cleared.
      unbindPlannedItemDetailsPanePatientProperties( this.patient );
      this.patient = patient;
      bindPlannedItemDetailsPanePatientProperties( patient );
   }

   public Language getRecordLanguage()
   {
      return recordLanguageProperty.get();
   }

   @Override
   public void setRecordLanguage( final Language recordLanguage )
   {
      recordLanguageProperty.set( recordLanguage );
      // Stored in the property so the button labels follow the new language, and also handed to
      // the pane for its own controls.
      getPlannedItemDetailsPane().setRecordLanguage( recordLanguage );
   }

   @Override
   public void setLinkedHealthApproaches( final Collection<FXHealthApproach> linkedHealthApproaches )
   {
      getPlannedItemDetailsPane().setLinkedHealthApproaches( linkedHealthApproaches );
   }

   @Override
   public void setSchemaEntries( final List<FXPlannedItemSchemeEntry> schemaEntries )
   {
      // Schema entries go directly to the pane's vaccination schema box and not to the pane
      // itself.
      getPlannedItemDetailsPane().getVaccinationSchemaBox().setModel( schemaEntries );
   }

   @Override
   public void setToggles( final FXPlannedItem plannedItem )
   {
      getPlannedItemDetailsPane().setToggles( plannedItem );
   }

   @Override
   public void setConfidentialities( final List<ConfidentialityType> confidentialities )
   {
      getPlannedItemDetailsPane().setConfidentialities( confidentialities );
   }

   @Override
   public void onLinkHealthApproaches( final List<FXHealthApproach> healthApproaches )
   {
      for ( CreatePlanningViewListener l : listeners )
      {
         l.onLinkHealthApproaches( healthApproaches );
      }
   }

   protected Button getCancelButton()
   {
      if ( this.cancelButton == null )
      {
         final Button cancelButton = I18NControlDecorator.I18N( new Button(), "planning.new.cancel", recordLanguageProperty() );
         cancelButton.setGraphic( FXTools.buildCancelGraphic() );
         cancelButton.setPrefHeight( FXConstants.PIXELS_30 );
         cancelButton.setMaxHeight( FXConstants.PIXELS_30 );
         cancelButton.setOnAction( event ->
                                   {
                                      // The view is disabled before listeners are told, so no
                                      // further input is accepted while the cancel is handled.
                                      setDisable( true );
                                      listeners.forEach( l -> l.onCancel() );
                                   } );
         cancelButton.getStyleClass().addAll( "emr-button", "min-height-2p5" );
         // The next focus target is resolved when focus moves, not when the button is built. It
         // therefore skips a disabled save button and goes to the planning type combo box, and
         // building this button does not trigger building the save button.
         FXTools.setFocusTraversalNext( cancelButton, (FXTools.NodeCall) () -> getSaveButton().isDisabled() ? getPlannedItemDetailsPane().getPlanningTypeComboBox() : getSaveButton() );
         // Shift+Tab from cancel goes back to the add button of the health approach component.
         FXTools.setFocusTraversalPrevious( cancelButton, (FXTools.NodeCall) () -> getPlannedItemDetailsPane().getHealthApproachComponent().getAddButton() );
         cancelButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "planning.new.cancel", recordLanguageProperty() ) );
         cancelButton.setId( "cancelButton" );
         this.cancelButton = cancelButton;
      }
      return this.cancelButton;
   }

   protected Button getSaveButton()
   {
      if ( this.saveButton == null )
      {
         final Button saveButton = I18NControlDecorator.I18N( new Button(), "planning.new.save", recordLanguageProperty() );
         saveButton.setGraphic( FXTools.buildSaveGraphic() );
         saveButton.setPrefHeight( FXConstants.PIXELS_30 );
         saveButton.setMaxHeight( FXConstants.PIXELS_30 );
         saveButton.setOnAction( event -> createPlanning() );
         saveButton.getStyleClass().addAll( "emr-button", "min-height-2p5" );
         saveButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "planning.new.save", recordLanguageProperty() ) );
         // Unlike the cancel button, the targets here are fixed when the button is built. This
         // calls getCancelButton, so building save also builds cancel, but not the other way
         // round.
         FXTools.setFocusTraversalNext( saveButton, getPlannedItemDetailsPane().getPlanningTypeComboBox() );
         FXTools.setFocusTraversalPrevious( saveButton, getCancelButton() );
         saveButton.setId( "saveButton" );
         this.saveButton = saveButton;
      }
      return this.saveButton;
   }

   protected ObjectProperty<Language> recordLanguageProperty()
   {
      return recordLanguageProperty;
   }

   private void init()
   {
      // Children are added only by buildContents, so a second attach skips rebuilding and only
      // moves focus again.
      if ( !isInitialised() )
      {
         buildContents();
      }
      // Focus returns to the planning type on every attach, not only the first.
      getPlannedItemDetailsPane().focusOnPlanningType();
   }

   private void buildContents()
   {
      VBox.setVgrow( getPlannedItemDetailsPane(), Priority.ALWAYS );
      // The progress indicator is placed first, so it appears to the left of the buttons in the
      // action bar.
      final HBox actionBox = new HBox( progressIndicator, getCancelButton(), getSaveButton() );
      actionBox.setAlignment( Pos.CENTER_RIGHT );
      actionBox.setPadding( new Insets( FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10 ) );
      actionBox.setSpacing( FXConstants.PIXELS_10 );
      // The pane is added above the action bar and is the only child set to grow vertically, so it
      // takes any extra height.
      getChildren().addAll( getPlannedItemDetailsPane(), actionBox );
   }

   private FXPlannedItemDetailsPane getPlannedItemDetailsPane()
   {
      if ( this.plannedItemDetailsPane == null )
      {
         final FXPlannedItemDetailsPane plannedItemDetailsPane = new FXPlannedItemDetailsPane( root, context );
         plannedItemDetailsPane.addListener( this );
         // Shift+Tab from the planning type combo box goes to save when save is enabled, and to
         // cancel otherwise. The target is resolved only when focus moves.
         FXTools.setFocusTraversalPrevious( plannedItemDetailsPane.getPlanningTypeComboBox(), (FXTools.NodeCall) () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton() );
         // Assigned before binding, as binding looks the pane up again
         this.plannedItemDetailsPane = plannedItemDetailsPane;
         // When a patient was set before the pane existed, the pane is bound here; with no patient
         // nothing is bound.
         bindPlannedItemDetailsPanePatientProperties( getPatient() );
      }
      return this.plannedItemDetailsPane;
   }

   private boolean isInitialised()
   {
      // Treats any child as proof that buildContents has run, since the constructor adds none.
      return !getChildren().isEmpty();
   }

   private void createPlanning()
   {
      // Validate the title as well as the form
      if ( getPlannedItemDetailsPane().validateTitle() && getPlannedItemDetailsPane().getFormValidator().validate() )
      {
         // Auto-validation is switched off before listeners handle the save.
         getPlannedItemDetailsPane().getFormValidator().setAutoValidating( false );
         listeners.forEach( l -> l.onPlannedItemSave() );
      }
      else
      {
         // After a failed check the form validator is switched to auto-validating mode.
         getPlannedItemDetailsPane().getFormValidator().setAutoValidating( true );
      }
   }

   private void unbindPlannedItemDetailsPanePatientProperties( final FXPatient patient )
   {
      // A null patient means no bindings exist yet, so there is nothing to undo.
      if ( patient != null )
      {
         final FXPlannedItemDetailsPane plannedItemDetailsPane = getPlannedItemDetailsPane();
         // Each property is unbound before it is set to null, because JavaFX rejects setting a
         // bound property.
         plannedItemDetailsPane.healthApproachesProperty().unbind();
         plannedItemDetailsPane.setHealthApproaches( null );
         plannedItemDetailsPane.episodesProperty().unbind();
         plannedItemDetailsPane.setEpisodes( null );
      }
   }

   private void bindPlannedItemDetailsPanePatientProperties( final FXPatient patient )
   {
      if ( patient != null )
      {
         // The bindings follow the patient context, so later changes to that patient's episodes or
         // health approaches reach the pane without another call.
         final Context.PatientContext patientContext = context.getPatientContext( patient );
         getPlannedItemDetailsPane().episodesProperty().bind( patientContext.episodesProperty() );
         getPlannedItemDetailsPane().healthApproachesProperty().bind( patientContext.healthApproachesProperty() );
      }
   }

}
