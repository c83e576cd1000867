/*
 * Hosts the form for creating a prescription template: a scroll pane holding a details pane, an
 * error area and a cancel/save button bar. Data pushed in from outside (search results, amounts,
 * routes, units, periodicities, language) is handed on to the details pane. User actions (save,
 * cancel, medication search, language choice) are relayed back to every registered listener.
 * attach() must run first, because init() builds the contents and asks the listeners for lookup
 * lists. A save disables the whole view until done() re-enables it, and advanced-search popups are
 * anchored to the details pane's medication dropup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AbstractPrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.CreatePrescriptionTemplateView;
import be.seldetor.emr.client.view.CreatePrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.PrescriptionTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class FXCreatePrescriptionTemplateView extends ScrollPane implements CreatePrescriptionTemplateView, PrescriptionTemplateDetailsPaneListener {

	/**
	 * A LinkedHashSet notifies listeners in the order they registered and ignores a second add of
	 * the same listener.
	 */
	protected final Collection<CreatePrescriptionTemplateViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;

	/**
	 * The save and cancel labels are bound to this property through I18NControlDecorator, so
	 * setLanguage re-labels them.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

	private final Stage stage;
	private final Context context;

	private Button saveButton;
	private Button cancelButton;
	private FXPrescriptionTemplateDetailsPane detailsPane;

	private TextFlow errorText;

	@Inject
	public FXCreatePrescriptionTemplateView(@Root final Stage stage, final ViewManager viewManager, final Context context) {
		this.stage = stage;
		this.viewManager = viewManager;
		this.context = context;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Only ADVANCEDSEARCH_MEDICATION is accepted; it is the one child location that attach()
		// registers.
		switch (location) {
			case ADVANCEDSEARCH_MEDICATION -> {
				if (!(subView instanceof Popup)) {
					throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
				}
				FXUtils.showPopup(getDetailsPane().getMedicationDropup(), (Popup) subView);
			}
			default -> throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Any sub-view that is not a Popup is silently ignored.
		if (subView instanceof Popup popup) {
			popup.hide();
		}
	}

	@Override
	public void attach() {
		// init() runs before the view manager places the view, so the contents already exist when
		// it is shown; the child location is registered afterwards so that popups can then be
		// attached.
		init();
		viewManager.attach(this, ViewLocation.PRESCRIPTION_TEMPLATE_NEW);
		viewManager.registerLocation(this, ViewLocation.ADVANCEDSEARCH_MEDICATION);
	}

	@Override
	public void detach() {
		// This reverses attach(): the child locations are dropped first, then the view itself is
		// removed.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.PRESCRIPTION_TEMPLATE_NEW);
	}

	@Override
	public void done() {
		// This undoes the setDisable(true) done by createMedicationTemplate when a save starts.
		setDisable(false);
	}

	@Override
	public void addListener(final CreatePrescriptionTemplateViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final CreatePrescriptionTemplateViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void save() {
		createMedicationTemplate();
	}

	@Override
	public void setModel(final FXPrescriptionTemplate prescriptionTemplate) {
		getDetailsPane().setModel(prescriptionTemplate);
		// Hides any error left over from an earlier attempt when a new model is loaded.
		getErrorText().setVisible(false);
	}

	@Override
	public void resetFocus() {
	}

	@Override
	public void mapPosologyTemplateValues() {
		getDetailsPane().mapPosologyValues();
	}

	@Override
	public void onMedicationSearch(final String searchKey) {
		for (final CreatePrescriptionTemplateViewListener listener : listeners) {
			listener.onMedicationSearch(searchKey);
		}
	}

	@Override
	public void setSearchResults(final List<FXMedicationSearchResult> searchResults) {
		getDetailsPane().setSearchResults(searchResults);
	}

	@Override
	public void setMedicationAmounts(final List<Integer> medicationAmounts) {
		getDetailsPane().setMedicationAmounts(medicationAmounts);
	}

	@Override
	public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
		getDetailsPane().setAdministrationRoutes(administrationRoutes);
	}

	@Override
	public void setAdministrationUnits(final List<AdministrationUnit> setAdministrationUnits) {
		getDetailsPane().setAdministrationUnits(setAdministrationUnits);
	}

	@Override
	public void setPeriodicities(final List<Periodicity> data) {
		getDetailsPane().setPeriodicities(data);
	}

	@Override
	public void onError(final String message) {
		TextFlow errorText = getErrorText();
		Text error = new Text(message);
		error.getStyleClass().add("text");
		// The old text is cleared first, so only the latest message is shown.
		errorText.getChildren().clear();
		errorText.getChildren().add(error);
		errorText.setVisible(true);
	}

	@Override
	public void setLanguage(final Language language) {
		languageProperty.set(language);
		getDetailsPane().setLanguage(language);
	}

	@Override
	public void onLanguageSelected(Language language) {
		listeners.forEach(l -> l.onLanguageSelected(language));
	}

	protected void init() {
		// Building the contents and requesting the lookups happen only while the pane has no
		// children; later calls just move the focus again.
		if (getChildren().isEmpty()) {
			buildContents();
			getDetailsPane().getLanguageToggleBox().setVisible(true);
			// The method references compile against AbstractPrescriptionTemplateViewListener, so
			// CreatePrescriptionTemplateViewListener must be a subtype of it.
			listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestAdministrationRoutes);
			listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestAdministrationUnits);
			listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestPeriodicities);
		}
		getDetailsPane().requestFocus();
	}

	protected Button getCancelButton() {
		if (cancelButton == null) {
			Button cancelButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.cancel", languageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(actionEvent -> listeners.forEach(CreatePrescriptionTemplateViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			// When cancel loses focus while save is disabled, resetFocus() is called; it is public
			// and overridable, so subclasses decide what happens there.
			cancelButton.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (!newValue) {
					if (getSaveButton().isDisabled()) {
						resetFocus();
					}
				}
			});
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	protected Button getSaveButton() {
		if (saveButton == null) {
			Button saveButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.save", languageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setOnAction(actionEvent -> createMedicationTemplate());
			saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// Tab on the save button goes to resetFocus(), while Shift+Tab moves focus back to the
			// cancel button, which sits just before save in the bar.
			saveButton.setOnKeyPressed(keyEvent -> {
				if (KeyCombinationConstant.TAB.match(keyEvent)) {
					resetFocus();
				} else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
					getCancelButton().requestFocus();
				}
			});
			saveButton.setId("saveButton");
			this.saveButton = saveButton;
		}
		return saveButton;
	}

	private void buildContents() {
		getStyleClass().add("scrollpane-box");
		setFitToWidth(true);
		setFitToHeight(true);

		Button saveButton = getSaveButton();
		Button cancelButton = getCancelButton();

		// Cancel is placed before save, and both are pushed to the bottom-right corner.
		HBox actionBox = new HBox(FXConstants.PIXELS_10, cancelButton, saveButton);
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));

		BorderPane bottom = new BorderPane();
		bottom.setRight(actionBox);
		// The error area sits on the left of the button bar and stays hidden until onError makes
		// it visible.
		bottom.setLeft(getErrorText());
		detailsPane = getDetailsPane();
		// The details pane takes all spare vertical space, which keeps the button bar at the
		// bottom of the view.
		VBox.setVgrow(detailsPane, Priority.ALWAYS);
		VBox content = new VBox(detailsPane, bottom);
		content.setPadding(new Insets(FXConstants.PIXELS_10));
		content.setAlignment(Pos.TOP_LEFT);
		setContent(content);

	}

	/**
	 * The pane is created only once, and this view registers itself as its listener so that its
	 * search and language events reach onMedicationSearch and onLanguageSelected. Every call,
	 * including those from the plain setters, also calls focusOnNode().
	 */
	private FXPrescriptionTemplateDetailsPane getDetailsPane() {
		if (detailsPane == null) {
			FXPrescriptionTemplateDetailsPane detailsPane = new FXPrescriptionTemplateDetailsPane(stage, context);
			detailsPane.addListener(this);
			this.detailsPane = detailsPane;
		}
		this.detailsPane.focusOnNode();
		return detailsPane;
	}

	private void createMedicationTemplate() {
		// getDetailsPane() runs first and guarantees the field is set before detailsPane is read
		// directly. Because of short-circuiting, the period-type check runs only when validate()
		// has passed.
		if (getDetailsPane().validate() && detailsPane.validatePeriodTypeComboBox()) {
			// Disabling blocks a second save while the listeners work; nothing is re-enabled here,
			// since done() does that.
			setDisable(true);
			listeners.forEach(CreatePrescriptionTemplateViewListener::onPrescriptionTemplateSave);
		}
	}

	private TextFlow getErrorText() {
		if (errorText == null) {
			TextFlow errorText = new TextFlow();
			errorText.getStyleClass().add("error-text");
			errorText.setVisible(false);
			this.errorText = errorText;
		}
		return errorText;
	}

	private ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}
}
