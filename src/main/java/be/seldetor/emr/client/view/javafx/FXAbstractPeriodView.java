/*
 * Provides a JavaFX base view for editing a period: a details pane above a row of cancel and save
 * buttons. The details pane and both buttons are created on their first getter call and cached, so
 * every method shares the same instances. Events raised by the pane arrive here as this view is
 * registered as its listener, and are forwarded to every registered view listener, while setters
 * push lookup data and errors back down into the pane. Subclasses call buildContents to place the
 * children, and isInitialised then reports true. Saving, from the button or from save(), runs the
 * pane's validation and notifies listeners only when it passes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AbstractPeriodView;
import be.seldetor.emr.client.view.AbstractPeriodViewListener;
import be.seldetor.emr.client.view.PeriodDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public abstract class FXAbstractPeriodView<T extends AbstractPeriodViewListener> extends VBox
		implements AbstractPeriodView<T>, PeriodDetailsPaneListener {
	/**
	 * A LinkedHashSet keeps listeners in registration order and ignores a second registration of
	 * the same listener, so each event reaches each listener once.
	 */
	protected final Collection<T> listeners = new LinkedHashSet<>();
	/**
	 * Passed to I18NControlDecorator when each button is built, giving the button labels the same
	 * language as the record.
	 */
	protected final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;

	/**
	 * The last patient given to setPatient; its bindings are the ones released when the patient
	 * changes.
	 */
	private FXPatient patient;
	private FXPeriodDetailsPane periodDetailsPane;
	private Button saveButton;
	private Button cancelButton;

	/**
	 * Only sets layout here; no children are added, so isInitialised stays false until
	 * buildContents runs.
	 */
	@Inject
	public FXAbstractPeriodView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;

		this.setAlignment(Pos.TOP_CENTER);
		this.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25));
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return this.getPeriodDetailsPane().getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Child views are not supported; attaching or detaching one always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void done() {
		// Re-enables the whole view and hides the pane's progress indicator.
		this.setDisable(false);
		this.getPeriodDetailsPane().progressIndicator.setVisible(false);
	}

	@Override
	public void addListener(final T listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final T listener) {
		listeners.remove(listener);
	}

	@Override
	public void setInstitutions(final List<FXInstitution> institutions) {
		this.getPeriodDetailsPane().setInstitutions(institutions);
	}

	@Override
	public void setZipCities(final List<ZipCity> zipCities) {
		this.getPeriodDetailsPane().setZipCities(zipCities);
	}

	@Override
	public void setCountryNationalities(final List<CountryNationality> countries) {
		this.getPeriodDetailsPane().setCountryNationalities(countries);
	}

	@Override
	public void onInstitutionSearch(final String searchText) {
		listeners.forEach(l -> l.onInstitutionSearch(searchText));
	}
	
	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		this.getPeriodDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
	}

	@Override
	public void onKindChanged(final SickLeaveInhibitionType sickLeaveInhibitionType) {
		listeners.forEach(l -> l.onKindChanged(sickLeaveInhibitionType));
	}

	@Override
	public void onReasonChanged(PeriodReasonType periodReasonType) {
		listeners.forEach(l -> l.onReasonChanged(periodReasonType));
	}

	@Override
	public void onAddressTypeChanged(AddressType addressType) {
		listeners.forEach(l -> l.onAddressTypeChanged(addressType));	
	}

	@Override
	public void onStartDateChanged() {
		listeners.forEach(l -> l.onStartDateChanged());	
	}	
	
	@Override
	public void onEndDateChanged() {
		listeners.forEach(l -> l.onEndDateChanged());	
	}

	@Override
	public void onPeriodTypeChanged(PeriodType periodType) {
		listeners.forEach(l -> l.onPeriodTypeChanged(periodType));
	}

	@Override
	public void onInstitutionSelected(FXInstitution institution) {
		listeners.forEach(l -> l.onInstitutionSelected(institution));
	}

	@Override
	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		this.getPeriodDetailsPane().setConfidentialities(confidentialities);
	}	

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	/**
	 * Takes the same validated path as a click on the save button.
	 */
	@Override
	public void save() {
		savePeriod();
	}

	@Override
	public void setOverlappingPeriodsError(boolean overlappingPeriods) {
		this.getPeriodDetailsPane().setOverlappingPeriodsError(overlappingPeriods);
	}

	/**
	 * The pane registers this view as its listener, so its callbacks such as onKindChanged reach
	 * this class and are relayed. The health approach component is disabled for users without READ
	 * on MEDICAL_EPISODE as soon as the pane exists.
	 */
	protected FXPeriodDetailsPane getPeriodDetailsPane() {
		if (periodDetailsPane == null) {
			// The local variable shadows the field, which is only assigned once the pane is fully
			// configured.
			FXPeriodDetailsPane periodDetailsPane = new FXPeriodDetailsPane(root, context);
			periodDetailsPane.addListener(this);
			viewManager.applyAccessAttributes(periodDetailsPane.getHealthApproachComponent(),
					new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
							.crudTypes(CRUDType.READ).build(),
					ViewAccessAction.DISABLE);
			this.periodDetailsPane = periodDetailsPane;
		}

		return periodDetailsPane;
	}

	/**
	 * True only after buildContents, since no other method here adds children.
	 */
	protected boolean isInitialised() {
		return !this.getChildren().isEmpty();
	}

	/**
	 * Adds the pane and action row unconditionally on each call; isInitialised turns true after
	 * the first.
	 */
	protected void buildContents() {
		FXPeriodDetailsPane periodDetailsPane = getPeriodDetailsPane();

		Button saveButton = getSaveButton();
		Button cancelButton = getCancelButton();

		// Applied again with HIDE, so without READ on MEDICAL_EPISODE the health approach
		// component is hidden rather than only disabled.
		viewManager.applyAccessAttributes(periodDetailsPane.getHealthApproachComponent(),
				new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ)
						.build(),
				ViewAccessAction.HIDE);

		// Shift+Tab on the period type combo box wraps focus back to save, or to cancel while save
		// is disabled. runLater defers the request until the key event's own focus traversal has
		// finished.
		periodDetailsPane.getPeriodTypeComboBox().setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
				Platform.runLater(() -> {
					if (!saveButton.isDisabled()) {
						saveButton.requestFocus();
					} else {
						cancelButton.requestFocus();
					}
				});
			}
		});

		// Tab from save, the last control, wraps focus back into the pane.
		saveButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				periodDetailsPane.focusOnNode();
			}
		});

		// Tab from cancel moves to save, or skips the disabled save button straight back into the
		// pane.
		cancelButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {

				if (saveButton.isDisabled()) {
					periodDetailsPane.focusOnNode();
				} else {
					saveButton.requestFocus();
				}
			}
		});

		// The progress indicator belongs to the pane but sits in this row, left of cancel and
		// save.
		HBox actionBox = new HBox(periodDetailsPane.progressIndicator, cancelButton, saveButton);
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5,
				FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);

		// The pane takes all spare height, keeping the action row at the bottom.
		VBox.setVgrow(periodDetailsPane, Priority.ALWAYS);
		this.getChildren().addAll(periodDetailsPane, actionBox);
	}

	protected Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(Language recordLanguage) {
		// Stored here for the button labels, then forwarded so the pane uses the same language.
		recordLanguageProperty.set(recordLanguage);
		this.getPeriodDetailsPane().setRecordLanguage(recordLanguage);
	}

	protected ObjectProperty<Language> getRecordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected Button getCancelButton() {
		if (cancelButton == null) {
			Button cancelButton = I18NControlDecorator.I18N(new Button(), "periods.new.cancel",
				getRecordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// Cancel notifies every listener without validating anything.
			cancelButton.setOnAction(event -> listeners.forEach(AbstractPeriodViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}

		return cancelButton;
	}

	protected Button getSaveButton() {
		if (saveButton == null) {
			Button saveButton = I18NControlDecorator.I18N(new Button(), "periods.new.save",
				getRecordLanguageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// Starts disabled; the Tab handlers in buildContents check this state to route focus
			// around it.
			saveButton.setDisable(true);
			saveButton.setOnAction(event -> savePeriod());
			saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}

		return saveButton;
	}

	private void bindPeriodDetailsPanePatientProperties(FXPatient patient) {
		// A null patient leaves the pane's properties unbound.
		if (patient != null) {
			Context.PatientContext patientContext = context.getPatientContext(patient);
			FXPeriodDetailsPane periodDetailsPane = getPeriodDetailsPane();

			periodDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
			periodDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		// The old bindings must be released before the field is overwritten, because the unbind
		// step needs the previous patient. Passing the same patient again unbinds and rebinds it.
		unbindPeriodDetailsPanePatientProperties(this.patient);
		this.patient = patient;
		bindPeriodDetailsPanePatientProperties(patient);
	}

	private void unbindPeriodDetailsPanePatientProperties(FXPatient patient) {
		// Does nothing when no patient was set before.
		if (patient != null) {
			FXPeriodDetailsPane periodDetailsPane = getPeriodDetailsPane();

			// Each property is unbound before being set to null, since JavaFX rejects setting a
			// bound property; clearing stops the previous patient's data from staying visible.
			periodDetailsPane.healthApproachesProperty().unbind();
			periodDetailsPane.setHealthApproaches(null);
			periodDetailsPane.episodesProperty().unbind();
			periodDetailsPane.setEpisodes(null);
		}
	}

	private void savePeriod() {
		FXPeriodDetailsPane periodDetailsPane = this.getPeriodDetailsPane();

		// When validation fails no listener is called, and the pane keeps its own error state.
		if (periodDetailsPane.validate()) {
			listeners.forEach(l -> l.onPeriodSave());
		}
	}
}
