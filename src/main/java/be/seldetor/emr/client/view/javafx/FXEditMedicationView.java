/*
 * Builds and drives the medication edit screen: a stack holding a bordered layout, with a loading
 * mask on top. The layout has a title row (name label or editable name field plus an information
 * button), a central details pane overlaid by reimbursement and monitoring notices, and a bottom
 * bar with error label, progress indicator, cancel and save. Data comes in through setModel,
 * setPatient, setLanguage and the list setters, most of which forward to the lazily created
 * details and monitoring panes. User actions go out to the registered EditMedicationViewListener
 * instances. setModel unbinds the previous entry before binding the new one, and the listeners
 * kept in fields keep the reimbursement notices in step with the bound medication.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ReimbursementBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EditMedicationView;
import be.seldetor.emr.client.view.EditMedicationViewListener;
import be.seldetor.emr.client.view.MedicationDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One shared instance is injected, so setModel and setPatient replace earlier state instead of a
 * new view being built per edit.
 */
@Singleton
public class FXEditMedicationView extends StackPane implements EditMedicationView, MedicationDetailsPaneListener {

	/**
	 * Insertion-ordered set: listeners are notified in registration order and adding the same
	 * listener twice has no effect.
	 */
	private final Collection<EditMedicationViewListener> listeners = new LinkedHashSet<>();

	private final ViewManager viewManager;
	private final Context context;
	private final Stage root;
	/**
	 * I18N-decorated controls bind their texts to this property, so setLanguage relabels the
	 * buttons and prompt text without rebuilding them.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
	/**
	 * The three containers stack above the monitoring pane in the warning overlay; each holds at
	 * most the box the matching show method puts there.
	 */
	private final VBox activeReimbursementContainer = new VBox();
	private final VBox noActiveReimbursementContainer = new VBox();
	private final VBox reimbursementResponseContainer = new VBox();

	//UI
	private final LoadingMask loadingMask = new LoadingMask();
	private final BorderPane layout = new BorderPane();
	private final Tooltip medicationNameTooltip = new Tooltip();
	private final TransparentButton bcfiInformationButton = buildBCFIInformationButton();
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
	private final Label errorLabel = buildErrorLabel();

	// Model
	private FXPatient patient;
	/**
	 * Set by the reimbursement box callbacks when the user picks an option.
	 */
	private ChapterIVAskRequestType selectedChapterIVAskRequestType;
	private Paragraph selectedNewRequestParagraph;

	private FXMedicationEntry model;
	private FXMedicationDetailsPane medicationDetailsPane;
	private FXMedicationMonitoringPane medicationMonitoringPane;
	private ReimbursementBox<ChapterIVAskRequestType> activeReimbursementBox;
	/**
	 * Kept as a field so the same instance can be removed from the previous model in
	 * unbindProperties.
	 */
	private final InvalidationListener activeConsultResponseListener = observable -> showActiveReimbursement();
	private ReimbursementBox<Paragraph> noActiveReimbursementBox;
	/**
	 * Forwards the new paragraph list, so a null or empty list clears the new-request notice.
	 */
	private final ChangeListener<List<Paragraph>> paragraphsListener = (observable, oldValue, newValue) -> showNewRequestNotification(newValue);
	private HBox reimbursementResponseBox;
	private Label reimbursementResponseLabel;
	/**
	 * A null wrapper leaves the notices untouched, because showChapterIVResponse ignores null.
	 */
	private final ChangeListener<FXChapterIVAskResponseWrapper> chapterIVAskResponseChangeListener = (observable, oldValue, newValue) -> showChapterIVResponse(newValue);

	/** WIDGETS **/
	private StackPane titleContainer;
	private Label medicationNameLbl;
	private TextField medicationNameField;
	private Button cancelButton;
	private Button saveButton;

	@Inject
	public FXEditMedicationView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;

		// Right and bottom padding only; the top and left edges sit flush with the parent.
		setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view hosts no sub-views, so callers must not attach or detach children here.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init must run before the ViewManager shows the view, because the layout is built on the
		// first call only.
		init();

		viewManager.attach(this, ViewLocation.MEDICATION_EDIT);
		// The details pane is the same instance init placed in the layout, since the getter
		// creates it only once.
		getMedicationDetailsPane().setVitalinkLabelText(I18NUtility.getMessageForLanguage("medication.new.HubGeneric.sync", getLanguage(), context.getHubName()));
	}

	@Override
	public void detach() {
		// Popups are hidden while the view is still attached so none stay open after it leaves the
		// scene.
		medicationDetailsPane.hideCalendarPopups();

		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.MEDICATION_EDIT);

		// Warnings are reset after detaching so the next attach starts without stale warnings.
		medicationDetailsPane.resetWarnings();
	}

	@Override
	public void done() {
		// Counterpart of disable: both toggle the same three states, so each pair of calls
		// restores the view.
		progressIndicator.setVisible(false);
		loadingMask.setVisible(false);
		setDisable(false);
	}

	@Override
	public void disable() {
		progressIndicator.setVisible(true);
		loadingMask.setVisible(true);
		setDisable(true);
	}

	@Override
	public void setModel(final FXMedicationEntry model, final FXOnlinePrescriptionTemplate template) {
		// The label binding, tooltip and click handler from the previous model are cleared first;
		// bindProperties sets them again for a non-null model.
		final Label medicationNameLbl = getMedicationNameLbl();
		medicationNameLbl.textProperty().unbind();
		medicationNameTooltip.setText("");
		medicationNameLbl.setTooltip(null);
		medicationNameLbl.setOnMouseClicked(null);

		// If we previously had a model, unbind it from the UI.
		if (this.model != null) {
			// Must happen before this.model is replaced, because unbinding needs the old entry to
			// remove its listeners and bindings.
			unbindProperties(this.model);
		}

		// Only the active and no-active reimbursement boxes are removed here; the response
		// container is cleared only when a non-null chapter IV response arrives.
		clearWarnings();

		this.model = model;
		// Both panes get the entry even when it is null, so they can clear themselves.
		getMedicationMonitoringPane().setMedicationEntry(model);
		getMedicationDetailsPane().setModel(model, template);

		// With a null model nothing is bound and any error text stays visible.
		if (model != null) {
			bindProperties(model);
			hideError();
		}
	}

	@Override
	public void addListener(final EditMedicationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditMedicationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void mapPosologyValues() {
		getMedicationDetailsPane().mapPosologyValues();
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return getMedicationDetailsPane().getSelectedHealthApproaches();
	}

	@Override
	public void setMedicationAmounts(final List<Integer> amounts) {
		getMedicationDetailsPane().setMedicationAmounts(amounts);
	}

	@Override
	public void setPeriodicities(final List<Periodicity> data) {
		getMedicationDetailsPane().setPeriodicities(data);
	}

	@Override
	public boolean validate() {
		return getMedicationDetailsPane().validate();
	}

	@Override
	public void setPrescriptionTemplateData(final FXPrescriptionTemplateData prescriptionTemplates) {
		getMedicationDetailsPane().setPrescriptionTemplateData(prescriptionTemplates);
	}

	@Override
	public void onPrescriptionTemplateSelected(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
		// Relays the details pane's template choice to every view listener.
		listeners.forEach(l -> l.onPrescriptionTemplateSelected(prescriptionTemplate));
	}

	@Override
	public void onTemplateDirty() {
	}

	@Override
	public void onError(final String msg) {
		// The message stays until onFormDirty, an edit of the name field or a new non-null model
		// calls hideError.
		errorLabel.setVisible(true);
		errorLabel.setText(msg);
	}

	@Override
	public void onFormDirty() {
		hideError();
	}

	@Override
	public void hideMedicationMonitoringPane() {
		getMedicationMonitoringPane().setVisible(false);
	}

	@Override
	public void setFromProposalScreen(final boolean fromProposalScreen) {
		getMedicationDetailsPane().setFromProposalScreen(fromProposalScreen);
	}

	@Override
	public void setHideLinkToEpisode(final boolean showLinkToEpisode) {
		getMedicationDetailsPane().setHideLinkToEpisode(showLinkToEpisode);
	}

	@Override
	public void showMonitoringLoadingMask(final boolean show) {
		if (show) {
			getMedicationMonitoringPane().showLoadingMask();
		} else {
			getMedicationMonitoringPane().hideLoadingMask();
		}
	}

	@Override
	public void showMonitoringEvaluation(final JsonNode evaluation) {
		getMedicationMonitoringPane().showInlineEvaluation(evaluation);
	}

	@Override
	public void showMonitoringError(final JsonNode error) {
		getMedicationMonitoringPane().showInlineError(error);
	}

	@Override
	public void showMonitoringMessage(final FXMedicationMonitoringResponse response) {
		getMedicationMonitoringPane().showLegacyMessage(response);
	}

	@Override
	public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
		getMedicationDetailsPane().setAdministrationRoutes(administrationRoutes);
	}

	@Override
	public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
		getMedicationDetailsPane().setAdministrationUnits(administrationUnits);
	}

	public FXMedicationMonitoringPane getMedicationMonitoringPane() {
		if (medicationMonitoringPane == null) {
			final FXMedicationMonitoringPane monitoringPane = new FXMedicationMonitoringPane();

			// Both handlers fan the event out to all listeners; the row handler casts the event
			// source, so rows must fire events whose source is a
			// FXMedicationMonitoringResponseEntry.
			monitoringPane.setOnTheramidLicensingClicked(mouseEvent -> listeners.forEach(EditMedicationViewListener::onTheramidLicensingClicked));
			monitoringPane.setOnWarningRowClicked(actionEvent -> listeners.forEach(l -> l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) actionEvent.getSource())));

			// Min and max are bound to the same value, fixing the pane at one third of the view
			// width; a 1200 px wide view gives a 400 px pane.
			monitoringPane.minWidthProperty().bind(widthProperty().divide(3));
			monitoringPane.maxWidthProperty().bind(widthProperty().divide(3));
			monitoringPane.setMaxHeight(FXConstants.PIXELS_160);

			// With this feature flag on, the pane renders evaluations as an inline card using the
			// context; otherwise the legacy message display applies.
			if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
				monitoringPane.useInlineCard(context);
			}

			medicationMonitoringPane = monitoringPane;
		}
		return medicationMonitoringPane;
	}

	@Override
	public void showLoadingMask() {
		loadingMask.showMask();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// Unbinding the old patient is a no-op when there was none, and binding a null patient
		// leaves the details pane unbound.
		unbindMedicationDetailsPanePatientProperties(this.patient);
		this.patient = patient;
		bindMedicationDetailsPanePatientProperties(patient);
	}

	@Override
	public void onClearPosology() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setPrescriptionModeEnabled(final boolean prescriptionModeEnabled) {
		getMedicationDetailsPane().setPrescriptionModeEnabled(prescriptionModeEnabled);
	}

	@Override
	public void onPosologyTypeChanged() {
	}

	public Language getLanguage() {
		return languageProperty.get();
	}

	@Override
	public void setLanguage(final Language language) {
		this.languageProperty.set(language);
		// Both panes are created on demand here if init has not run yet.
		getMedicationDetailsPane().setLanguage(language);
		getMedicationMonitoringPane().setLanguage(language);

		final FXMedicationEntry model = getModel();
		if (model != null) {
			// Re-renders the chapter IV message in the new language; a null wrapper leaves the
			// current text as it is.
			showChapterIVResponse(model.getMedication().getChapterIVResponseWrapper());
		}
	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		getMedicationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		getMedicationDetailsPane().setConfidentialities(confidentialities);
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	protected void init() {
		// The layout is built once; later attach calls only move focus, so the same nodes are
		// reused across edits.
		if (getChildren().isEmpty()) {
			//Create the layout
			final GridPane medicationTitlePane = new GridPane();
			medicationTitlePane.getStyleClass().add("medications-wizard-top");
			medicationTitlePane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
			// The title row is split 60/40, with the second column right-aligned.
			medicationTitlePane.getColumnConstraints().addAll(
				buildColumnConstraints(60, null),
				buildColumnConstraints(40, HPos.RIGHT)
			);

			HBox titleBCFIBox = new HBox(FXConstants.PIXELS_15, getTitleContainer(), bcfiInformationButton);
			titleBCFIBox.setAlignment(Pos.CENTER_LEFT);
			medicationTitlePane.addRow(0, titleBCFIBox);

			HBox.setHgrow(titleBCFIBox, Priority.ALWAYS);
			// The name field keeps 100 px less than the title box, leaving room for the
			// information button; a 700 px box gives a 600 px minimum field width.
			getMedicationNameField().minWidthProperty().bind(titleBCFIBox.widthProperty().subtract(100));
			// Any change to the medication name clears a displayed error.
			getMedicationNameField().textProperty().addListener(new InvalidationListener() {
				@Override
				public void invalidated(final Observable arg0) {
					hideError();
				}
			});

			layout.setTop(medicationTitlePane);

			// The progress indicator is wrapped in a ClipContainer within the bottom bar, between
			// the error label and the buttons.
			final HBox bottom = new HBox(FXConstants.PIXELS_10, errorLabel, new ClipContainer(progressIndicator), getCancelButton(), getSaveButton());
			bottom.setAlignment(Pos.CENTER_RIGHT);
			bottom.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
			bottom.getStyleClass().add("medications-wizard-bottom");

			layout.setBottom(bottom);

			//Add medication inputs
			final StackPane center = new StackPane(getMedicationDetailsPane(), buildWarningBoxContainer());
			center.setAlignment(Pos.BOTTOM_RIGHT);

			layout.setCenter(center);

			// The loading mask is added last so it sits above the layout when shown.
			getChildren().addAll(layout, loadingMask);

			// Registered only once, inside the build guard, so repeated attach calls do not add
			// handlers.
			bcfiInformationButton.setOnAction(action -> listeners.forEach(EditMedicationViewListener::onBCFIInformationClicked));
		}

		// Runs on every attach, not only on first build.
		getMedicationDetailsPane().focusOnNode();
	}

	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			// The label follows the language property through the I18N decoration; the click goes
			// to every listener's onCancel.
			final Button cancelButton =
				I18NControlDecorator
					.I18N(new Button(), "Medication.Properties.Cancel", languageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(actionEvent -> listeners.forEach(EditMedicationViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected Button getSaveButton() {
		if (this.saveButton == null) {
			// Same setup as the cancel button, but the click goes to onSave.
			final Button saveButton =
				I18NControlDecorator
					.I18N(new Button(), "Medication.Properties.OK", languageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setOnAction(actionEvent -> listeners.forEach(EditMedicationViewListener::onSave));
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	/**
	 * A null alignment leaves the column's default horizontal alignment unchanged.
	 */
	private ColumnConstraints buildColumnConstraints(final double percentWidth, final HPos alignment) {
		ColumnConstraints column = new ColumnConstraints();
		column.setPercentWidth(percentWidth);

		if (alignment != null) {
			column.setHalignment(alignment);
		}
		return column;
	}

	private VBox buildWarningBoxContainer() {
		// Creates the monitoring pane if needed; its width then caps the whole container, so the
		// reimbursement boxes line up with it.
		final FXMedicationMonitoringPane monitoringPane = getMedicationMonitoringPane();

		final VBox warningBoxContainer = new VBox(
			activeReimbursementContainer,
			noActiveReimbursementContainer,
			reimbursementResponseContainer,
			monitoringPane
		);

		warningBoxContainer.setAlignment(Pos.BOTTOM_RIGHT);
		warningBoxContainer.maxWidthProperty().bind(monitoringPane.widthProperty());
		warningBoxContainer.setPadding(new Insets(0, FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(3), 0));
		// Clicks on the empty parts of this container pass through to the details pane beneath it.
		warningBoxContainer.setPickOnBounds(false);

		return warningBoxContainer;
	}

	private TextField getMedicationNameField() {
		if (this.medicationNameField == null) {
			final TextField medicationNameField = new TextField();
			medicationNameField.setMinHeight(FXConstants.PIXELS_30);
			medicationNameField.getStyleClass().add("title-text-field");
			// The prompt text changes with the language property.
			medicationNameField.promptTextProperty().bind(I18NControlDecorator.createStringBinding("config.mycareconnect.prescriptions.new.title.promt.text", languageProperty()));
			medicationNameField.setStyle("-fx-font-size: 25px;-fx-font-family: 'Arial';-fx-text-fill: #495153;");
			this.medicationNameField = medicationNameField;
		}
		return medicationNameField;
	}

	private FXMedicationDetailsPane getMedicationDetailsPane() {
		if (medicationDetailsPane == null) {
			// The template label is hidden, and this view registers as the pane's listener so
			// template, error and dirty events reach it.
			final FXMedicationDetailsPane detailsPane = new FXMedicationDetailsPane(root, context);
			detailsPane.getTemplateLabel().setVisible(false);
			detailsPane.addListener(this);
			// Assign before binding, the binding looks the pane up through this getter
			medicationDetailsPane = detailsPane;
			// A patient set before the pane existed gets its episodes and health approaches bound
			// now; with no patient this does nothing.
			bindMedicationDetailsPanePatientProperties(getPatient());
		}
		return medicationDetailsPane;
	}

	private Label getMedicationNameLbl() {
		if (medicationNameLbl == null) {
			final Label medicationNameLbl = new Label();
			medicationNameLbl.getStyleClass().addAll("module-sub-title", "font25");
			this.medicationNameLbl = medicationNameLbl;
		}
		return medicationNameLbl;
	}

	private StackPane getTitleContainer() {
		if (titleContainer == null) {
			final StackPane titleContainer = new StackPane(getMedicationNameLbl());
			titleContainer.setAlignment(Pos.CENTER_LEFT);
			this.titleContainer = titleContainer;
		}
		return titleContainer;
	}

	private Label buildErrorLabel() {
		final Label errorLabel = new Label();
		errorLabel.getStyleClass().add("error-label");
		errorLabel.setVisible(false);
		return errorLabel;
	}

	/**
	 * Precondition: model and its medication are non-null; setModel only calls this for a non-null
	 * model.
	 */
	private void bindProperties(final FXMedicationEntry model) {
		final FXMedication medication = model.getMedication();
		final Label medicationNameLbl = getMedicationNameLbl();

		// The information button is shown only for CNK-coded medications and hidden for every
		// other code type.
		bcfiInformationButton.setVisible(medication.getMedicationCodeType() == MedicationCodeType.CNK);
		// The name field always edits the medication name, even when the label is the node shown
		// in the title.
		getMedicationNameField().textProperty().bindBidirectional(SyncProperties.sync(medication.nameProperty()));

		// Free-text medications show the editable field in the title and mirror the name into the
		// free-text content; coded medications show the read-only label.
		if (medication.getType() == MedicationType.FREETEXT) {
			toggleTitleLabel(getMedicationNameField());
			model.freeTextContentProperty().bind(medication.nameProperty());
		} else {
			toggleTitleLabel(medicationNameLbl);
		}

		medicationNameLbl.textProperty().bind(SyncProperties.sync(medication.nameProperty()));

		// The tooltip shows the free-text content only when it is non-empty; for free text it
		// equals the name because of the binding above.
		if (StringUtils.isNotEmpty(model.getFreeTextContent())) {
			medicationNameTooltip.setText(model.getFreeTextContent());
			medicationNameLbl.setTooltip(medicationNameTooltip);
		} else {
			medicationNameLbl.setTooltip(null);
		}

		// Each listener is first run by hand with the current value and then registered, so the
		// notices show the model's state at once and follow later changes.
		paragraphsListener.changed(null, null, medication.getParagraphs());
		medication.paragraphsProperty().addListener(paragraphsListener);

		this.chapterIVAskResponseChangeListener.changed(null, null, medication.getChapterIVResponseWrapper());
		medication.chapterIVResponseWrapperProperty().addListener(this.chapterIVAskResponseChangeListener);

		this.activeConsultResponseListener.invalidated(null);
		model.activeConsultResponseProperty().addListener(this.activeConsultResponseListener);
	}

	/**
	 * Mirrors bindProperties: the same listener instances are removed so the old entry no longer
	 * updates this view.
	 */
	private void unbindProperties(final FXMedicationEntry model) {
		final FXMedication medication = model.getMedication();
		// Only free-text entries had their free-text content bound, so only those are unbound.
		if (medication.getType() == MedicationType.FREETEXT) {
			model.freeTextContentProperty().unbind();
		}
		getMedicationNameField().textProperty().unbindBidirectional(SyncProperties.sync(medication.nameProperty()));
		medication.paragraphsProperty().removeListener(paragraphsListener);
		medication.chapterIVResponseWrapperProperty().removeListener(chapterIVAskResponseChangeListener);
		medication.chapterIVResponseWrapperProperty().removeListener(chapterIVAskResponseChangeListener);
		model.activeConsultResponseProperty().removeListener(activeConsultResponseListener);
	}

	private FXMedicationEntry getModel() {
		return model;
	}

	/**
	 * The title container always holds exactly one node, either the name label or the name field.
	 */
	private void toggleTitleLabel(final Node node) {
		final StackPane titleContainer = getTitleContainer();
		titleContainer.getChildren().clear();
		titleContainer.getChildren().add(node);
	}

	private void clearWarnings() {
		activeReimbursementContainer.getChildren().clear();
		noActiveReimbursementContainer.getChildren().clear();
	}

	private void hideError() {
		errorLabel.setText("");
		errorLabel.setVisible(false);
	}

	private TransparentButton buildBCFIInformationButton() {
		final TransparentButton button = new TransparentButton();
		button.getStyleClass().add("information-button");
		button.setVisible(false);

		return button;
	}

	/**
	 * A non-null response replaces every reimbursement notice with the single response message;
	 * null is ignored.
	 */
	private void showChapterIVResponse(final FXChapterIVAskResponseWrapper response) {
		if (response != null) {
			activeReimbursementContainer.getChildren().clear();
			noActiveReimbursementContainer.getChildren().clear();
			reimbursementResponseContainer.getChildren().clear();
			// The message is built in the current language, which is why setLanguage calls this
			// again.
			getReimbursementResponseLabel().setText(FXMedicationUtility.buildChapterIVMessage(response, getLanguage()));

			reimbursementResponseContainer.getChildren().add(getReimbursementResponseBox());
		}
	}

	private ReimbursementBox<ChapterIVAskRequestType> getActiveReimbursementBox() {
		if (activeReimbursementBox == null) {
			final ReimbursementBox<ChapterIVAskRequestType> box = new ReimbursementBox<>();

			// Lazily built once; later calls reuse the box and only change its content and
			// options.
			box.setPrefHeight(FXTools.scaleEmsToScreen(6.667));
			// The converter only turns a request type into its localized name; fromString always
			// returns null.
			box.setConverter(new NullSafeStringConverter<>(new StringConverter<ChapterIVAskRequestType>() {
				@Override
				public ChapterIVAskRequestType fromString(final String arg0)
				{
					return null;
				}

				@Override
				public String toString(final ChapterIVAskRequestType type)
				{
					return I18NUtility.getMessageForLanguage(type, getLanguage());
				}
			}));
			// Records the choice, tells listeners (no paragraph for these request types) and then
			// rewrites the box content for that choice.
			box.setCallBack(type -> {
				selectedChapterIVAskRequestType = type;

				listeners.forEach(l -> l.onChapterIVAskRequestSelected(type, null));

				final FXChapterIVConsultResponse response = model.getActiveConsultResponse();
				// Uses the paragraph text with the paragraph code as its default, as in
				// showActiveReimbursement.
				final String paragraphText = AdvancedStringUtils.trimToDefault(response.getParagraphText(), response.getParagraphCode());
				String txt;
				// A complementary annex uses the attachment message with the paragraph only; every
				// other type puts the type's localized name into the reimbursement message.
				if (type == ChapterIVAskRequestType.COMPLEMENTARY_ANNEX) {
					txt = I18NUtility.getMessageForLanguage("medication.reimbursement.attachement", getLanguage(),
							paragraphText);
				} else {
					txt = I18NUtility.getMessageForLanguage("medication.reimbursement.ofreimbursement", getLanguage(),
							I18NUtility.getMessageForLanguage(type, getLanguage()),
							paragraphText);
				}

				box.setContentInWebView(txt);
				return null;
			});
			// Kept at least as wide as the monitoring pane so the stacked notices align.
			box.minWidthProperty().bind(getMedicationMonitoringPane().widthProperty());

			activeReimbursementBox = box;
		}
		return activeReimbursementBox;
	}

	private ReimbursementBox<Paragraph> getNoActiveReimbursementBox() {
		if (noActiveReimbursementBox == null) {
			final ReimbursementBox<Paragraph> box = new ReimbursementBox<>();

			box.setMinHeight(FXTools.scaleEmsToScreen(6.667));
			box.setConverter(new NullSafeStringConverter<>(new StringConverter<Paragraph>() {
				@Override
				public Paragraph fromString(final String string)
				{
					return null;
				}

				@Override
				public String toString(final Paragraph paragraph)
				{
					// A missing description becomes empty, and trim then drops the separating
					// space; with no description only the paragraph message remains.
					final String paragraphKey = StringUtils.defaultString(paragraph.getDescription(getLanguage()));
					return (paragraphKey + " " + I18NUtility.getMessageForLanguage("medication.reimbursement.paragraph",
							getLanguage(), paragraph.getParagraph())).trim();
				}
			}));
			// Choosing a paragraph always means a new request, so the type is fixed to NEW_REQUEST
			// and the paragraph is passed to listeners.
			box.setCallBack(paragraph -> {
				selectedChapterIVAskRequestType = ChapterIVAskRequestType.NEW_REQUEST;
				selectedNewRequestParagraph = paragraph;

				listeners.forEach(l -> l.onChapterIVAskRequestSelected(selectedChapterIVAskRequestType, selectedNewRequestParagraph));

				// The description is bolded in HTML because the content is rendered in a web view.
				String key = "<b>" + paragraph.getDescription(getLanguage()) + "</b> " +
						I18NUtility.getMessageForLanguage("medication.reimbursement.paragraph", getLanguage(), paragraph.getParagraph());

				box.setContentInWebView(I18NUtility.getMessageFromParamsWithLanguage(
						"medication.reimbursement.request", getLanguage(), key));
				return null;
			});
			box.minWidthProperty().bind(getMedicationMonitoringPane().widthProperty());

			noActiveReimbursementBox = box;
		}
		return noActiveReimbursementBox;
	}

	private HBox getReimbursementResponseBox() {
		if (reimbursementResponseBox == null) {
			// The background pane is stacked under the label so the styled background fills the
			// area behind the message text.
			final StackPane background = new StackPane();
			background.getStyleClass().add("reimbursementBox-bg");

			final HBox reimbursementResponseBox =
				new HBox(new StackPane(background, getReimbursementResponseLabel()));

			reimbursementResponseBox.getStyleClass().add("reimbursementBox");
			reimbursementResponseBox.setAlignment(Pos.CENTER);
			reimbursementResponseBox.setPadding(new Insets(FXConstants.PIXELS_10));

			this.reimbursementResponseBox = reimbursementResponseBox;
		}

		return this.reimbursementResponseBox;
	}

	private Label getReimbursementResponseLabel() {
		if (reimbursementResponseLabel == null) {
			final Label label = new Label();
			// Wrapping lets long chapter IV messages break across lines within the narrow warning
			// column.
			label.setWrapText(true);

			reimbursementResponseLabel = label;
		}
		return reimbursementResponseLabel;
	}

	/**
	 * Bindings are dropped and the values nulled so the pane keeps no episodes or health
	 * approaches of the previous patient.
	 */
	private void unbindMedicationDetailsPanePatientProperties(final FXPatient patient) {
		if (patient != null) {
			final FXMedicationDetailsPane medicationDetailsPane = getMedicationDetailsPane();

			medicationDetailsPane.healthApproachesProperty().unbind();
			medicationDetailsPane.setHealthApproaches(null);
			medicationDetailsPane.episodesProperty().unbind();
			medicationDetailsPane.setEpisodes(null);
		}
	}

	private void bindMedicationDetailsPanePatientProperties(final FXPatient patient) {
		if (patient != null) {
			final Context.PatientContext patientContext = context.getPatientContext(patient);
			final FXMedicationDetailsPane medicationDetailsPane = getMedicationDetailsPane();
			// One-way bindings: the pane's episodes and health approaches follow the patient
			// context from now on.
			medicationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
			medicationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	private void showNewRequestNotification(final List<Paragraph> paragraphs) {
		// Cleared first so an empty or null list leaves no notice; a non-empty list shows the box
		// with one option per paragraph.
		noActiveReimbursementContainer.getChildren().clear();
		if (CollectionUtils.isNotEmpty(paragraphs)) {
			final ReimbursementBox<Paragraph> noActiveReimBox = getNoActiveReimbursementBox();
			noActiveReimBox.setContentInWebView(I18NUtility.getMessageForLanguage("medication.reimbursement.noactivereimbursement", getLanguage()));
			noActiveReimBox.setOptions(paragraphs);
			noActiveReimbursementContainer.getChildren().add(noActiveReimBox);
		}
	}

	/**
	 * Runs on each invalidation of the active consult response; nothing is shown when there is no
	 * model or no active response.
	 */
	private void showActiveReimbursement() {
		final FXMedicationEntry model = this.getModel();
		activeReimbursementContainer.getChildren().clear();

		if (model != null && model.getActiveConsultResponse() != null) {
			final FXChapterIVConsultResponse response = model.getActiveConsultResponse();

			final ReimbursementBox<ChapterIVAskRequestType> activeReimBox = getActiveReimbursementBox();
			final String paragraph =
				AdvancedStringUtils.trimToDefault(response.getParagraphText(), response.getParagraphCode());
			// An empty paragraph yields no text at all, so the message does not show empty quotes.
			final String paragraphText = paragraph.isEmpty() ? "" : "'<b>" + paragraph + "</b>'";

			activeReimBox.setContentInWebView(
					I18NUtility.getMessageFromParamsWithLanguage(
							"medication.reimbursement.reimbursementuntil", getLanguage(),
							"<b>" + DateTimeUtils.toEuropeanDate(response.getEndDate(), null) + "</b>",
							paragraphText));

			// An end date that is not in the future offers only EXTENSION; no end date or a future
			// end date offers EXTENSION, CLOSURE and COMPLEMENTARY_ANNEX.
			if (model.getActiveConsultResponse().getEndDate() != null &&
					!DateTimeUtils.isFuture(model.getActiveConsultResponse().getEndDate())) {
				activeReimBox.setOptions(Collections.singletonList(ChapterIVAskRequestType.EXTENSION));
			}
			else {
				activeReimBox.setOptions(Arrays.asList(ChapterIVAskRequestType.EXTENSION,
						ChapterIVAskRequestType.CLOSURE,
						ChapterIVAskRequestType.COMPLEMENTARY_ANNEX));
			}

			activeReimbursementContainer.getChildren().add(activeReimBox);
		}
	}
}
