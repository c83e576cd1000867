/*
 * A JavaFX screen for exporting patient records: the user picks a document type in a combo box,
 * can tick "show files" and, for PMF exports, "archive patients", and then presses export. The
 * controls are built lazily on the first attach and are bound both ways to an FXExportPatientData
 * model, so the model always mirrors the form. The export button only notifies listeners through
 * onExportRequested. validateForm then checks the form and sends either onExportPatientSumehr or
 * onExportPatient. While an export runs, disable() covers the view with a loading mask and done()
 * removes it; every label follows recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateExportPatientRecordView;
import be.seldetor.emr.client.view.CreateExportPatientRecordViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.WeakEventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

/**
 * Because a single instance is shared, the children are built only on the first attach; later
 * attach calls only re-register the view with the view manager and refocus the combo.
 */
@Singleton
public class FXCreateExportPatientRecordView extends StackPane implements CreateExportPatientRecordView {

	/**
	 * The ViewManager instance
	 */
	protected final ViewManager viewManager;

	/**
	 * The Collection of listeners on this view.
	 */
	protected final Collection<CreateExportPatientRecordViewListener> listeners = new LinkedHashSet<>();
	
	/**
	 * Holds the language that the decorated labels, the button, the validator messages, the combo
	 * item text and the directory chooser title are shown in; it is changed through
	 * setRecordLanguage.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	
	/**
	 * Field initialisers run in the order they are written, so recordLanguageProperty must stay
	 * declared above this line; moved below it, the call would hand the decorator a null property.
	 */
	protected final FormValidator<FXExportPatientData> formValidator = I18NControlDecorator.I18N(new FormValidator<FXExportPatientData>(), recordLanguageProperty());
	
	/**
	 * Kept as a field so the format change listener can hide it together with the show-files
	 * checkbox when PRF is chosen.
	 */
	private final Label showFilesLabel = I18NControlDecorator.I18N(new Label(), "exportPatients.showexportfiles", recordLanguageProperty());
	
	/**
	 * Helper that provides the containers for the form fields.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	
	/**
	 * The ComboBox with the export format.
	 */
	private ComboBox<DocumentType> exportFormat;

	/**
	 * The CheckBox to show the export files.
	 */
	private CheckBox showFiles;

	/**
	 * The CheckBox to archive Patients.
	 */
	private CheckBox archivePatients;
	
	/**
	 * The label belonging to the 'archive patients' checkbox.
	 */
	private final Label archivePatientLabel = I18NControlDecorator.I18N(new Label(), "export.archivepatient", recordLanguageProperty());
	
	/**
	 * The GridPane that holds the 'archive patients' label and checkbox.
	 */
	private GridPane archivePatientPane;
	
	/**
	 * The export button.
	 */
	private Button exportButton;
	
	/**
	 * The {@link LoadingMask} to display while an export is in progress.
	 */
	private LoadingMask loadingMask;
	
	/**
	 * The List of exportable document types.
	 */
	private List<DocumentType> exportableDocumentTypes;
	
	/**
	 * The {@link Label} with information regarding the PRF export.
	 */
	private Label prfWarningLabel;
	
	/**
	 * Held in a field because the button only gets a WeakEventHandler wrapping it; without this
	 * strong reference the handler could be garbage collected and the button would stop reacting.
	 * exportFormatChangeListener is held the same way.
	 */
	private final EventHandler<ActionEvent> exportButtonEventHandler = action -> listeners.forEach(CreateExportPatientRecordViewListener::onExportRequested);

	/**
	 * Used for the physio tenant check that controls the PRF warning and for the user language of
	 * the disclaimer tooltip.
	 */
	protected Context context;

	/**
	 * The model for this view
	 */
	private FXExportPatientData model;

	/**
	 * ChangeListener for the report type.
	 */
	private final ChangeListener<DocumentType> exportFormatChangeListener = (property, oldValue, newValue) -> {
		// Select the showFiles checkbox if the selected export is of type SUMEHR V2.
		getShowFiles().setSelected(newValue == DocumentType.SUMEHR_V2);
		
		// Disable the showFiles checkbox if the selected export is of type SUMEHR V2.
		getShowFiles().setDisable(newValue == DocumentType.SUMEHR_V2);
		
		// Show archivePatients field if the selected export is of type PMF or PMF PHYSIO.
		if (newValue == DocumentType.PMF || newValue == DocumentType.PMF_PHYSIO) {
			// Only PMF and PMF_PHYSIO show the archive option; a null value, as when the selection
			// is cleared, takes the else branch.
			getArchivePatientFormPane().setVisible(true);
		} else {
			getArchivePatientFormPane().setVisible(false);
			// Unticking the hidden box writes false into the model's archive flag through the
			// binding. For example, choosing PMF, ticking archive and then switching to SUMEHR
			// leaves archiving false instead of a hidden true.
			getArchivePatients().setSelected(false);
		}
		
		// Show the showFiles checkbox if the PRF is not selected in the export format combo.
		getShowFiles().setVisible(DocumentType.PRF != newValue);
		// The selection line above already set show-files to false for every type except
		// SUMEHR_V2, so each format change overwrites whatever the user chose earlier.
		showFilesLabel.setVisible(DocumentType.PRF != newValue);
		
		// Show the PRF warning to the end user if the PRF is selected and the tenant is not a physio tenant.
		getPrfWarningLabel().setVisible(DocumentType.PRF == newValue && !context.isPhysioTenant());
	};
	
	/**
	 * Creates the view.
	 */
	@Inject
	public FXCreateExportPatientRecordView(final ViewManager viewManager, final Context context) {
		this.viewManager = viewManager;
		this.context = context;
		// Validation messages are shown as tooltips on the fields rather than in a separate area.
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
	}
	
	@Override
	public void validateForm() {
		// Only the export type is mandatory.
		if (formValidator.validate()) {
			// This needs setModel to have been called with a non-null model; with no model, this
			// line throws a NullPointerException.
			DocumentType exportType = getModel().getPatientExportType();
			// SUMEHR exports leave the button enabled. Other types disable it before notifying,
			// and only done() enables it again.
			if (exportType == DocumentType.SUMEHR || exportType == DocumentType.SUMEHR_V2) {
				listeners.forEach(CreateExportPatientRecordViewListener::onExportPatientSumehr);
			} else {
				// disable export button and send listener signal to export.
				disableExportButton();
				listeners.forEach(L -> L.onExportPatient());
			}
		} else {
			// enable autovalidation to make sure the messages are shown.
			formValidator.setAutoValidating(true);
		}
	}

	/**
	 * Lets the user choose a directory; returns null if none was chosen.
	 */
	@Override
	public Path selectDirectory() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(I18NUtility.getMessageForLanguage("tab.title.exportPatients", getRecordLanguage()));
		// The dialog belongs to the view's window, so the view must already be in a scene; it
		// returns null when the user cancels.
		File selectedDirectory = chooser.showDialog(getScene().getWindow());
		return selectedDirectory != null ? selectedDirectory.toPath() : null;
	}

	/**
	 * @see View#attachChild(java.lang.Object, ViewLocation)
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view holds no child views.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see View#detachChild(java.lang.Object)
	 */
	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see View#attach()
	 */
	@Override
	public void attach() {
		// Builds the content if needed and queues the combo focus request before the view manager
		// shows the view.
		init();
		viewManager.attach(this, ViewLocation.EXPORT_PATIENT_RECORD_NEW);
	}

	/**
	 * @see View#detach()
	 */
	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.EXPORT_PATIENT_RECORD_NEW);
	}

	@Override
	public void done() {
		setDisable(false);
		// The button's own disable flag was set separately by disableExportButton, so clearing the
		// flag on this pane alone would leave the button disabled.
		getExportButton().setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void disable() {
		// The mask is the last child of this StackPane, so it is drawn over the disabled form.
		setDisable(true);
		getLoadingMask().showMask(I18NUtility.getMessageForLanguage("exportpatient.exporting", getRecordLanguage()));
	}

	/**
	 * Adds the given listener
	 */
	@Override
	public void addListener(final CreateExportPatientRecordViewListener listener) {
		// The LinkedHashSet ignores duplicate listeners and notifies them in the order they were
		// added.
		listeners.add(listener);

	}

	/**
	 * Removes the given listener if present
	 */
	@Override
	public void removeListener(final CreateExportPatientRecordViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see be.seldetor.emr.client.view.CreateExportPatientRecordView#getModel()
	 */
	@Override
	public FXExportPatientData getModel() {
		return model;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see be.seldetor.emr.client.view.CreateExportPatientRecordView#setModel(be.seldetor.emr.dto.javafx.FXExportPatientData)
	 */
	@Override
	public void setModel(final FXExportPatientData exportData) {

		FXExportPatientData oldModel = model;
		if (oldModel != null) {
			// The old model is unbound first; otherwise the controls would stay bound to both
			// models and edits would leak into the old one.
			unbindProperties(oldModel);
			formValidator.clear();
			// Automatic validation is turned off again because validateForm switches it on after a
			// failed attempt.
			formValidator.setAutoValidating(false);
		}
		model = exportData;
		if (exportData != null) {
			// With bindBidirectional, each control first takes the model's value; the combo's
			// change then fires the format listener, which updates the visible options.
			bindProperties(exportData);
			formValidator.setModel(exportData);
			formValidator.registerFormField("patientExportType", getFormFieldContainerHelper().get(getExportFormat()));
		}
		// Also runs for a null model, so the validator stops pointing at the model that was
		// removed.
		formValidator.setModel(exportData);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see be.seldetor.emr.client.view.CreateExportPatientRecordView#setRecordLanguage(be.seldetor.emr.common.enums.Language)
	 */
	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Initialisation method
	 */
	protected void init() {
		// Building the content is what adds children, so isInitialised becomes true after the
		// first call.
		if (!isInitialised()) {
			buildContents();
		}
		// Wrapped in runLater so the focus request runs in a later FX event, after the view has
		// been attached.
		focusOnExportFormat();
	}
	
	protected LoadingMask getLoadingMask() {
		// Created lazily because both buildContents and disable/done use the same instance; if
		// disable runs before the first attach, the mask exists but is not yet in the scene.
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	/**
	 * @return the recordLanguageProperty
	 */
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
	
	private void focusOnExportFormat() {
		Platform.runLater(()->getExportFormat().requestFocus());

	}

	private boolean isInitialised() {
		// This relies on buildContents being the only code that adds children to this pane.
		return !getChildren().isEmpty();
	}

	/**
	 * Builds the content of this View.
	 */
	private void buildContents() {
		
		VBox vbox = new VBox();
		vbox.getStyleClass().add("create-export-patient-record-view-vbox");
		vbox.getChildren().addAll(buildExportFormFirstPane(), getArchivePatientFormPane(), buildExportButtonFormPane());
		
		// The mask is added after the form so the StackPane draws it on top.
		getChildren().addAll(vbox, getLoadingMask());
	}
	
	private GridPane buildExportFormFirstPane() {
		GridPane exportFormPane = buildGridPane();
		// Row 0 holds the label in column 0 and the combo across columns 1 and 2. Row 1 holds the
		// checkbox and its label, and row 2 holds the warning across all three columns.
		exportFormPane.add(I18NControlDecorator.I18N(new Label(), "exportPatients.exportformat", recordLanguageProperty()), 0, 0);
		exportFormPane.add(getFormFieldContainerHelper().get(getExportFormat()), 1, 0, 2,1);
		exportFormPane.add(getShowFiles(), 0, 1);
		exportFormPane.add(showFilesLabel, 1, 1);
		exportFormPane.add(getPrfWarningLabel(), 0, 2, 3, 1);
		return exportFormPane;
	}
	
	
	private GridPane getArchivePatientFormPane() {
		/*
		 * A separate grid pane with a single row holding the 'archive patients' checkbox and label; hidden by default.
		 */
		if (archivePatientPane == null) {
			GridPane exportFormPane = buildGridPane();
			exportFormPane.setVisible(false);
			exportFormPane.add(getArchivePatients(), 0, 0);
			exportFormPane.add(archivePatientLabel, 1, 0);
			archivePatientPane = exportFormPane;
		}
		return archivePatientPane;
	}
	
	private GridPane buildExportButtonFormPane() {
		GridPane exportFormPane = buildGridPane();
		// The disclaimer tooltip follows the user language from the context, not the record
		// language.
		HBox hBox = new HBox(getExportButton(), FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));
		hBox.setSpacing(FXConstants.PIXELS_5);
		hBox.setAlignment(Pos.CENTER);
		// Column 2 is the right-hand 30% of the row.
		exportFormPane.add(hBox, 2, 0);
		return exportFormPane;
	}
	
	private GridPane buildGridPane() {
		ColumnConstraints col1 = new ColumnConstraints();
		// The three percentages add up to 100. Each pane gets the same widths, so columns line up
		// across the stacked rows.
		col1.setPercentWidth(15);
		col1.setHalignment(HPos.RIGHT);
		
		ColumnConstraints col2 = new ColumnConstraints();
		col2.setPercentWidth(55);
		
		ColumnConstraints col3 = new ColumnConstraints();
		col3.setPercentWidth(30);

		GridPane exportFormPane = new GridPane();
		exportFormPane.getStyleClass().add("create-export-patient-record-view-export-form-pane");
		exportFormPane.getColumnConstraints().addAll(col1, col2, col3);
		return exportFormPane;
	}
	
	private void disableExportButton() {
		getExportButton().setDisable(true);
	}
	
	private FormFieldContainerHelper getFormFieldContainerHelper() {
		return formFieldContainerHelper;
	}
	
	private void bindProperties(final FXExportPatientData model) {
		// The export type is bound through the SyncProperties wrapper, while the checkboxes are
		// bound straight to the model.
		getExportFormat().valueProperty().bindBidirectional(SyncProperties.sync(model.patientExportTypeProperty()));
		getArchivePatients().selectedProperty().bindBidirectional(model.archiveExportPatientsProperty());
		getShowFiles().selectedProperty().bindBidirectional(model.showFileProperty());
	}
	
	private void unbindProperties(final FXExportPatientData model) {
		getExportFormat().valueProperty().unbindBidirectional(SyncProperties.sync(model.patientExportTypeProperty()));
		getArchivePatients().selectedProperty().unbindBidirectional(model.archiveExportPatientsProperty());
		getShowFiles().selectedProperty().unbindBidirectional(model.showFileProperty());
	}
	
	private ComboBox<DocumentType> getExportFormat() {
		if (exportFormat == null) {
			ComboBox<DocumentType> exportFormat = new ComboBox<>();
			exportFormat.getStyleClass().add("create-export-patient-record-view-export-format-combo");
			// Filled from the current exportableDocumentTypes list, which is empty unless
			// setExportableDocumentTypes ran first; observableArrayList copies the elements.
			exportFormat.setItems(FXCollections.observableArrayList(getExportableDocumentTypes()));
			exportFormat.setConverter(new NullSafeStringConverter<>(new StringConverter<DocumentType>() {

				@Override
				public String toString(final DocumentType type) {
					// Each type is shown as its message in the record language.
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public DocumentType fromString(final String paramString) {
					// Maps text back by enum constant name; valueOf throws
					// IllegalArgumentException for text that matches no constant.
					return null != paramString ? DocumentType.valueOf(paramString) : null;
				}
			}));
			// Wrapped in a weak listener; the exportFormatChangeListener field keeps the real
			// listener alive.
			exportFormat.getSelectionModel().selectedItemProperty().addListener(new WeakChangeListener<>(exportFormatChangeListener));
			this.exportFormat = exportFormat;
		}
		return exportFormat;
	}
	
	private CheckBox getArchivePatients() {
		if (archivePatients == null) {
			archivePatients = new CheckBox();
		}
		return archivePatients;
	}

	private CheckBox getShowFiles() {
		if (showFiles == null) {
			showFiles = new CheckBox();
		}
		return showFiles;
	}
	
	private Button getExportButton() {
		if (exportButton == null) {
			Button exportButton = I18NControlDecorator.I18N(new Button(), "tab.title.export", recordLanguageProperty());
			exportButton.getStyleClass().add("emr-button");
			exportButton.setGraphic(FXTools.buildExportGraphic());
			exportButton.setOnAction(new WeakEventHandler<>(exportButtonEventHandler));
			this.exportButton = exportButton;
		}
		return exportButton;
	}
	
	private List<DocumentType> getExportableDocumentTypes() {
		if (exportableDocumentTypes == null) {
			// The empty list is stored, so later calls return the same instance.
			return (exportableDocumentTypes = new ArrayList<>());
		}
		return exportableDocumentTypes;
	}
	
	@Override
	public void setExportableDocumentTypes(final List<DocumentType> exportableDocumentTypes) {
		this.exportableDocumentTypes = exportableDocumentTypes;
		// set the exportableDocumentTypes to the combo box, keeping their order.
		if (CollectionUtils.isEmpty(getExportFormat().getItems())) {
			// The first fill copies the given list, so the combo's items are not
			// backed by the caller's list.
			getExportFormat().setItems(FXCollections.observableArrayList(exportableDocumentTypes));
		} else {
			// Later calls replace the contents in place, keeping the order of the list passed in.
			getExportFormat().getItems().clear();
			getExportFormat().getItems().addAll(exportableDocumentTypes);
		}
	}
	
	private Label getPrfWarningLabel() {
		if (prfWarningLabel == null) {
			Label label = I18NControlDecorator.I18N(new Label(), "exportPatients.exportformat.PRF.warning", recordLanguageProperty());
			// Visibility controls management, so the hidden warning takes no space and row 2
			// collapses.
			label.managedProperty().bind(label.visibleProperty());
			label.setVisible(false);
			label.setWrapText(true);
			prfWarningLabel = label;
		}
		return prfWarningLabel;
	}
	
	
}
