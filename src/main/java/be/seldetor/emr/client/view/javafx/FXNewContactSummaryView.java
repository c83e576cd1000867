/*
 * Builds and drives a singleton panel of buttons for starting a new consultation, starting a new
 * tele-consultation, editing the current contact, or starting a contact from an encounter
 * template. Getter methods create the controls lazily and cache them in fields. On the first
 * attach, init assembles them into the panel, but only if the access manager grants create rights
 * on medical contacts. After that, calls such as showEditContactButton,
 * setTaskForDeliberationContactPresent and setEncounterTemplatesCreationData only flip visibility
 * or refill the template boxes. Every click is forwarded to all registered listeners, and most of
 * the layout follows from binding each node's managed flag to its visible flag.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.view.ViewLocation.NEW_CONTACT_SUMMARY;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_CONTACT;
import static be.seldetor.emr.common.enums.security.CRUDType.CREATE;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.buildAddWhiteGraphic;
import static be.seldetor.javafx.util.FXTools.buildSmallAddGraphic;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.NewContactSummaryView;
import be.seldetor.emr.client.view.NewContactSummaryViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

/**
 * Singleton scope means one panel and one listener set are shared by every caller that injects it,
 * so a listener stays registered until removeListener is called.
 */
@Singleton
public class FXNewContactSummaryView
		extends VBox
		implements NewContactSummaryView, NodeID {
	
	/**
	 * Gates the whole panel in init: without create rights on medical contacts, no child node is
	 * built. The button getters build equal attributes again for their own HIDE handling.
	 */
	final AccessAttributes createContactAccessAttributes =
			new AccessAttributesBuilder().moduleDomain(MEDICAL_CONTACT)
			                             .crudTypes(CREATE)
			                             .build();
	/**
	 * Current record language; every translated label and template button text is bound to it, so
	 * setRecordLanguage relabels the panel in place.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final ViewManager viewManager;
	private final AccessManager accessManager;
	private final Context context;
	/**
	 * Insertion-ordered set: listeners are notified in the order they were added, and adding the
	 * same listener twice still notifies it only once.
	 */
	private final Collection<NewContactSummaryViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Each control field is filled by its matching getter below and never replaced once set, so
	 * bindings made against these controls stay valid.
	 */
	private Button newEncounterButton;
	private Button newTeleContactButton;
	private Button newEncounterArrowButton;
	private Button editEncounterButton;
	private VBox fixedEncounterTemplateButtonsBox;
	private VBox dynamicEncounterTemplateButtonsBox;
	private VBox encounterTemplateButtonsContainer;
	private Button newAiEncounterButton;
	
	@Inject
	public FXNewContactSummaryView( final ViewManager viewManager,
	                                final AccessManager accessManager,
	                                final Context context ) {
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.context = context;
		// Only layout settings are applied here; children are added later by init when the view is
		// attached.
		setAlignment( Pos.CENTER_LEFT );
		setSpacing( PIXELS_5 );
	}
	
	@Override
	public void attach() {
		// init runs before the view manager attaches the node, so the panel already holds its
		// buttons; a repeated attach does not rebuild them, because init skips its body once
		// children exist.
		init();
		viewManager.attach( this,
		                    NEW_CONTACT_SUMMARY );
		// Going through the getter creates the button even when init built nothing because access
		// was denied, so this line never hits a null field.
		getNewEncounterButton().requestFocus();
	}
	
	@Override
	public void detach() {
		viewManager.detach( this,
		                    NEW_CONTACT_SUMMARY );
	}
	
	@Override
	public void attachChild( final Object subView,
	                         final ViewLocation location ) {
		// This panel has no child view locations, so any attempt to nest a subview fails.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void detachChild( final Object subView ) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void done() {
		// Re-enables the panel together with all of its buttons.
		this.setDisable( false );
	}
	
	@Override
	public void addListener( final NewContactSummaryViewListener listener ) {
		listeners.add( listener );
	}
	
	@Override
	public void removeListener( final NewContactSummaryViewListener listener ) {
		listeners.remove( listener );
	}
	
	@Override
	public void setTaskForDeliberationContactPresent( final boolean taskForDeliberationContactPresent ) {
		final Button newEncounterButton = getNewEncounterButton();
		final Button newEncounterArrow = getNewEncounterArrow();
		if ( taskForDeliberationContactPresent ) {
			// The deliberation variant keeps the same button and the same listener action (no
			// template, CONSULT); only its label and its white add icon change.
			I18NControlDecorator.I18N( newEncounterButton,
			                           "Contact.Summary.newdeliberationcontact",
			                           recordLanguageProperty() );
			newEncounterButton.setGraphic( buildAddWhiteGraphic() );
			// A bound property throws if it is set directly, so the arrow's binding to the
			// new-contact button is dropped before hiding it. The arrow then stays hidden even if
			// the button is shown later, until the else branch rebinds it.
			newEncounterArrow.visibleProperty()
			                 .unbind();
			newEncounterArrow.setVisible( false );
			// Fixed templates are hidden for deliberation; the dynamic box is not touched here and
			// keeps whatever state the arrow left it in.
			getFixedEncounterTemplateButtonsBox().setVisible( false );
		} else {
			I18NControlDecorator.I18N( newEncounterButton,
			                           "Contact.Summary.newcontact",
			                           recordLanguageProperty() );
			newEncounterButton.setGraphic( null );
			newEncounterArrow.visibleProperty()
			                 .unbind();
			newEncounterArrow.setVisible( true );
			// Restores the coupling set up in getNewEncounterArrow, so the arrow again follows the
			// new-contact button's visibility, for example when showEditContactButton(true) hides
			// that button.
			newEncounterArrow.visibleProperty()
			                 .bind( newEncounterButton.visibleProperty() );
			getFixedEncounterTemplateButtonsBox().setVisible( true );
		}
	}
	
	@Override
	public void showEditContactButton( final boolean editContactVisible ) {
		// Edit and the two new-contact buttons are mutually exclusive, and the template container
		// follows too, because its visibility is bound to the inverse of the edit button's. With
		// true: new and tele are hidden, edit is shown and templates are hidden.
		getNewEncounterButton().setVisible( !editContactVisible );
		getNewTeleContactButton().setVisible( !editContactVisible );
		getEditEncounterButton().setVisible( editContactVisible );
	}
	
	@Override
	public void setEncounterTemplatesCreationData( final List<EncounterCreationData> fixedEncounterCreationData,
	                                               final List<EncounterCreationData> changeableEncounterCreationData ) {
		// Both boxes are cleared first, so each call replaces the previous templates instead of
		// appending; a null or empty list leaves its box empty. Template buttons hidden after a
		// click come back only through this rebuild.
		final VBox visibleEncounterTemplateButtonsBox = getFixedEncounterTemplateButtonsBox();
		visibleEncounterTemplateButtonsBox.getChildren()
		                                  .clear();
		if ( CollectionUtils.isNotEmpty( fixedEncounterCreationData ) ) {
			fixedEncounterCreationData.forEach( encounterCreationData -> visibleEncounterTemplateButtonsBox.getChildren()
			                                                                                               .add( buildEncounterTemplateButton( encounterCreationData ) ) );
		}
		// Changeable templates go into the box toggled by the arrow button, which stays hidden
		// until the user opens it.
		final VBox changeableEncounterTemplateButtonsBox = getDynamicEncounterTemplateButtonsBox();
		changeableEncounterTemplateButtonsBox.getChildren()
		                                     .clear();
		if ( CollectionUtils.isNotEmpty( changeableEncounterCreationData ) ) {
			changeableEncounterCreationData.forEach( encounterCreationData -> changeableEncounterTemplateButtonsBox.getChildren()
			                                                                                                       .add( buildEncounterTemplateButton( encounterCreationData ) ) );
		}
	}
	
	
	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}
	
	@Override
	public void setRecordLanguage( final Language recordLanguage ) {
		recordLanguageProperty.set( recordLanguage );
	}
	
	protected void init() {
		// The children check stops later attaches from rebuilding the panel. Without create access
		// the panel stays empty, and because its children are still empty, every later attach
		// checks access again.
		if ( getChildren().isEmpty() && accessManager.hasAccess( createContactAccessAttributes ) ) {
			final VBox 	contactVBox = new VBox();
			contactVBox.getStyleClass().add("new-contact-summary-box");
			// The arrow sits left of the label. The row's visible and managed flags follow the
			// new-contact button, so hiding that button collapses the whole row.
			final HBox newContainer = new HBox( getNewEncounterArrow(),
			                                    getNewEncounterButton() );
			newContainer.managedProperty()
			            .bind( getNewEncounterButton().visibleProperty() );
			newContainer.visibleProperty()
			            .bind( getNewEncounterButton().visibleProperty() );
			newContainer.setAlignment( Pos.CENTER_LEFT );
			newContainer.getStyleClass().add("new-summary-button-container");
			newContainer.setPadding( new Insets( 0,
			                                     0,
			                                     0,
			                                     PIXELS_5 ) );
			// Makes clicks on the row, such as on its left padding, fire the new-contact button's
			// action as well.
			newContainer.setOnMouseClicked( event -> getNewEncounterButton().fire());
			HBox editContainer = new HBox(getEditEncounterButton());
			editContainer.managedProperty()
						.bind(getEditEncounterButton().visibleProperty());
			editContainer.visibleProperty()
						.bind(getEditEncounterButton().visibleProperty());
			editContainer.getStyleClass().add("new-summary-button-container");
			editContainer.setPadding( new Insets( 0,
												  0,
												  0,
												  PIXELS_5 ) );
			// The new and edit rows share one stack slot; showEditContactButton keeps exactly one
			// of their buttons visible.
			final StackPane buttonStack = new StackPane(newContainer,editContainer);
			buttonStack.setAlignment(Pos.CENTER_LEFT);
			// Templates appear under the button stack and are hidden together with the new row
			// while edit mode is on.
			contactVBox.getChildren().addAll(buttonStack,getEncounterTemplateButtonsContainer());
			final VBox teleVBox = new VBox();
			teleVBox.getStyleClass().add("new-contact-summary-box");
			final HBox newTeleContainer = new HBox( getNewTeleContactButton() );
			newTeleContainer.managedProperty()
			                .bind( getNewTeleContactButton().visibleProperty() );
			newTeleContainer.visibleProperty()
			                .bind( getNewTeleContactButton().visibleProperty() );
			newTeleContainer.setAlignment( Pos.CENTER_LEFT );
			newTeleContainer.getStyleClass().add("new-summary-button-container");
			newTeleContainer.setPadding( new Insets( 0,
				                                    0,
				                                    0,
				                                    PIXELS_5 ) );
			newTeleContainer.setOnMouseClicked( event -> getNewTeleContactButton().fire());
			teleVBox.getChildren()
				    .add(newTeleContainer);

			// Physio tenants get no tele-contact section, although its button and row are still
			// created above.
			if (!context.isPhysioTenant()) {
				getChildren().addAll( contactVBox,
						teleVBox);
			} else {
				getChildren().addAll( contactVBox);
			}

			
		}
	}
	
	/**
	 * Created once. Its action reports a new consultation with no template. Its managed flag
	 * follows visibility, so a HIDE from the access rules also frees its layout space. The arrow,
	 * the new row and the container's logic all depend on this visibleProperty.
	 */
	protected Button getNewEncounterButton() {
		if ( this.newEncounterButton == null ) {
			final Button newEncounterButton =
					I18NControlDecorator.I18N( new TransparentButton(),
					                           "Contact.Summary.newcontact",
					                           recordLanguageProperty() );
			newEncounterButton.setFocusTraversable( false );
			newEncounterButton.setId( "newcontactsummary_newcontact" );
			newEncounterButton.getStyleClass()
			                  .addAll( "new-contact-button" );
			newEncounterButton.setPrefHeight( PIXELS_30 );
			newEncounterButton.setOnAction( event -> listeners.forEach( l -> l.onNewEncounter( null, ContactType.CONSULT ) ) );
			viewManager.applyAccessAttributes( newEncounterButton,
			                                   new AccessAttributesBuilder().moduleDomain( MEDICAL_CONTACT )
			                                                                .crudTypes( CRUDType.CREATE )
			                                                                .build(),
			                                   ViewAccessAction.HIDE );
			newEncounterButton.managedProperty()
			                  .bind( newEncounterButton.visibleProperty() );
			this.newEncounterButton = newEncounterButton;
		}
		return this.newEncounterButton;
	}

	/**
	 * Built the same way as the new-contact button, except that listeners receive ECONSULT instead
	 * of CONSULT.
	 */
	protected Button getNewTeleContactButton() {
		if ( this.newTeleContactButton == null ) {
			final Button newTeleContactButton =
					I18NControlDecorator.I18N( new TransparentButton(),
							"Contact.Summary.newtelecontact",
							recordLanguageProperty() );
			newTeleContactButton.setFocusTraversable( false );
			newTeleContactButton.setId( "newcontactsummary_newtelecontact" );
			newTeleContactButton.getStyleClass()
					.addAll( "new-contact-button" );
			newTeleContactButton.setPrefHeight( PIXELS_30 );
			newTeleContactButton.setOnAction( event -> listeners.forEach( l -> l.onNewEncounter( null, ContactType.ECONSULT ) ) );
			viewManager.applyAccessAttributes( newTeleContactButton,
					new AccessAttributesBuilder().moduleDomain( MEDICAL_CONTACT )
							.crudTypes( CRUDType.CREATE )
							.build(),
					ViewAccessAction.HIDE );
			newTeleContactButton.managedProperty()
					.bind( newTeleContactButton.visibleProperty() );
			this.newTeleContactButton = newTeleContactButton;
		}
		return this.newTeleContactButton;
	}


	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
	
	/**
	 * Arrow button that toggles the changeable template box. The region's style classes are
	 * cleared, then set to the open or closed class according to the box's previous visibility;
	 * for example, a hidden box becomes visible and gets contact-arrow-open.
	 */
	private Button getNewEncounterArrow() {
		if ( newEncounterArrowButton == null ) {
			final Region arrow = new Region();
			arrow.getStyleClass().add( "contact-arrow-closed" );
			TransparentButton button = new TransparentButton();
			button.getStyleClass().add( "contact-arrow-button" );
			button.setGraphic( arrow );
			button.setPrefHeight( scaleEmsToScreen( 2 ) );
			button.setMinWidth( scaleEmsToScreen( 2 ) );
			button.setOnAction( event -> {
				final VBox encounterTemplateButtonsBox = getDynamicEncounterTemplateButtonsBox();
				arrow.getStyleClass().clear();
				if ( encounterTemplateButtonsBox.isVisible() ) {
					arrow.getStyleClass().add( "contact-arrow-closed" );
					encounterTemplateButtonsBox.setVisible( false );
				} else {
					arrow.getStyleClass().add( "contact-arrow-open" );
					encounterTemplateButtonsBox.setVisible( true );
				}
			} );
			button.managedProperty().bind( button.visibleProperty() );
			// Follows the new-contact button; setTaskForDeliberationContactPresent unbinds this
			// before setting the visibility directly.
			button.visibleProperty().bind( getNewEncounterButton().visibleProperty() );
			button.setFocusTraversable( false );
			
			this.newEncounterArrowButton = button;
		}
		return this.newEncounterArrowButton;
	}
	
	/**
	 * Starts hidden so a fresh panel shows the new-contact row instead. Only
	 * showEditContactButton(true) reveals it, and its click calls onEditContact on every listener.
	 */
	private Button getEditEncounterButton() {
		if ( this.editEncounterButton == null ) {
			final Button editEncounterButton =
					I18NControlDecorator.I18N( new TransparentButton(),
					                           "Contact.Summary.editontact",
					                           recordLanguageProperty() );
			editEncounterButton.setFocusTraversable( false );
			editEncounterButton.getStyleClass()
			                   .add( "edit-contact-button" );
			editEncounterButton.setGraphic( FXTools.getLabel("ui-icon-edit-w"));
			editEncounterButton.setPrefHeight( PIXELS_30 );
			editEncounterButton.setOnAction( event -> listeners.forEach( NewContactSummaryViewListener::onEditContact ) );
			viewManager.applyAccessAttributes( editEncounterButton,
			                                   new AccessAttributesBuilder().moduleDomain( MEDICAL_CONTACT )
			                                                                .crudTypes( CRUDType.CREATE )
			                                                                .build(),
			                                   ViewAccessAction.HIDE );
			editEncounterButton.managedProperty().bind( editEncounterButton.visibleProperty() );
			editEncounterButton.setVisible( false );
			this.editEncounterButton = editEncounterButton;
		}
		return this.editEncounterButton;
	}
	
	/**
	 * Holds the fixed template buttons; it is visible by default and hidden only in deliberation
	 * mode.
	 */
	private VBox getFixedEncounterTemplateButtonsBox() {
		if ( fixedEncounterTemplateButtonsBox == null ) {
			final VBox vbox = new VBox( PIXELS_5 );
			vbox.managedProperty().bind( vbox.visibleProperty() );
			vbox.setPadding( new Insets( 0,
			                             0,
			                             PIXELS_5,
			                             0 ) );
			fixedEncounterTemplateButtonsBox = vbox;
		}
		return fixedEncounterTemplateButtonsBox;
	}
	
	/**
	 * Starts hidden, matching the arrow's initial closed style class.
	 */
	private VBox getDynamicEncounterTemplateButtonsBox() {
		if ( dynamicEncounterTemplateButtonsBox == null ) {
			final VBox vbox = new VBox( PIXELS_5 );
			vbox.setPadding( new Insets( 0,
			                             0,
			                             PIXELS_5,
			                             0 ) );
			vbox.managedProperty().bind( vbox.visibleProperty() );
			vbox.setVisible( false );
			dynamicEncounterTemplateButtonsBox = vbox;
		}
		return dynamicEncounterTemplateButtonsBox;
	}
	
	private VBox getEncounterTemplateButtonsContainer() {
		if ( encounterTemplateButtonsContainer == null ) {
			final VBox vbox = new VBox( getFixedEncounterTemplateButtonsBox(),
			                            getDynamicEncounterTemplateButtonsBox() );
			vbox.managedProperty().bind( vbox.visibleProperty() );
			// Hides both template boxes whenever the edit button is visible, regardless of their
			// own visibility flags.
			vbox.visibleProperty().bind( getEditEncounterButton().visibleProperty().not() );
			encounterTemplateButtonsContainer = vbox;
		}
		return encounterTemplateButtonsContainer;
	}
	
	private HBox buildEncounterTemplateButton( final EncounterCreationData encounterCreationData ) {
		final TransparentButton btn = new TransparentButton();
		// The text is recomputed whenever the record language changes, taking the template's
		// description in the current language.
		btn.textProperty().bind( new StringBinding() {
			{
				bind( recordLanguageProperty() );
			}
			
			@Override
			protected String computeValue() {
				return encounterCreationData.getTemplate().getDescription( getRecordLanguage() );
			}
		} );
		btn.setGraphic( buildSmallAddGraphic() );
		btn.getStyleClass().add( "care-element-contact-button" );
		
		// The button is hidden before listeners are notified, and it stays hidden until
		// setEncounterTemplatesCreationData rebuilds the boxes.
		btn.setOnAction( event -> {
			// hide the button so the same template cannot be clicked again
			btn.setVisible( false );
			listeners.forEach( l -> l.onNewEncounter( encounterCreationData, ContactType.CONSULT ) );
		} );
		btn.setFocusTraversable( false );
		final HBox btnContainer = new HBox( btn );
		btnContainer.getStyleClass().add( "new-summary-button-container" );
		// Uses a deeper left indent than the main rows (PIXELS_20 against PIXELS_5).
		btnContainer.setPadding( new Insets( 0,
		                                     0,
		                                     0,
		                                     PIXELS_20 ) );
		return btnContainer;
	}
}
