/*
 * Shows a singleton JavaFX screen for editing a treatment: a scrollable FXTreatmentDetailsPane in
 * the center and a progress indicator plus cancel and save buttons at the bottom. The view keeps
 * the current treatment and patient. setModel ties the save button's enabled state to the
 * treatment's dirty flag, and setPatient binds the pane's episodes and health approaches to that
 * patient's context. Saving validates the pane's form and notifies every EditTreatmentViewListener
 * only if the pane is dirty, while cancel disables the view and then notifies them. attach builds
 * the layout once, registers with the ViewManager and assigns the Enter and Escape button roles,
 * and detach reverses this.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.EditTreatmentView;
import be.seldetor.emr.client.view.EditTreatmentViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXEditTreatmentView extends BorderPane implements EditTreatmentView, TreatmentDetailsPaneListener {

	/**
	 * Insertion-ordered set, so listeners are notified in the order they were added and duplicates
	 * are ignored.
	 */
	protected final Collection<EditTreatmentViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage        root;

	/**
	 * The button labels follow this property through I18NControlDecorator, so changing the record
	 * language relabels them.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private FXTreatmentDetailsPane treatmentDetailsPane;
	private Button saveButton;
	private Button cancelButton;
	/**
	 * Kept so that the bindings made for the current patient can be released when another patient
	 * is set.
	 */
	private FXPatient patient;
	private FXTreatment treatment;

	@Inject
	public FXEditTreatmentView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		this.viewManager = viewManager;
		this.context     = context;
		this.root        = root;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		init();
		viewManager.attach(this, ViewLocation.TREATMENT_EDIT);
		getSaveButton().setDefaultButton(true);
		// Escape fires Cancel while the view is attached, and Enter fires Save.
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		// Open calendar popups of the pane are closed before the view leaves the screen.
		treatmentDetailsPane.hideCalendarPopups();
		viewManager.detach(this, ViewLocation.TREATMENT_EDIT);
	}

	@Override
	public void done() {
		setDisable(false);
		// Hides the progress indicator that updateTreatment shows while a save is running.
		getTreatmentDetailsPane().progressIndicator.setVisible(false);
	}

	@Override
	public void disable() {
		setDisable(true);
		getTreatmentDetailsPane().progressIndicator.setVisible(true);

	}

	@Override
	public void addListener(final EditTreatmentViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditTreatmentViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(final FXTreatment treatment) {
		FXTreatment oldTreatment = this.treatment;
		// The save button's binding to the previous treatment is released before the new one is
		// bound.
		if (oldTreatment != null) {
			unbindModelProperties(getTreatment());
		}
		this.treatment = treatment;
		if (treatment != null) {
			bindModelProperties(treatment);
		}
		// The pane receives the model even when it is null.
		getTreatmentDetailsPane().setModel(treatment);
	}

	public FXTreatment getTreatment() {
		return treatment;
	}

	/**
	 * Replaces only the stored treatment; unlike setModel, it neither rebinds the save button nor
	 * updates the pane.
	 */
	public void setTreatment(final FXTreatment treatment) {
		this.treatment = treatment;
	}

	@Override
	public void setTreatmentMediDocCodes(final List<TreatmentMediDoc> treatmentMediDocCodes) {
		getTreatmentDetailsPane().setTreatmentMediDocCodes(treatmentMediDocCodes);
	}

	@Override
	public void onTreatmentMediDocDescriptionSearch(final String key) {
		// Relays the search key from the pane to every listener.
		for (EditTreatmentViewListener listener : listeners) {
			listener.onTreatmentMediDocDescriptionSearch(key);
		}

	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return getTreatmentDetailsPane().getSelectedHealthApproaches();
	}

	@Override
	public boolean isFromContactScreen() {
		return getTreatmentDetailsPane().isFromContactScreen();
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		getTreatmentDetailsPane().setFromContactScreen(isFromContactScreen);
	}

	@Override
	public void save() {
		// Same path as clicking Save, except that the pane's auto-focus listener is not reset.
		updateTreatment();
	}

	public FXPatient getPatient() {
		return patient;
	}


	@Override
	public void setPatient(final FXPatient patient) {
		// Unbinding is skipped for a null previous patient, and binding is skipped for a null new
		// one, so passing null just clears the pane's episodes and health approaches.
		unbindTreatmentDetailsPanePatientProperties(this.patient);
		this.patient = patient;
		bindTreatmentDetailsPanePatientProperties(patient);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		// Stored for the button labels and also passed on to the pane.
		getTreatmentDetailsPane().setRecordLanguage(recordLanguage);
	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		getTreatmentDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
	}

	@Override
	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		getTreatmentDetailsPane().setConfidentialities(confidentialities);
	}

	@Override
	public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
		listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	protected void init() {
		// The layout is built once; after that, each attach only moves focus into the pane.
		if (!isInitialised()) {
			buildContents();
		}
		getTreatmentDetailsPane().focusOnNode();
	}

	protected FXTreatmentDetailsPane getTreatmentDetailsPane() {
		if (treatmentDetailsPane == null) {
			FXTreatmentDetailsPane treatmentDetailsPane = new FXTreatmentDetailsPane(root, context);
			treatmentDetailsPane.addListener(this);
			this.treatmentDetailsPane = treatmentDetailsPane;
			bindTreatmentDetailsPanePatientProperties(getPatient());

			// The ViewManager applies READ access on the MEDICAL_EPISODE domain to the health
			// approach component, with HIDE as the action.
			viewManager.applyAccessAttributes(treatmentDetailsPane.getHealthApproachComponent(),
			                                  new AccessAttributesBuilder()
					                                  .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
					                                  .crudTypes(CRUDType.READ)
					                                  .build(),
			                                  ViewAccessAction.HIDE);
		}
		return this.treatmentDetailsPane;
    }


	protected Button getCancelButton() {
		if (cancelButton == null) {
			Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(
					event -> {
						// The whole view is disabled before the listeners are told to cancel.
						setDisable(true);
						listeners.forEach(
								l -> l.onEditCancel()
						);
					}
			);
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected Button getSaveButton() {
		if (saveButton == null) {
			Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// Disabled until setModel binds it to a treatment's dirty flag.
			saveButton.setDisable(true);
			saveButton.setOnAction(
					action -> {
						updateTreatment();
						// After a save attempt the pane's auto-focus listener starts over.
						getTreatmentDetailsPane().autoFocusChangeListener.reset();
					}
			);
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}

	private boolean isInitialised() {
		// buildContents always fills the bottom and center, so any child means the layout exists.
		return !getChildren().isEmpty();
	}

    private void buildContents() {

		FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();

		final Button saveButton = getSaveButton();
		final Button cancelButton = getCancelButton();

		// Shift+Tab from the title field moves focus to the save button, or to the cancel button when save is disabled
		treatmentDetailsPane.getTitleFieldDropup().getTextbox().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(final KeyEvent key) {
				if(KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)){
					// Deferring the focus request lets the key event finish first, so the default
					// focus traversal does not override it.
					Platform.runLater(new Runnable() {
						
						@Override
						public void run() {
							if(!saveButton.isDisabled()){
								saveButton.requestFocus();
							} 
							else {
								cancelButton.requestFocus();
							}
						}
					});
				}
			}
		});
		saveButton.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(final KeyEvent key) {
				// Tab from Save resets the pane's auto-focus listener.
				if(KeyCombinationConstant.TAB.match(key)){
					getTreatmentDetailsPane().autoFocusChangeListener.reset();
				}
			}
		});
		cancelButton.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(final KeyEvent key) {
				if(KeyCombinationConstant.TAB.match(key)){
					// Tab from Cancel moves to Save when it is enabled; otherwise the pane's
					// auto-focus listener is reset.
					if(saveButton.isDisabled()){
						getTreatmentDetailsPane().autoFocusChangeListener.reset();
					}
					else {
						saveButton.requestFocus();
					}
				}
			}
		});

		// The getters return the same button instances as above, so the key handlers set here stay
		// in effect.
		final HBox actionBox = new HBox(treatmentDetailsPane.progressIndicator,getCancelButton(), getSaveButton());
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);
		actionBox.setAlignment(Pos.CENTER_RIGHT);

		setBottom(actionBox);
		BorderPane.setAlignment(actionBox, Pos.CENTER_RIGHT);

		ScrollPane scrollPane = new ScrollPane(treatmentDetailsPane);
		// The pane stretches to the viewport, and scrollbars appear only when it needs more than
		// the available space.
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		setCenter(scrollPane);
    }

	private void bindModelProperties(final FXTreatment treatment) {
		// Save is enabled only while the treatment has unsaved changes.
		getSaveButton().disableProperty().bind(treatment.dirtyProperty().not());

	}

	private void unbindModelProperties(final FXTreatment treatment) {
		getSaveButton().disableProperty().unbind();
	}

	private void updateTreatment() {
		// The view is disabled up front; a failed validation or an unchanged form re-enables it
		// through done(), and a valid changed form leaves it disabled until done() is called.
		setDisable(true);
		FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();
		if (treatmentDetailsPane.formValidator.validate()) {
			// Auto-validation is switched off after a successful check and switched on after a
			// failed one, so fields are re-checked as the user edits them.
			treatmentDetailsPane.formValidator.setAutoValidating(false);
			// Listeners are notified only when the pane reports changes; the progress indicator is
			// shown just for that case.
			if (treatmentDetailsPane.isDirty()) {
				treatmentDetailsPane.progressIndicator.setVisible(true);
				for (EditTreatmentViewListener listener : listeners) {
					listener.onTreatmentSave();
				}
			} else {
				done();
			}
		} else {
			done();
			treatmentDetailsPane.formValidator.setAutoValidating(true);
		}
	}

	private void unbindTreatmentDetailsPanePatientProperties(final FXPatient patient) {
		if(patient != null ) {
			FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();
			treatmentDetailsPane.healthApproachesProperty().unbind();
			// After unbinding, the values are cleared so the pane keeps nothing from the previous
			// patient.
			treatmentDetailsPane.setHealthApproaches(null);
			treatmentDetailsPane.episodesProperty().unbind();
			treatmentDetailsPane.episodesProperty().setValue(null);
		}
	}

	private void bindTreatmentDetailsPanePatientProperties(final FXPatient patient) {
		if(patient != null) {
			// Episodes and health approaches come from the per-patient context, so the pane
			// follows later changes to them.
			Context.PatientContext patientContext = context.getPatientContext(patient);
			FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();
			treatmentDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
			treatmentDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

}
