/*
 * Shows a popup that previews what will be exported for one patient at a time. It has a header
 * with identity and address, a scrollable stack of per-category tables with row and select-all
 * checkboxes, optional HTML or XML output, and sumehr export options. A presenter pushes data in
 * through the load and set methods, and every user action goes back out to the registered
 * ExportVisualisationViewListener instances. Controls are built lazily by getters and reused
 * across patients; setPatient clears the tables and moves bindings and listeners from the old
 * patient to the new one. Most texts follow recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.view.ExportVisualisationView;
import be.seldetor.emr.client.view.ExportVisualisationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Injected as a singleton, so one instance and its lazily built controls serve every patient in an
 * export run. State left from a previous patient is removed only through setPatient, which calls
 * clearAndRemoveAllTables and unBindPatientDetails.
 */
@Singleton
public class FXExportVisualisationView extends FXPopupView implements ExportVisualisationView {

	/**
	 * Every table gets this as both its minimum and its maximum width, so the percentage columns
	 * always share the same fixed width. The web view and the additional information area also use
	 * it as their width cap.
	 */
	protected static final double TABLE_MAX_WIDTH = FXConstants.PIXELS_700;
	/**
	 * Height cap applied by setTableMaxHeight once a table holds more than five rows; shorter
	 * tables get a height computed from their row count instead.
	 */
	protected static final double TABLE_MAX_HEIGHT = FXConstants.PIXELS_172;

	/**
	 * Shown in the author column for authors of type EXTERNAL, in place of a triagram.
	 */
	private static final String EXT_USER_STRING = "Ext";

	/**
	 * Insertion-ordered set: adding the same listener twice has no effect, and every notification
	 * loop in this view calls the listeners in the order they were registered.
	 */
	protected final Collection<ExportVisualisationViewListener> listeners = new LinkedHashSet<>();

	protected final Context context;
	/**
	 * Checked by the episode status cell factory on each cell update; without update rights the
	 * status graphic and its change menu are disabled.
	 */
	final AccessAttributes updateEpisodeAccess = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build();
	/**
	 * Same kind of check as updateEpisodeAccess, applied to the treatment status cells.
	 */
	final AccessAttributes updateTreatmentAccess = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build();
	final AccessManager accessManager;

	/**
	 * Language of the record being exported; it starts empty and is set by setRecordLanguage.
	 * Controls decorated with this property follow it when it changes, while texts read once
	 * through getRecordLanguage keep the language that was in force when they were built.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	private final Text corilusXMLText;
	private final ScrollPane corilusXMLPane;
	private final Tooltip familyNameTooltip = new Tooltip();
	private final Label familyNameValLbl;
	private final Tooltip firstNameTooltip = new Tooltip();
	private final Label firstNameValLbl;
	private final Label birthDateValLbl;
	private final Label inssValLbl;
	private final Label streetNrValLbl;
	private final Tooltip streetNrTooltip = new Tooltip();
	private final Label cityValLbl;
	private final Tooltip cityTooltip = new Tooltip();
	/**
	 * Reports the negation of the checkbox: ticking it sends onExportIsCompleteChanged(false),
	 * unticking it sends true. It is attached only while a patient is bound.
	 */
	private final ChangeListener<Boolean> sumehrV2IncompleteChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onExportIsCompleteChanged(!newValue));
	/**
	 * Forwards every text change of the additional information area. It is removed in
	 * unBindPatientDetails before the area is reset to empty, so that reset never reaches the
	 * listeners.
	 */
	private final ChangeListener<String> sumehrV2AdditionalInformationChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onExportAdditionalInformationChanged(newValue));
	private WebView htmlWebView;

	/**
	 * Curried label text: applied to a message key, it gives a function of the language that
	 * appends a colon. For example, a key that resolves to Name yields Name:. The patient detail
	 * field labels pass it to the decorator together with recordLanguageProperty.
	 */
	private final Function<String, Function<Language, String>> textFunction = textKey -> (language -> {
		if (language == null) {
			return I18NUtility.getMessage(textKey) + ":"; // Follow the current view language if value is not specified
		}
		return I18NUtility.getMessageForLanguage(textKey, language) + ":";
	});

	/**
	 * Patient currently bound to the header and the sumehr checkboxes; null before the first
	 * setPatient call and after setPatient(null).
	 */
	private FXPatient patient;
	/**
	 * Whether the second sumehr destination is offered for the current patient. setCheckboxValues
	 * reads it for the default preference, bindPatientDetails for the checkbox visibility, and the
	 * online checkbox listener to decide whether to force that box on.
	 */
	private boolean helenaAvailableForPatient;
	private LoadingMask loadingMask;
	private Label noContentLabel;
	private Button ignoreAndNextButton;
	private Button visualizeButton;
	private Button exportAndNextButton;
	private Hyperlink xmlFileHyperlink;
	private Pane patientDetailsPane;
	private Label familyNameTxtLbl;
	private Label firstNameTxtLbl;
	private Label birthDateTxtLbl;
	private Label inssTxtLbl;
	private Label streetNrTxtLbl;
	private Label cityTxtLbl;
	private CheckBox sumehrV2Incomplete;
	private StackPane episodeContainer;
	private VBox episodePane;
	PercentageTableView<FXEpisode> episodeTable;
	private CheckBox episodeSelectAll;
	private VBox familyHistoryPane;
	private VBox riskInformationPane;
	private VBox coMorbidityPane;
	private VBox medicalIntolerancePane;
	private VBox otherContraIndicationPane;
	private PercentageTableView<FXRisk> socialRiskTable;
	private PercentageTableView<FXRisk> allergyRiskTable;
	private PercentageTableView<FXMedicalIntolerance> medicalIntoleranceTable;
	private PercentageTableView<FXRisk> otherSocialRisksTable;
	private PercentageTableView<FXFamilyHistory> familyHistoryTable;
	private CheckBox familyHistorySelectAll;
	private CheckBox medicalIntoleranceSelectAll;
	private CheckBox allergyCheckboxSelectAll;
	private CheckBox otherSocialRiskCheckboxSelectAll;
	private CheckBox socialRiskCheckBoxSelectAll;
	private StackPane familyHistoryContainer;
	private StackPane medicalIntoleranceContainer;
	private StackPane allergyContainer;
	private StackPane otherSocialRiskContainer;
	private StackPane socialRiskContainer;
	private StackPane vaccinationContainer;
	private VBox vaccinationPane;
	private PercentageTableView<FXVaccination> vaccinationTable;
	private CheckBox vaccinationSelectAll;
	private StackPane consentContainer;
	private VBox consentPane;
	private PercentageTableView<FXConsent> consentTable;
	private CheckBox consentSelectAll;
	private StackPane gmrContainer;
	private VBox gmrPane;
	private PercentageTableView<FXContactPerson> gmrTable;
	private CheckBox gmrSelectAll;
	private StackPane contactPersonContainer;
	private VBox contactPersonPane;
	private PercentageTableView<FXContactPerson> contactPersonTable;
	private CheckBox contactPersonSelectAll;
	private StackPane medicationContainer;
	private VBox medicationPane;
	private PercentageTableView<FXMedicationEntry> medicationTable;
	private CheckBox medicationSelectAll;
	private StackPane treatmentContainer;
	private VBox treatmentPane;
	PercentageTableView<FXTreatment> treatmentTable;
	private CheckBox treatmentSelectAll;
	private CheckBox syncSumehrHelenaCheckbox;
	private CheckBox syncSumehrOnlineCheckbox;
	private CheckBox syncSumehrCheckBox;
	private CheckBox showSumehrBeforeSyncCheckBox;
	/**
	 * Writes the checkbox state back into the patient's export preferences for both destinations.
	 * For each one: unticked gives NO_EXPORT; ticked gives EXPORT_WITH_PREVIEW when the
	 * show-before-sync box is ticked, otherwise EXPORT. Example: online ticked, preview unticked
	 * and second destination unticked store EXPORT for HUBS and NO_EXPORT for the other. Both
	 * destinations are rewritten whichever checkbox fired.
	 */
	private final InvalidationListener showSumehrCheckBoxListener = observable -> {
		PatientExportPreferenceHelper.setExportPreferenceType(getPatient(), ExportPreferenceSourceType.SUMEHR,
				ExportPreferenceDestinationType.HUBS, getSyncSumehrOnlineCheckbox().isSelected() ? getShowSumehrBeforeSyncCheckBox().isSelected() ? ExportPreferenceType.EXPORT_WITH_PREVIEW : ExportPreferenceType.EXPORT : ExportPreferenceType.NO_EXPORT);
		PatientExportPreferenceHelper.setExportPreferenceType(getPatient(), ExportPreferenceSourceType.SUMEHR,
				ExportPreferenceDestinationType.HELENA, getSyncSumehrHelenaCheckbox().isSelected() ? getShowSumehrBeforeSyncCheckBox().isSelected() ? ExportPreferenceType.EXPORT_WITH_PREVIEW : ExportPreferenceType.EXPORT : ExportPreferenceType.NO_EXPORT);
	};

	/**
	 * Refills the checkboxes when the patient's export preferences change elsewhere. It is
	 * attached to exportPreferenceProperty only while that patient is bound.
	 */
	private final InvalidationListener patientPreferencesChangedListener = observable -> setCheckboxValues();

	private VBox sumehrSettings;
	private ScrollPane tableSummaryScrollPane;
	private TextArea additionalInformationTextField;
	private Label additionalInformation;
	private VBox additionalInformationContainer;

	@Inject
	public FXExportVisualisationView(@Root final Stage root, final Context context, final AccessManager accessManager) {
		super(root);
		this.context = context;
		this.accessManager = accessManager;
		// Grows the body to at least 90% of the main window height and keeps any larger default.
		// For example, a 1000 px window with a smaller default makes the body ask for 900 px.
		setBodyPrefHeight(Math.max(getBodyPrefHeight(), root.getHeight() * 0.9), LengthUnit.PX);
		I18NControlDecorator.I18N(titleLabel, "Exportdetails.title", recordLanguageProperty());
		// The XML pane starts hidden; setXMLOutput shows it and clearAndRemoveAllTables hides it
		// again on each patient change.
		corilusXMLText = new Text();
		corilusXMLText.getStyleClass().add("label");
		corilusXMLPane = new ScrollPane();
		corilusXMLPane.setVisible(false);
		corilusXMLPane.getStyleClass().add("scroll-pane-transparentbg");
		corilusXMLPane.setContent(corilusXMLText);

		// Name and address values get a tooltip and an ellipsis because they can be long. Birth
		// date and INSS get no tooltip and keep their full preferred width.
		familyNameValLbl = createPatientDetailsOverviewValueLabel(familyNameTooltip);
		firstNameValLbl = createPatientDetailsOverviewValueLabel(firstNameTooltip);
		birthDateValLbl = createPatientDetailsOverviewValueLabel(null);
		inssValLbl = createPatientDetailsOverviewValueLabel(null);
		streetNrValLbl = createPatientDetailsOverviewValueLabel(streetNrTooltip);
		cityValLbl = createPatientDetailsOverviewValueLabel(cityTooltip);

		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
		setCloseVisible(true);
		// Closing the dialog is treated as a cancel by every listener.
		setOnDialogClosed(event -> listeners.forEach(ExportVisualisationViewListener::onCancel));
	}

	@Override
	public void detach() {
		// After the popup is detached, both action buttons get back their go-to-next texts. This
		// stops the next run from starting with the last-record texts set by showLastRecordButtons
		// or setRecordLanguage.
		super.detach();
		getIgnoreAndNextButton().setText(I18NUtility.getMessageForLanguage("Exportview.ignorefileandgotonext", getRecordLanguage()));
		getExportAndNextButton().setText(I18NUtility.getMessageForLanguage("Exportview.exportfileandgotonext", getRecordLanguage()));
	}

	@Override
	public void disable() {
		// The whole view is disabled before the mask appears, so no input reaches the controls
		// while work runs. done undoes both steps in reverse order.
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void done() {
		getLoadingMask().hideMask();
		setDisable(false);
	}

	@Override
	public void addListener(final ExportVisualisationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ExportVisualisationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void showLastRecordButtons(final boolean showLastRecordButtons) {

		// Clears the padding of every section container in the table summary. Only StackPane
		// children are touched, so the additional information VBox keeps its layout.
		Node content = getTableSummaryScrollPane().getContent();
		if (content instanceof VBox) {
			VBox box = (VBox) content;
			for (Node node : box.getChildren()) {
				if (node instanceof StackPane) {
					StackPane pane = (StackPane) node;
					pane.setPadding(new Insets(0.0));
				}
			}
		}

		String ignoreAndGoNext = "Exportview.ignorefileandgotonext";
		String ignore = "exportpatient.ignore";
		String export = "exportpatient.export";
		String exportAndGoNext = "Exportview.exportfileandgotonext";


		// On the last record the buttons read simply ignore and export; otherwise they read
		// ignore-and-go-to-next and export-and-go-to-next. Both texts are always in the record
		// language.
		getIgnoreAndNextButton().setText(I18NUtility.getMessageForLanguage(showLastRecordButtons ? ignore : ignoreAndGoNext, getRecordLanguage()));
		getExportAndNextButton().setText(I18NUtility.getMessageForLanguage(showLastRecordButtons ? export : exportAndGoNext, getRecordLanguage()));



	}

	@Override
	public void setPatient(final FXPatient patient, final boolean helenaAvailableForPatient) {
		// The old patient is torn down before the new one is stored. Tables are emptied and
		// hidden, and every binding and listener tied to the old patient is removed, so nothing of
		// the old record stays on screen or writes into its preferences.
		final FXPatient oldPatient = this.patient;
		if (oldPatient != null) {
			clearAndRemoveAllTables();
			unBindPatientDetails(oldPatient);
		}
		this.patient = patient;
		// Stored before binding because bindPatientDetails and setCheckboxValues read it. A null
		// patient leaves the view cleared, with nothing bound.
		this.helenaAvailableForPatient = helenaAvailableForPatient;
		if (patient != null) {
			bindPatientDetails(patient);
		}
	}

	@Override
	public void loadEpisodesInTable(final List<FXEpisode> episodes) {
		// Every loader follows the same order: show the table summary, take the section pane out
		// of its container, replace the rows, size the table, sync the select-all box with the new
		// rows, then put the pane back. A section therefore appears only after its loader has run
		// for the current patient.
		switchToTableSummary();
		getEpisodeContainer().getChildren().clear();
		final PercentageTableView<FXEpisode> table = getEpisodeTable();
		// Wraps the given list rather than copying its rows, so the episode table's item list is
		// backed by the caller's list.
		table.setItems(FXCollections.observableList(episodes));
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getEpisodeSelectAll());
		getEpisodeContainer().getChildren().add(getEpisodePane());
	}

	@Override
	public synchronized void loadFamilyHistories(final List<FXFamilyHistory> familyHistories) {
		// The five risk-type loaders all go through loadSubRiskData, each with its own table,
		// select-all box, heading pane and container.
		loadSubRiskData(familyHistories, getFamilyHistoryTable(), getFamilyHistorySelectAll(), getFamilyHistoryPane(), getFamilyHistoryContainer());

	}

	@Override
	public synchronized void loadMedicalIntolerances(final List<FXMedicalIntolerance> medicalIntolerances) {
		loadSubRiskData(medicalIntolerances, getMedicalIntoleranceTable(), getMedicalIntoleranceSelectAll(), getMedicalIntolerancePane(), getMedicalIntoleranceContainer());
	}

	@Override
	public synchronized void loadSocialRisks(final List<FXRisk> contraIndications) {
		// Social risks are shown under the risk information heading pane.
		loadSubRiskData(contraIndications, getSocialRiskTable(), getSocialRiskCheckBoxSelectAll(), getRiskInformationPane(), getSocialRiskContainer());
	}

	@Override
	public synchronized void loadOtherSocialRisks(final List<FXRisk> otherSocialRisks) {
		loadSubRiskData(otherSocialRisks, getOtherSocialRisksTable(), getOtherSocialRiskCheckboxSelectAll(), getOtherContraIndicationPane(), getOtherSocialRiskContainer());
	}

	@Override
	public synchronized void loadAllergies(final List<FXRisk> allergies) {
		// Allergies are shown under the co-morbidity heading pane.
		loadSubRiskData(allergies, getAllergyRiskTable(), getAllergyCheckboxSelectAll(), getCoMorbidityPane(), getAllergyContainer());
	}

	@Override
	public void loadVaccinationsInTable(final List<FXVaccination> vaccinations) {
		switchToTableSummary();
		getVaccinationContainer().getChildren().clear();
		final PercentageTableView<FXVaccination> table = getVaccinationTable();
		table.clearAndAddAll(vaccinations);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getVaccinationSelectAll());
		getVaccinationContainer().getChildren().add(getVaccinationPane());
	}

	@Override
	public void loadConsentsInTable(final List<FXConsent> consents) {
		switchToTableSummary();
		getConsentContainer().getChildren().clear();
		final PercentageTableView<FXConsent> table = getConsentTable();
		table.clearAndAddAll(consents);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getConsentSelectAll());
		getConsentContainer().getChildren().add(getConsentPane());
	}

	@Override
	public void loadGmrsInTable(final List<FXContactPerson> gmrs) {
		switchToTableSummary();
		getGmrContainer().getChildren().clear();
		final PercentageTableView<FXContactPerson> table = getGmrTable();
		table.clearAndAddAll(gmrs);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getGmrSelectAll());
		getGmrContainer().getChildren().add(getGmrPane());
	}

	@Override
	public void loadContactPersonsInTable(final List<FXContactPerson> contactPersons) {
		switchToTableSummary();
		getContactPersonContainer().getChildren().clear();
		final PercentageTableView<FXContactPerson> table = getContactPersonTable();
		table.clearAndAddAll(contactPersons);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getContactPersonSelectAll());
		getContactPersonContainer().getChildren().add(getContactPersonPane());
	}

	@Override
	public synchronized void loadMedicationsInTable(final List<? extends FXMedicationEntry> medications) {
		switchToTableSummary();
		getMedicationContainer().getChildren().clear();
		final PercentageTableView<FXMedicationEntry> table = getMedicationTable();
		table.clearAndAddAll(medications);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getMedicationSelectAll());
		getMedicationContainer().getChildren().add(getMedicationPane());
	}

	@Override
	public synchronized void loadTreatmentsInTable(final List<? extends FXTreatment> treatments) {
		switchToTableSummary();
		getTreatmentContainer().getChildren().clear();
		final PercentageTableView<FXTreatment> table = getTreatmentTable();
		table.clearAndAddAll(treatments);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, getTreatmentSelectAll());
		getTreatmentContainer().getChildren().add(getTreatmentPane());
	}

	@Override
	public void setHtmlOutput(final String htmlResult) {
		// Only makes the web view visible; the table summary and the no-content label are left as
		// they are. The web view covers them because it is added after them in the center stack.
		getHtmlWebView().setVisible(true);
		getHtmlWebView().getEngine().loadContent(htmlResult);
	}

	@Override
	public void setXMLOutput(final String xmlOutput) {
		// The XML pane is the last child of the center stack, so once it is visible it lies over
		// the table summary, which switchToTableSummary also turns on.
		corilusXMLPane.setVisible(true);
		corilusXMLText.setText(xmlOutput);
		switchToTableSummary();
	}

	@Override
	public void setShowVisualizeButton(final boolean show) {
		// The button is disabled and hidden together, so a hidden button cannot be activated.
		getVisualizeButton().setDisable(!show);
		getVisualizeButton().setVisible(show);
	}

	@Override
	public void setShowSumehrOptions(final boolean show) {
		// Shows or hides the whole group of four sumehr checkboxes; their ticked state is kept
		// either way.
		getSumehrSettings().setVisible(show);
	}

	@Override
	public void setXmlFileLink(final File xmlFile) {

		final Hyperlink xmlLink = getXmlFileHyperlink();

		// With a file, the link opens that file's URI through the application's host services.
		// With null, the handler is removed and the link hidden; clearAndRemoveAllTables does this
		// on every patient change.
		if (xmlFile != null) {
			xmlLink.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					final EMRApp app = EMRApp.getInstance();
					app.getHostServices().showDocument(((xmlFile.toURI()).toString()));
				}
			});
			xmlLink.setVisible(true);
		} else{
			xmlLink.setOnAction(null);
			xmlLink.setVisible(false);

		}
	}

	@Override
	protected void init() {
		// The content is built only once. The loading mask is stacked above it so showMask can
		// cover the whole view.
		if (getContents() == null) {
			final StackPane stackPane = new StackPane();
			stackPane.getChildren().addAll(buildContents(), getLoadingMask());
			setContents(stackPane);
		}
	}
	/**
	 * Like the other section getters, this creates its control on the first call and returns the
	 * same instance afterwards. The container stays empty until the matching loader adds the
	 * section pane.
	 */
	protected StackPane getVaccinationContainer() {
		if (vaccinationContainer == null) {
			vaccinationContainer = buildTableContainer();
		}
		return vaccinationContainer;
	}

	protected VBox getVaccinationPane() {
		if (vaccinationPane == null) {
			// The heading label text follows the record language; the table sits below it.
			final VBox vaccinationPane = getTableHeadingPane();
			vaccinationPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.vaccination.heading", recordLanguageProperty()),
					getVaccinationTable());
			this.vaccinationPane = vaccinationPane;
		}
		return vaccinationPane;
	}

	protected CheckBox getVaccinationSelectAll() {
		if (vaccinationSelectAll == null) {
			final CheckBox vaccinationSelectAll = new CheckBox();
			// Copies the header checkbox state to every row in the table at click time, so only
			// the rows loaded for the current patient change. The row checkboxes are bound to each
			// item's selected property and follow.
			vaccinationSelectAll.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					for (final FXVaccination vaccination : getVaccinationTable().getItems()) {
						vaccination.setSelected(vaccinationSelectAll.isSelected());
					}
				}
			});
			this.vaccinationSelectAll = vaccinationSelectAll;
		}
		return vaccinationSelectAll;
	}

	protected PercentageTableView<FXVaccination> getVaccinationTable() {
		if (vaccinationTable == null) {
			final PercentageTableView<FXVaccination> vaccinationTable = new PercentageTableView<>();
			// The placeholder text is resolved once, in the record language in force when the
			// table is first built, and is not updated afterwards.
			vaccinationTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			vaccinationTable.setMaxWidth(TABLE_MAX_WIDTH);
			vaccinationTable.setMinWidth(TABLE_MAX_WIDTH);

			final PercentageTableColumn<FXVaccination, StatusType> statusColumn = new PercentageTableColumn<>();
			statusColumn.setCellFactory(FXVisualisationUtility.getRecordItemStatusCellFactory(vaccinationTable));
			statusColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, StatusType>, ObservableValue<StatusType>>() {
				@Override
				public ObservableValue<StatusType> call(final TableColumn.CellDataFeatures<FXVaccination, StatusType> cellData) {
					// Returns the item's own status property, so the cell updates when the status
					// changes; a null row gives no value.
					final FXVaccination vaccination = cellData.getValue();
					if (vaccination != null) {
						return vaccination.statusProperty();
					}
					return null;
				}
			});
			statusColumn.setPercentWidth(5.0);

			final PercentageTableColumn<FXVaccination, String> titleColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.vaccination.title",
					recordLanguageProperty()
			);
			// Reads the name property of FXVaccination by reflection.
			titleColumn.setCellValueFactory(new PropertyValueFactory<FXVaccination, String>("name"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(36.0);

			final PercentageTableColumn<FXVaccination, MaskedDate> dateColumn = buildStartDateColumn("exportDetails.vaccination.date");

			final PercentageTableColumn<FXVaccination, String> indicationColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "exportDetails.vaccination.indication", recordLanguageProperty());
			indicationColumn.setSortable(false);
			indicationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			indicationColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXVaccination, String> cellData) {
					// Builds a new property on each call. Example: with indications A and B, the
					// cell shows the localized vaccination-against prefix, a space, then A, B; the
					// substring drops the trailing comma and space. With no indications the
					// property stays null and the cell is blank. The row itself is not
					// null-checked here.
					final Collection<String> list = cellData.getValue().getIndications();
					final SimpleStringProperty str = new SimpleStringProperty();
					if (CollectionUtils.isNotEmpty(list)) {
						final StringBuilder sb = new StringBuilder(I18NUtility.getMessageForLanguage("vaccination.autofill.vaccinationagainst", getRecordLanguage()) + " ");
						for (final String s : list) {
							sb.append(s).append(", ");
						}
						str.set(sb.substring(0, sb.length() - 2));
					}
					return str;
				}
			});
			indicationColumn.setPercentWidth(25.0);

			final PercentageTableColumn<FXVaccination, String> authorColumn = buildAuthorColumn("exportDetails.vaccination.author");
			// Confidentiality comes last; with the 4 percent select-all column added first, the
			// percent widths are 4 + 5 + 36 + 13 + 25 + 8 + 5 = 96.
			final PercentageTableColumn<FXVaccination, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			vaccinationTable.getColumns().addAll(buildSelectAllColumn(vaccinationTable, getVaccinationSelectAll()), statusColumn, titleColumn, dateColumn, indicationColumn, authorColumn, confidentialityColumn);
			this.vaccinationTable = vaccinationTable;
		}
		return vaccinationTable;
	}

	protected StackPane getConsentContainer() {
		if (consentContainer == null) {
			consentContainer = buildTableContainer();
		}
		return consentContainer;
	}

	protected VBox getConsentPane() {
		if (consentPane == null) {
			final VBox consentPane = getTableHeadingPane();
			consentPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.patientwill.heading", recordLanguageProperty()),
					getConsentTable());
			this.consentPane = consentPane;
		}
		return consentPane;
	}

	protected CheckBox getConsentSelectAll() {
		if (consentSelectAll == null) {
			final CheckBox consentSelectAll = new CheckBox();
			consentSelectAll.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					for (final FXConsent consent : getConsentTable().getItems()) {
						consent.setSelected(consentSelectAll.isSelected());
					}
				}
			});
			this.consentSelectAll = consentSelectAll;
		}
		return consentSelectAll;
	}

	protected PercentageTableView<FXConsent> getConsentTable() {
		if (consentTable == null) {
			final PercentageTableView<FXConsent> consentTable = new PercentageTableView<>();
			consentTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			consentTable.setMaxWidth(TABLE_MAX_WIDTH);
			consentTable.setMinWidth(TABLE_MAX_WIDTH);

			final PercentageTableColumn<FXConsent, ConsentValueType> valueColumn = new PercentageTableColumn<>();
			valueColumn.setCellFactory(FXVisualisationUtility.getConsentTypeCellFactory());
			valueColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, ConsentValueType>, ObservableValue<ConsentValueType>>() {
				@Override
				public ObservableValue<ConsentValueType> call(final TableColumn.CellDataFeatures<FXConsent, ConsentValueType> cellData) {
					final FXConsent consent = cellData.getValue();
					if (consent != null) {
						return consent.valueProperty();
					}
					return null;
				}
			});
			valueColumn.setPercentWidth(5.0);

			final PercentageTableColumn<FXConsent, String> titleColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.patientwill.title",
					recordLanguageProperty()
			);
			titleColumn.setCellValueFactory(new PropertyValueFactory<FXConsent, String>("content"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(18.0);

			final PercentageTableColumn<FXConsent, String> extraColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.patientwill.extra",
					recordLanguageProperty()
			);
			extraColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			extraColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXConsent, String> cellData) {
					final FXConsent consent = cellData.getValue();
					if (consent != null) {
						// Example: a vaccination consent with specification value V and sub type
						// hos1 gives V, a newline, the sub type description in the record
						// language, a newline, then the free text. Every hos and dnr code gives
						// that same layout; any other sub type, or none, appends only the free
						// text.
						final String extra = consent.getFreeTextContent();
						final StringBuilder stringBuilder = new StringBuilder();

                        /*
                         * For a vaccination consent with a specification code value, that value goes on its own first line.
                         */
						if (consent.getSpecificationCodeType() == SpecificationCodeType.VACCINATION && StringUtils.isNotBlank(consent.getSpecificationCodeValue())) {
							stringBuilder.append(consent.getSpecificationCodeValue());
							stringBuilder.append('\n');
						}

                        /*
                         * For the hos and dnr consent sub types, the description of the sub type is put in front
                         * and the free text content follows on the next line.
                         */
						if (consent.getCodedConsentSubType() != null) {
							final String consentSubType = consent.getCodedConsentSubType().getCode();
							final String consentSubTypeDescription = consent.getCodedConsentSubType().getDescription(getRecordLanguage());

							// Switching on a null String throws NullPointerException, so a coded
							// sub type must carry a code.
							switch (consentSubType) {
								case "hos1":
								case "hos2":
									stringBuilder.append(consentSubTypeDescription);
									stringBuilder.append('\n');
									stringBuilder.append(extra);
									break;
								case "dnr1":
								case "dnr2":
								case "dnr3":
									stringBuilder.append(consentSubTypeDescription);
									stringBuilder.append('\n');
									stringBuilder.append(extra);
									break;

								default:
									stringBuilder.append(extra);
									break;
							}
						} else {
							stringBuilder.append(extra);
						}
						return new SimpleStringProperty(stringBuilder.toString());
					}
					return null;
				}
			});
			extraColumn.setPercentWidth(31.0);

			final PercentageTableColumn<FXConsent, MaskedDate> startDateColumn = buildStartDateColumn("exportDetails.patientwill.startdate");

			final PercentageTableColumn<FXConsent, String> authorColumn = buildAuthorColumn("exportDetails.patientwill.author");
			// Percent widths for the consent table: 4 + 5 + 18 + 31 + 13 + 8 + 5 = 84.
			final PercentageTableColumn<FXConsent, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			consentTable.getColumns().addAll(buildSelectAllColumn(consentTable, getConsentSelectAll()), valueColumn, titleColumn, extraColumn, startDateColumn, authorColumn, confidentialityColumn);
			this.consentTable = consentTable;
		}
		return consentTable;
	}

	protected StackPane getGmrContainer() {
		if (gmrContainer == null) {
			gmrContainer = buildTableContainer();
		}
		return gmrContainer;
	}

	protected VBox getGmrPane() {
		if (gmrPane == null) {
			final VBox gmrPane = getTableHeadingPane();
			gmrPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.GMR.heading", recordLanguageProperty()),
					getGmrTable());
			this.gmrPane = gmrPane;
		}
		return gmrPane;
	}

	protected CheckBox getGmrSelectAll() {
		if (gmrSelectAll == null) {
			final CheckBox gmrSelectAll = new CheckBox();
			gmrSelectAll.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					for (final FXContactPerson gmr : getGmrTable().getItems()) {
						gmr.setSelected(gmrSelectAll.isSelected());
					}
				}
			});
			this.gmrSelectAll = gmrSelectAll;
		}
		return gmrSelectAll;
	}

	protected PercentageTableView<FXContactPerson> getGmrTable() {
		if (gmrTable == null) {
			// GMR rows show only person fields. getPerson() is not null-checked in these value
			// factories, so every row needs a person.
			final PercentageTableColumn<FXContactPerson, String> nameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.GMR.name",
					recordLanguageProperty()
			);
			nameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson gmr = cellData.getValue();
					if (gmr != null) {
						return gmr.getPerson().lastNameProperty();
					}
					return null;
				}
			});
			nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nameColumn.setPercentWidth(35.0);

			final PercentageTableColumn<FXContactPerson, String> firstNameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.GMR.firstname",
					recordLanguageProperty()
			);
			firstNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson gmr = cellData.getValue();
					if (gmr != null) {
						return gmr.getPerson().firstNameProperty();
					}
					return null;
				}
			});
			firstNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			firstNameColumn.setPercentWidth(35.0);

			final PercentageTableColumn<FXContactPerson, String> nihiiColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.GMR.nihii",
					recordLanguageProperty()
			);
			nihiiColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson gmr = cellData.getValue();
					if (gmr != null) {
						return gmr.getPerson().nihiiProperty();
					}
					return null;
				}
			});
			nihiiColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nihiiColumn.setPercentWidth(24.0);

			// Here the table is built after its columns, but nothing is attached until addAll, so
			// the order has no effect. Percent widths: 4 + 35 + 35 + 24 = 98; there is no author
			// or confidentiality column.
			final PercentageTableView<FXContactPerson> gmrTable = new PercentageTableView<>();
			gmrTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			gmrTable.setMaxWidth(TABLE_MAX_WIDTH);
			gmrTable.setMinWidth(TABLE_MAX_WIDTH);

			/*SELECT ALL*/
			gmrTable.getColumns().addAll(buildSelectAllColumn(gmrTable, getGmrSelectAll()), nameColumn, firstNameColumn, nihiiColumn);
			this.gmrTable = gmrTable;
		}
		return gmrTable;
	}

	protected StackPane getContactPersonContainer() {
		if (contactPersonContainer == null) {
			contactPersonContainer = buildTableContainer();
		}
		return contactPersonContainer;
	}

	protected VBox getContactPersonPane() {
		if (contactPersonPane == null) {
			final VBox contactPersonPane = getTableHeadingPane();
			contactPersonPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.contactperson.heading", recordLanguageProperty()),
					getContactPersonTable());
			this.contactPersonPane = contactPersonPane;
		}
		return contactPersonPane;
	}

	protected CheckBox getContactPersonSelectAll() {
		if (contactPersonSelectAll == null) {
			final CheckBox contactPersonSelectAll = new CheckBox();
			contactPersonSelectAll.setOnAction(event -> {
				for (final FXContactPerson contactPerson : getContactPersonTable().getItems()) {
					contactPerson.setSelected(contactPersonSelectAll.isSelected());
				}
			});
			this.contactPersonSelectAll = contactPersonSelectAll;
		}
		return contactPersonSelectAll;
	}

	protected PercentageTableView<FXContactPerson> getContactPersonTable() {
		if (contactPersonTable == null) {
			final PercentageTableView<FXContactPerson> contactPersonTable = new PercentageTableView<>();
			contactPersonTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			contactPersonTable.setMaxWidth(TABLE_MAX_WIDTH);
			contactPersonTable.setMinWidth(TABLE_MAX_WIDTH);

			final PercentageTableColumn<FXContactPerson, String> nameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.contactperson.name",
					recordLanguageProperty()
			);
			nameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson contactPerson = cellData.getValue();
					// Both the row and its person are checked, so a contact without a person shows
					// an empty name.
					if (contactPerson != null && contactPerson.getPerson() != null) {
						return contactPerson.getPerson().lastNameProperty();
					}
					return null;
				}
			});
			nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nameColumn.setPercentWidth(32.0);

			final PercentageTableColumn<FXContactPerson, String> firstNameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.contactperson.firstname",
					recordLanguageProperty()
			);
			firstNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson contactPerson = cellData.getValue();
					if (contactPerson != null && contactPerson.getPerson() != null) {
						return contactPerson.getPerson().firstNameProperty();
					}
					return null;
				}
			});
			firstNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			firstNameColumn.setPercentWidth(28.0);

			final PercentageTableColumn<FXContactPerson, String> relationColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.contactperson.relation",
					recordLanguageProperty()
			);
			relationColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					final FXContactPerson contactPerson = cellData.getValue();
					// The relation is translated into the record language each time the value is
					// requested; without a relation the cell is empty.
					if (contactPerson != null && contactPerson.getRelation() != null) {
						final String relation = contactPerson.getRelation().getDescription(getRecordLanguage());
						return new SimpleStringProperty(relation);
					}
					return null;
				}
			});
			relationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			relationColumn.setPercentWidth(15.0);

			final PercentageTableColumn<FXContactPerson, String> authorColumn = buildAuthorColumn("exportDetails.contactperson.author");
			// Percent widths for the contact person table: 4 + 32 + 28 + 15 + 8 + 5 = 92.
			final PercentageTableColumn<FXContactPerson, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			contactPersonTable.getColumns().addAll(buildSelectAllColumn(contactPersonTable, getContactPersonSelectAll()), nameColumn, firstNameColumn, relationColumn, authorColumn, confidentialityColumn);
			this.contactPersonTable = contactPersonTable;
		}
		return contactPersonTable;
	}

	protected StackPane getMedicationContainer() {
		if (medicationContainer == null) {
			medicationContainer = buildTableContainer();
		}
		return medicationContainer;
	}

	protected VBox getMedicationPane() {
		if (medicationPane == null) {
			final VBox medicationPane = getTableHeadingPane();
			medicationPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.Medication.heading", recordLanguageProperty()),
					getMedicationTable());
			this.medicationPane = medicationPane;
		}
		return medicationPane;
	}

	protected CheckBox getMedicationSelectAll() {
		if (medicationSelectAll == null) {
			final CheckBox medicationSelectAll = new CheckBox();
			medicationSelectAll.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					for (final FXMedicationEntry medication : getMedicationTable().getItems()) {
						medication.setSelected(medicationSelectAll.isSelected());
					}
				}
			});
			this.medicationSelectAll = medicationSelectAll;
		}
		return medicationSelectAll;
	}

	protected PercentageTableView<FXMedicationEntry> getMedicationTable() {
		if (medicationTable == null) {
			final PercentageTableView<FXMedicationEntry> medicationTable = new PercentageTableView<>();
			medicationTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			medicationTable.setMaxWidth(TABLE_MAX_WIDTH);
			medicationTable.setMinWidth(TABLE_MAX_WIDTH);

			final PercentageTableColumn<FXMedicationEntry, String> nameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.Medication.Medication",
					recordLanguageProperty()
			);
			nameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationEntry, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXMedicationEntry, String> cellData) {
					final FXMedicationEntry medicationEntry = cellData.getValue();
					if (medicationEntry != null) {
						return medicationEntry.freeTextContentProperty();
					}
					return null;
				}
			});
			nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nameColumn.setPercentWidth(38.0);

			final PercentageTableColumn<FXMedicationEntry, MaskedDate> startDateColumn = buildStartDateColumn("exportDetails.Medication.startdate");

			final PercentageTableColumn<FXMedicationEntry, String> posologyColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.Medication.posology",
					recordLanguageProperty()
			);
			posologyColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationEntry, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXMedicationEntry, String> cellData) {
					// FXMedicationUtility builds the posology text on every value request, in the
					// record language.
					return new SimpleStringProperty(FXMedicationUtility.buildPosologyTextForMedication(cellData.getValue(), getRecordLanguage()));
				}
			});
			posologyColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			posologyColumn.setPercentWidth(23.0);

			final PercentageTableColumn<FXMedicationEntry, String> authorColumn = buildAuthorColumn("exportDetails.medication.author");
			// Percent widths for the medication table: 4 + 38 + 13 + 23 + 8 + 5 = 91.
			final PercentageTableColumn<FXMedicationEntry, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			medicationTable.getColumns().addAll(buildSelectAllColumn(medicationTable, getMedicationSelectAll()), nameColumn, startDateColumn, posologyColumn, authorColumn, confidentialityColumn);
			this.medicationTable = medicationTable;
		}
		return medicationTable;
	}

	protected PercentageTableView<FXTreatment> getTreatmentTable() {
		if (treatmentTable == null) {
			final PercentageTableView<FXTreatment> treatmentTable = new PercentageTableView<>();
			treatmentTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			treatmentTable.setMaxWidth(TABLE_MAX_WIDTH);
			treatmentTable.setMinWidth(TABLE_MAX_WIDTH);

			final PercentageTableColumn<FXTreatment, StatusType> statusColumn = new PercentageTableColumn<>();
			// Uses the treatment status factory, which adds a menu for choosing another status.
			statusColumn.setCellFactory(getCellFactoryForTreatmentStatus());
			statusColumn.setCellValueFactory(cellData -> {
				final FXTreatment treatment = cellData.getValue();
				if (treatment != null) {
					return treatment.statusProperty();
				}
				return null;
			});
			statusColumn.setPercentWidth(5.0);

			final PercentageTableColumn<FXTreatment, String> nameColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.treatment.Treatment",
					recordLanguageProperty()
			);
			nameColumn.setCellValueFactory(cellData -> {
				final FXTreatment treatment = cellData.getValue();
				if (treatment != null) {
					return treatment.freeTextContentProperty();
				}
				return null;
			});
			nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nameColumn.setPercentWidth(41.0);

			final PercentageTableColumn<FXTreatment, MaskedDate> startDateColumn = buildStartDateColumn("exportDetails.treatment.startdate");

			final PercentageTableColumn<FXTreatment, MaskedDate> endDateColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.treatment.enddate",
					recordLanguageProperty()
			);
			endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
			// The end date is a binding over both the end date and its mask, so the cell follows a
			// change to either.
			endDateColumn.setCellValueFactory(cellData -> {
				final FXTreatment treatment = cellData.getValue();
				if (treatment != null) {
					return new MaskedDateBinding(
							SyncProperties.sync(treatment.endDateProperty()),
							treatment.endDateMaskProperty()
					);
				}
				return null;
			});
			endDateColumn.setPercentWidth(13.0);

			final PercentageTableColumn<FXTreatment, String> authorColumn = buildAuthorColumn("exportDetails.treatment.author");
			// Percent widths for the treatment table: 4 + 5 + 41 + 13 + 13 + 8 + 5 = 89.
			final PercentageTableColumn<FXTreatment, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			treatmentTable.getColumns().addAll(buildSelectAllColumn(treatmentTable, getTreatmentSelectAll()), statusColumn, nameColumn, startDateColumn, endDateColumn, authorColumn, confidentialityColumn);
			this.treatmentTable = treatmentTable;
		}
		return treatmentTable;
	}

	protected Hyperlink getXmlFileHyperlink() {
		if (xmlFileHyperlink == null) {
			// Hidden until setXmlFileLink receives a file.
			final Hyperlink xmlFileHyperlink = I18NControlDecorator.I18N(new Hyperlink(), "importexport.file.hyperlink", recordLanguageProperty());
			xmlFileHyperlink.setVisible(false);
			this.xmlFileHyperlink = xmlFileHyperlink;
		}
		return xmlFileHyperlink;
	}

	protected StackPane getTreatmentContainer() {
		if (treatmentContainer == null) {
			treatmentContainer = buildTableContainer();
		}
		return treatmentContainer;
	}

	protected VBox getTreatmentPane() {
		if (treatmentPane == null) {
			final VBox treatmentPane = getTableHeadingPane();
			treatmentPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.treatment.heading", recordLanguageProperty()),
					getTreatmentTable());
			this.treatmentPane = treatmentPane;
		}
		return treatmentPane;
	}

	protected CheckBox getTreatmentSelectAll() {
		if (treatmentSelectAll == null) {
			final CheckBox treatmentSelectAll = new CheckBox();
			treatmentSelectAll.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent event) {
					for (final FXTreatment treatment : getTreatmentTable().getItems()) {
						treatment.setSelected(treatmentSelectAll.isSelected());
					}
				}
			});
			this.treatmentSelectAll = treatmentSelectAll;
		}
		return treatmentSelectAll;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Hidden until setHtmlOutput is called; capped at the table width and at PIXELS_520 in height.
	 */
	private WebView getHtmlWebView() {
		if (htmlWebView == null) {
			htmlWebView = new WebView();
			htmlWebView.setVisible(false);
			htmlWebView.setMaxWidth(FXExportVisualisationView.TABLE_MAX_WIDTH);
			htmlWebView.setMaxHeight(FXConstants.PIXELS_520);
		}
		return htmlWebView;
	}

	private Node buildContents() {

		// The bottom bar puts the sumehr options and the file link on the left, and the action
		// buttons plus the data quality disclaimer on the right.
		final HBox hyperlinkBar = new HBox();
		hyperlinkBar.setAlignment(Pos.BOTTOM_LEFT);
		hyperlinkBar.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
		hyperlinkBar.setSpacing(FXConstants.PIXELS_10);
		hyperlinkBar.getChildren().addAll(new ClipContainer(getSumehrSettings(), getXmlFileHyperlink()));

		final HBox buttonBar = new HBox();
		buttonBar.setAlignment(Pos.CENTER);
		buttonBar.setPadding(new Insets(FXConstants.PIXELS_10,0,FXConstants.PIXELS_10,0));
		buttonBar.setSpacing(FXConstants.PIXELS_10);
		// The disclaimer tooltip follows the user's interface language from the context, not the
		// record language used elsewhere in this view.
		buttonBar.getChildren().addAll(getVisualizeButton(), getIgnoreAndNextButton(), getExportAndNextButton(), FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));

		BorderPane bottomPane = new BorderPane();
		bottomPane.setLeft(hyperlinkBar);
		bottomPane.setRight(buttonBar);

		final BorderPane pane = new BorderPane();
		pane.setTop(getPatientDetailsPane());
		pane.setCenter(getCenterPane());
		pane.setBottom(bottomPane);



		return pane;
	}

	private StackPane getCenterPane() {
		final StackPane centerPane = new StackPane();
		// Later children are drawn over earlier ones. The XML pane is on top, then the web view,
		// then the table summary, with the no-content label at the bottom.
		centerPane.getChildren().addAll(
				getNoContentLabel(), // Show by default
				getTableSummaryScrollPane(), // Show only when a preview is available
				getHtmlWebView(),
				corilusXMLPane
		);
		return centerPane;
	}

	private ScrollPane getTableSummaryScrollPane() {
		if (tableSummaryScrollPane == null) {
			// Add all tables in this ScrollPane.
			final VBox vLayout = new VBox();
			vLayout.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_12));
			// Fixes the top-to-bottom section order of the summary. Each container stays empty
			// until its loader adds the heading pane and table.
			vLayout.getChildren().addAll(
					getFamilyHistoryContainer(), getMedicalIntoleranceContainer(), getSocialRiskContainer(),getOtherSocialRiskContainer(),
					getAllergyContainer(), getConsentContainer(), getContactPersonContainer(),
					getGmrContainer(), getEpisodeContainer(), getTreatmentContainer(), getMedicationContainer(), getVaccinationContainer(),
					getAdditionalInformationContainer());

			tableSummaryScrollPane  = new ScrollPane();
			tableSummaryScrollPane.getStyleClass().add("scroll-pane-transparentbg");
			tableSummaryScrollPane.setContent(vLayout);
		}
		return tableSummaryScrollPane;
	}

	/**
	 * Content is aligned to the right edge of the container.
	 */
	private StackPane buildTableContainer() {
		final StackPane tableContainer = new StackPane();
		tableContainer.setAlignment(Pos.CENTER_RIGHT);
		return tableContainer;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	/**
	 * Shown by default and again after each patient change, until a loader or setXMLOutput hides
	 * it.
	 */
	private Label getNoContentLabel() {
		if (noContentLabel == null) {
			noContentLabel = I18NControlDecorator.I18N(new Label(), "exportpatients.message.nodata", recordLanguageProperty());
		}
		return noContentLabel;
	}

	/**
	 * Only the checkbox is built here; its listener is attached while a patient is bound.
	 */
	private CheckBox getSumehrV2Incomplete() {

		if (sumehrV2Incomplete == null) {
			sumehrV2Incomplete = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.hubs.sumehrv2.incomplete", recordLanguageProperty());
		}


		return sumehrV2Incomplete;
	}

	private Button getIgnoreAndNextButton() {

		if (ignoreAndNextButton == null) {
			// The text is set here and later replaced by detach, showLastRecordButtons and
			// setRecordLanguage; it is not bound to the record language.
			ignoreAndNextButton = new Button(I18NUtility.getMessageForLanguage("Exportview.ignorefileandgotonext", getRecordLanguage()));
			ignoreAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
			ignoreAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
			ignoreAndNextButton.setOnAction(event -> listeners.forEach(ExportVisualisationViewListener::onIgnoreAndNextClicked));
			ignoreAndNextButton.getStyleClass().add("emr-button");
		}
		return ignoreAndNextButton;
	}

	/**
	 * Unlike the other two action buttons, its text is bound to the record language.
	 */
	private Button getVisualizeButton() {

		if (visualizeButton == null) {
			visualizeButton = I18NControlDecorator.I18N(new Button(), "Exportview.visualize", recordLanguageProperty());
			visualizeButton.setPrefHeight(FXConstants.PIXELS_30);
			visualizeButton.setMaxHeight(FXConstants.PIXELS_30);
			visualizeButton.setOnAction(event -> listeners.forEach(ExportVisualisationViewListener::onVisualizeClicked));
			visualizeButton.getStyleClass().add("emr-button");
		}
		return visualizeButton;
	}

	private Button getExportAndNextButton() {

		if (exportAndNextButton == null) {
			exportAndNextButton = new Button(I18NUtility.getMessageForLanguage("Exportview.exportfileandgotonext", getRecordLanguage()));
			exportAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
			exportAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
			// Passes whether the overall sumehr sync box is ticked at the moment of the click.
			exportAndNextButton.setOnAction(event -> listeners.forEach(l -> l.onExportAndNextClicked(getSyncSumehrCheckBox().isSelected())));
			exportAndNextButton.getStyleClass().add("emr-button");
		}
		return exportAndNextButton;
	}

	private FXPatient getPatient() {
		return patient;
	}

	/**
	 * Empties every table, takes each section pane out of its container and unticks every
	 * select-all box. It then returns the center to the no-content label, with the web view, XML
	 * pane and file link hidden. Each getter creates its control if needed, so calling this before
	 * anything was loaded just builds empty controls.
	 */
	private void clearAndRemoveAllTables() {
		getEpisodeTable().getItems().clear();
		getEpisodeContainer().getChildren().remove(getEpisodePane());
		getEpisodeSelectAll().setSelected(false);

		// The risk-type tables are asked for before their select-all boxes, matching the creation
		// order getFamilyHistoryTable relies on.
		getFamilyHistoryTable().getItems().clear();
		getFamilyHistoryContainer().getChildren().remove(getFamilyHistoryPane());
		getFamilyHistorySelectAll().setSelected(false);

		getOtherSocialRisksTable().getItems().clear();
		getOtherSocialRiskContainer().getChildren().remove(getOtherContraIndicationPane());
		getOtherSocialRiskCheckboxSelectAll().setSelected(false);

		getAllergyRiskTable().getItems().clear();
		getAllergyContainer().getChildren().remove(getCoMorbidityPane());
		getAllergyCheckboxSelectAll().setSelected(false);

		getSocialRiskTable().getItems().clear();
		getSocialRiskContainer().getChildren().remove(getRiskInformationPane());
		getSocialRiskCheckBoxSelectAll().setSelected(false);

		getMedicalIntoleranceTable().getItems().clear();
		getMedicalIntoleranceContainer().getChildren().remove(getMedicalIntolerancePane());
		getMedicalIntoleranceSelectAll().setSelected(false);

		getVaccinationTable().getItems().clear();
		getVaccinationContainer().getChildren().remove(getVaccinationPane());
		getVaccinationSelectAll().setSelected(false);

		getConsentTable().getItems().clear();
		getConsentContainer().getChildren().remove(getConsentPane());
		getConsentSelectAll().setSelected(false);

		getGmrTable().getItems().clear();
		getGmrContainer().getChildren().remove(getGmrPane());
		getGmrSelectAll().setSelected(false);

		getContactPersonTable().getItems().clear();
		getContactPersonContainer().getChildren().remove(getContactPersonPane());
		getContactPersonSelectAll().setSelected(false);

		getMedicationTable().getItems().clear();
		getMedicationContainer().getChildren().remove(getMedicationPane());
		getMedicationSelectAll().setSelected(false);

		getTreatmentTable().getItems().clear();
		getTreatmentContainer().getChildren().remove(getTreatmentPane());
		getTreatmentSelectAll().setSelected(false);

		getNoContentLabel().setVisible(true);
		getTableSummaryScrollPane().setVisible(false);
		getHtmlWebView().setVisible(false);
		corilusXMLPane.setVisible(false);
		setXmlFileLink(null);
	}

	private void unBindPatientDetails(final FXPatient patient) {
		// Properties must be unbound before setText is called on them, because setting a bound
		// JavaFX property throws.
		familyNameValLbl.textProperty().unbind();
		familyNameTooltip.textProperty().unbind();
		firstNameValLbl.textProperty().unbind();
		firstNameTooltip.textProperty().unbind();
		birthDateValLbl.textProperty().unbind();
		inssValLbl.textProperty().unbind();
		streetNrValLbl.textProperty().unbind();
		streetNrTooltip.textProperty().unbind();
		cityValLbl.textProperty().unbind();
		cityTooltip.textProperty().unbind();
		// Address values are cleared explicitly because the next patient may have no domicile
		// address, in which case nothing is bound to them. Name, birth date and INSS are always
		// rebound.
		streetNrValLbl.setText(null);
		streetNrTooltip.setText(null);
		cityValLbl.setText(null);
		cityTooltip.setText(null);
		// Preference and checkbox listeners are removed before the checkboxes are reset. The reset
		// therefore writes into no patient's preferences and reaches no view listener.
		patient.exportPreferenceProperty().removeListener(patientPreferencesChangedListener);
		getSyncSumehrCheckBox().selectedProperty().removeListener(showSumehrCheckBoxListener);

		getSyncSumehrHelenaCheckbox().selectedProperty().removeListener(showSumehrCheckBoxListener);
		// The second destination box stays hidden until bindPatientDetails decides its visibility
		// for the next patient.
		getSyncSumehrHelenaCheckbox().setVisible(false);

		getSyncSumehrOnlineCheckbox().selectedProperty().removeListener(showSumehrCheckBoxListener);
		getShowSumehrBeforeSyncCheckBox().selectedProperty().removeListener(showSumehrCheckBoxListener);
		getSumehrV2Incomplete().selectedProperty().removeListener(sumehrV2IncompleteChangeListener);
		// Unticked only after its listener is gone, so the reset is not reported as a completeness
		// change.
		getSumehrV2Incomplete().setSelected(false);
		getAdditionalInformationTextField().textProperty().removeListener(sumehrV2AdditionalInformationChangeListener);
		getAdditionalInformationTextField().setText("");
	}

	private void bindPatientDetails(final FXPatient patient) {
		final FXPerson person = patient.getPerson();
		// Each name label and its tooltip are both bound, so the tooltip shows the full text when
		// the label is cut with an ellipsis.
		familyNameValLbl.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
		familyNameTooltip.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
		firstNameValLbl.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
		firstNameTooltip.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
		// The birth date is recomputed whenever the date or its mask changes, and DateTimeUtils
		// formats it with that mask.
		birthDateValLbl.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(person.birthDateProperty()));
				bind(SyncProperties.sync(person.birthDateMaskProperty()));
			}
			@Override
			protected String computeValue() {
				return DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask());
			}
		});
		inssValLbl.textProperty().bind(SyncProperties.sync(person.inssProperty()));

		// Only the latest domicile address is shown; without one, the street and city labels stay
		// empty.
		final FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
		if (latestDomicileAddress != null) {
			streetNrValLbl.textProperty().bind(SyncProperties.sync(Bindings.format("%s %s %s", latestDomicileAddress.streetProperty(), latestDomicileAddress.numberProperty(), latestDomicileAddress.boxProperty())));
			// The tooltip is decided once, from the label text right after binding. Later changes
			// to the address do not add or remove it.
			if (streetNrValLbl.getText() == null || streetNrValLbl.getText().isEmpty()) {
				streetNrValLbl.setTooltip(null);
			} else {
				streetNrTooltip.textProperty().bind(SyncProperties.sync(Bindings.format("%s %s %s", latestDomicileAddress.streetProperty(), latestDomicileAddress.numberProperty(), latestDomicileAddress.boxProperty())));
				streetNrValLbl.setTooltip(streetNrTooltip);
			}
			cityValLbl.textProperty().bind(SyncProperties.sync(latestDomicileAddress.municipalityProperty()));
			if (cityValLbl.getText() == null || cityValLbl.getText().isEmpty()) {
				cityValLbl.setTooltip(null);
			} else {
				cityTooltip.textProperty().bind(SyncProperties.sync(latestDomicileAddress.municipalityProperty()));
				cityValLbl.setTooltip(cityTooltip);
			}
		}

		// The order matters: the preference listener is attached first, then the boxes are filled
		// from the stored preferences, and only then are the write-back listeners attached.
		// Filling the boxes therefore does not write the same preferences back.
		patient.exportPreferenceProperty().addListener(patientPreferencesChangedListener);
		setCheckboxValues();
		getSyncSumehrCheckBox().selectedProperty().addListener(showSumehrCheckBoxListener);
		getSyncSumehrHelenaCheckbox().setVisible(helenaAvailableForPatient);
		getSyncSumehrHelenaCheckbox().selectedProperty().addListener(showSumehrCheckBoxListener);
		getSyncSumehrOnlineCheckbox().selectedProperty().addListener(showSumehrCheckBoxListener);
		getShowSumehrBeforeSyncCheckBox().selectedProperty().addListener(showSumehrCheckBoxListener);
		getSumehrV2Incomplete().selectedProperty().addListener(sumehrV2IncompleteChangeListener);
		getAdditionalInformationTextField().textProperty().addListener(sumehrV2AdditionalInformationChangeListener);
	}

	private void setCheckboxValues() {
		// Reads the stored preference for each destination, with defaults. HUBS falls back to
		// EXPORT. The second destination falls back to EXPORT when it is available for the
		// patient, otherwise NO_EXPORT. Example: a patient with nothing stored and no second
		// destination gives EXPORT and NO_EXPORT.
		ExportPreferenceType sumehr = Optional.ofNullable(
				PatientExportPreferenceHelper.getExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)
		).orElse(ExportPreferenceType.EXPORT);
		ExportPreferenceType helena = Optional.ofNullable(
				PatientExportPreferenceHelper.getExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA)
		).orElse(helenaAvailableForPatient ? ExportPreferenceType.EXPORT : ExportPreferenceType.NO_EXPORT);
		// The overall sync box is ticked when either destination should export, as
		// PatientExportPreferenceHelper.shouldExport judges it.
		getSyncSumehrCheckBox().setSelected(
				PatientExportPreferenceHelper.shouldExport(sumehr) || PatientExportPreferenceHelper.shouldExport(helena)
		);
		getSyncSumehrHelenaCheckbox().setSelected(PatientExportPreferenceHelper.shouldExport(helena));
		getSyncSumehrOnlineCheckbox().setSelected(PatientExportPreferenceHelper.shouldExport(sumehr));
		// Runs after the online box is set, so it overrides the disable state chosen by that box's
		// own listener: the second destination box is disabled exactly when online is ticked.
		getSyncSumehrHelenaCheckbox().setDisable(getSyncSumehrOnlineCheckbox().isSelected());
		// Set last because any change to the overall sync box unticks this box, through the
		// listener added in getShowSumehrBeforeSyncCheckBox. Setting it earlier could be undone
		// when the sync box changes.
		getShowSumehrBeforeSyncCheckBox().setSelected(
				sumehr == ExportPreferenceType.EXPORT_WITH_PREVIEW || helena == ExportPreferenceType.EXPORT_WITH_PREVIEW
		);
	}

	private Pane getPatientDetailsPane() {
		if (patientDetailsPane == null) {
			// Six columns in label/value pairs: family and first name, birth date and INSS, street
			// and city. Label columns are right-aligned and never grow. The name and address value
			// columns grow; the birth date/INSS value column keeps its computed width.
			final GridPane pane = new GridPane();
			pane.setHgap(FXConstants.PIXELS_12);
			pane.setVgap(FXConstants.PIXELS_6);
			pane.setPadding(new Insets(FXConstants.PIXELS_6, 0, FXConstants.PIXELS_18, 0));
			pane.getColumnConstraints().addAll(
					buildColumnConstraints(false, HPos.RIGHT),
					buildColumnConstraints(true, null),
					buildColumnConstraints(false, HPos.RIGHT),
					buildColumnConstraints(false, null),
					buildColumnConstraints(false, HPos.RIGHT),
					buildColumnConstraints(true, null)
			);
			final RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setValignment(VPos.TOP);
			pane.getRowConstraints().addAll(rowConstraints);

			pane.addRow(0, getFamilyNameTxtLbl(), familyNameValLbl, getBirthDateTxtLbl(), birthDateValLbl, getStreetNrTxtLbl(), streetNrValLbl);
			pane.addRow(1, getFirstNameTxtLbl(), firstNameValLbl, getInssTxtLbl(), inssValLbl, getCityTxtLbl(), cityValLbl);
			// The incomplete checkbox sits below the grid.
			final VBox box = new VBox(pane, getSumehrV2Incomplete());
			box.setPadding(new Insets(0,0,FXConstants.PIXELS_12, FXConstants.PIXELS_8)); // padding top used by pane
			patientDetailsPane = box;
		}
		return patientDetailsPane;
	}

	private ColumnConstraints buildColumnConstraints(final boolean hgrow, final HPos hAlignment) {
		final ColumnConstraints column = new ColumnConstraints();
		if (hgrow) {
			column.setHgrow(Priority.ALWAYS);
		} else {
			column.setHgrow(Priority.NEVER);
			column.setPrefWidth(Control.USE_COMPUTED_SIZE);
		}
		// A null alignment leaves the column's default horizontal alignment.
		column.setHalignment(hAlignment);
		return column;
	}

	private Label getFamilyNameTxtLbl() {
		if (familyNameTxtLbl == null) {
			familyNameTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.lastName");
		}
		return familyNameTxtLbl;
	}

	private Label getFirstNameTxtLbl() {
		if (firstNameTxtLbl == null) {
			firstNameTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.firstName");
		}
		return firstNameTxtLbl;
	}

	private Label getBirthDateTxtLbl() {
		if (birthDateTxtLbl == null) {
			birthDateTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.birthDate");
		}
		return birthDateTxtLbl;
	}

	private Label getInssTxtLbl() {
		if (inssTxtLbl == null) {
			inssTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.inss");
		}
		return inssTxtLbl;
	}

	private Label getStreetNrTxtLbl() {
		if (streetNrTxtLbl == null) {
			streetNrTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.StreetWithNumber");
		}
		return streetNrTxtLbl;
	}

	private Label getCityTxtLbl() {
		if (cityTxtLbl == null) {
			cityTxtLbl = createPatientDetailsOverviewFieldLabel("exportDetails.patient.City");
		}
		return cityTxtLbl;
	}

	private Label createPatientDetailsOverviewFieldLabel(final String i18nKey) {
		// The text comes from textFunction, so it ends with a colon. The label is bold and never
		// narrower than its preferred width.
		final Label label = I18NControlDecorator.I18N(new Label(), textFunction.apply(i18nKey), recordLanguageProperty());
		label.getStyleClass().add("bold");
		label.setMinWidth(Control.USE_PREF_SIZE);
		return label;
	}

	/**
	 * With a tooltip, the value may be cut with an ellipsis and the tooltip shows the full text.
	 * Without one, the label keeps its preferred width so it is never cut.
	 */
	private Label createPatientDetailsOverviewValueLabel(final Tooltip tooltip) {
		final Label label = new Label();
		if (tooltip != null) {
			label.setTooltip(tooltip);
			label.setTextOverrun(OverrunStyle.ELLIPSIS);
		} else {
			label.setMinWidth(Control.USE_PREF_SIZE);
		}
		return label;
	}

	private StackPane getEpisodeContainer() {
		if (episodeContainer == null) {
			episodeContainer = buildTableContainer();
		}
		return episodeContainer;
	}

	private VBox getEpisodePane() {
		if (episodePane == null) {
			final VBox episodePane = getTableHeadingPane();
			episodePane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.Episodes.heading", recordLanguageProperty()),
					getEpisodeTable());
			this.episodePane = episodePane;
		}
		return episodePane;
	}

	private CheckBox getEpisodeSelectAll() {
		if (episodeSelectAll == null) {
			final CheckBox episodeSelectAll = new CheckBox();
			episodeSelectAll.setOnAction(event -> {
				for (final FXEpisode episode : getEpisodeTable().getItems()) {
					episode.setSelected(episodeSelectAll.isSelected());
				}
			});
			this.episodeSelectAll = episodeSelectAll;
		}
		return episodeSelectAll;
	}

	final PercentageTableView<FXEpisode> getEpisodeTable() {
		if (episodeTable == null) {
			final PercentageTableView<FXEpisode> episodeTable = new PercentageTableView<>();
			episodeTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
			episodeTable.setMaxWidth(TABLE_MAX_WIDTH);
			episodeTable.setMinWidth(TABLE_MAX_WIDTH);

			// The ICPC cell shows the code as text. When the row has any ICPC2, ICD10 or IBUI
			// code, it also gets a tooltip with each present code after its localized label.
			// Example: with only ICD10 set, the tooltip is the ICD10 label, a newline, then the
			// code and a newline.
			final Callback<TableColumn<FXEpisode, String>, TableCell<FXEpisode, String>> icpccellFactory = new Callback<TableColumn<FXEpisode, String>, TableCell<FXEpisode, String>>() {

				@Override
				public TableCell<FXEpisode, String> call(final TableColumn<FXEpisode, String> arg0) {
					return new TableCellBase<FXEpisode, String>() {
						@Override
						public void updateNonEmpty(final String item) {
							setText(item);

							// The row item is read from the table row because the cell value holds
							// only the ICPC2 code.
							if (getTableRow() != null && getTableRow().getItem() != null) {
								FXEpisode data = getTableRow().<FXEpisode>getItem();
								StringBuilder tp = new StringBuilder();

								if (StringUtils.isNotBlank(data.getIcpc2Code())) {
									tp.append(
											I18NUtility.getMessageForLanguage(
													"episodes.overview.ICPC2.mouseover",
													getRecordLanguage()
											)
									).append("\n").append(data.getIcpc2Code()).append("\n");
								}

								if (StringUtils.isNotBlank(data.getIcd10Code())) {
									tp.append(
											I18NUtility.getMessageForLanguage(
													"episodes.overview.ICD10.mouseover",
													getRecordLanguage()
											)
									).append("\n").append(data.getIcd10Code()).append("\n");
								}

								if (StringUtils.isNotBlank(data.getIbuiCode())) {
									tp.append(
											I18NUtility.getMessageForLanguage(
													"episodes.overview.IBUI.mouseover",
													getRecordLanguage()
											)
									).append("\n").append(data.getIbuiCode()).append("\n");
								}

								if (!tp.toString().trim().isEmpty()) {
									setTooltip(new Tooltip(tp.toString()));
								}
							}
						}
					};
				}
			};

			// Uses the episode status factory with its menu for changing the status.
			final PercentageTableColumn<FXEpisode, StatusType> statusColumn = new PercentageTableColumn<>();
			statusColumn.setCellFactory(getCellFactoryForEpisodeStatus());
			statusColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXEpisode, StatusType>, ObservableValue<StatusType>>() {
				@Override
				public ObservableValue<StatusType> call(final TableColumn.CellDataFeatures<FXEpisode, StatusType> cellData) {
					final FXEpisode episode = cellData.getValue();
					if (episode != null) {
						return episode.statusProperty();
					}
					return null;
				}
			});
			statusColumn.setPercentWidth(4.0);

			final PercentageTableColumn<FXEpisode, String> titleColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.episodes.title",
					recordLanguageProperty()
			);
			titleColumn.setCellValueFactory(new PropertyValueFactory<FXEpisode, String>("title"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(30.0);

			final PercentageTableColumn<FXEpisode, MaskedDate> startDateColumn = buildStartDateColumn("exportDetails.episodes.startdate");

			final PercentageTableColumn<FXEpisode, MaskedDate> endDateColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.episodes.enddate",
					recordLanguageProperty()
			);
			endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
			endDateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXEpisode, MaskedDate>, ObservableValue<MaskedDate>>() {
				@Override
				public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXEpisode, MaskedDate> cellData) {
					final FXEpisode episode = cellData.getValue();
					if (episode != null) {
						return new MaskedDateBinding(
								SyncProperties.sync(episode.endDateProperty()),
								episode.endDateMaskProperty()
						);
					}
					return null;
				}
			});
			endDateColumn.setPercentWidth(13.0);

			final PercentageTableColumn<FXEpisode, String> icpcColumn = I18NControlDecorator.I18N(
					new PercentageTableColumn<>(),
					"exportDetails.episodes.ICPC",
					recordLanguageProperty()
			);
			icpcColumn.setCellFactory(icpccellFactory);
			// The cell value is the ICPC2 code, read by reflection.
			icpcColumn.setCellValueFactory(new PropertyValueFactory<FXEpisode, String>("icpc2Code"));
			icpcColumn.setPercentWidth(9.0);

			final PercentageTableColumn<FXEpisode, String> authorColumn = buildAuthorColumn("exportDetails.episodes.author");
			// Percent widths for the episode table: 4 + 4 + 30 + 13 + 13 + 9 + 8 + 5 = 86.
			final PercentageTableColumn<FXEpisode, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();

			/*SELECT ALL*/
			episodeTable.getColumns().addAll(buildSelectAllColumn(episodeTable, getEpisodeSelectAll()), statusColumn,titleColumn,startDateColumn, endDateColumn, icpcColumn, authorColumn, confidentialityColumn);
			this.episodeTable = episodeTable;
		}
		return episodeTable;
	}

	private void switchToTableSummary() {
		// Any loader and setXMLOutput show the table summary; only clearAndRemoveAllTables hides
		// it again.
		getNoContentLabel().setVisible(false);
		getTableSummaryScrollPane().setVisible(true);
	}
	/**
	 * Risk-type containers are built lazily like the other section containers.
	 */
	private StackPane getFamilyHistoryContainer() {
		if (this.familyHistoryContainer == null) {
			this.familyHistoryContainer = buildTableContainer();
		}
		return this.familyHistoryContainer;
	}

	private StackPane getMedicalIntoleranceContainer() {
		if (this.medicalIntoleranceContainer == null) {
			this.medicalIntoleranceContainer = buildTableContainer();
		}
		return this.medicalIntoleranceContainer;
	}

	private StackPane getAllergyContainer() {
		if (this.allergyContainer == null) {
			this.allergyContainer = buildTableContainer();
		}
		return this.allergyContainer;
	}

	private StackPane getOtherSocialRiskContainer() {
		if (this.otherSocialRiskContainer == null) {
			this.otherSocialRiskContainer = buildTableContainer();
		}
		return this.otherSocialRiskContainer;
	}

	private StackPane getSocialRiskContainer() {
		if (this.socialRiskContainer == null) {
			this.socialRiskContainer = buildTableContainer();
		}
		return this.socialRiskContainer;
	}

	private VBox getFamilyHistoryPane() {
		if (this.familyHistoryPane == null) {
			// Risk-type headings use buildTableHeadingPane. Its managed flag follows its
			// visibility, so a hidden pane frees its space, and unlike getTableHeadingPane it has
			// no bottom padding.
			final VBox familyHistoryPane = buildTableHeadingPane();
			familyHistoryPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.familyhistory.heading", recordLanguageProperty()),
					getFamilyHistoryTable()
			);
			this.familyHistoryPane = familyHistoryPane;
		}
		return this.familyHistoryPane;
	}

	private VBox getRiskInformationPane() {
		if (this.riskInformationPane == null) {
			final VBox contraIndicationPane = buildTableHeadingPane();
			contraIndicationPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.riskInformation.heading", recordLanguageProperty()),
					getSocialRiskTable()
			);
			this.riskInformationPane = contraIndicationPane;
		}
		return this.riskInformationPane;
	}

	private VBox getCoMorbidityPane() {
		if (this.coMorbidityPane == null) {
			final VBox coMorbidityPane = buildTableHeadingPane();
			coMorbidityPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.coMorbidity.heading", recordLanguageProperty()),
					getAllergyRiskTable()
			);
			this.coMorbidityPane = coMorbidityPane;
		}
		return this.coMorbidityPane;
	}

	private VBox getMedicalIntolerancePane() {
		if (this.medicalIntolerancePane == null) {
			final VBox medicalIntolerancePane = buildTableHeadingPane();
			medicalIntolerancePane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.medicalIntolerance.heading", recordLanguageProperty()),
					getMedicalIntoleranceTable()
			);
			this.medicalIntolerancePane = medicalIntolerancePane;
		}
		return this.medicalIntolerancePane;
	}

	private VBox getOtherContraIndicationPane() {
		if (this.otherContraIndicationPane == null) {
			final VBox otherContraIndicationPane = buildTableHeadingPane();
			otherContraIndicationPane.getChildren().addAll(
					I18NControlDecorator.I18N(new Label(), "exportDetails.otherContraIndication.heading", recordLanguageProperty()),
					getOtherSocialRisksTable()
			);
			this.otherContraIndicationPane = otherContraIndicationPane;
		}
		return this.otherContraIndicationPane;
	}

	private CheckBox getFamilyHistorySelectAll() {
		if (this.familyHistorySelectAll == null) {
			// getSelectAllCheckBox needs the table, and the table definition needs this checkbox
			// for its header, so the two getters call each other.
			this.familyHistorySelectAll = getSelectAllCheckBox(getFamilyHistoryTable());
		}
		return this.familyHistorySelectAll;
	}

	private CheckBox getMedicalIntoleranceSelectAll() {
		if (this.medicalIntoleranceSelectAll == null) {
			this.medicalIntoleranceSelectAll = getSelectAllCheckBox(getMedicalIntoleranceTable());
		}
		return this.medicalIntoleranceSelectAll;
	}

	private CheckBox getAllergyCheckboxSelectAll() {
		if (this.allergyCheckboxSelectAll == null) {
			this.allergyCheckboxSelectAll = getSelectAllCheckBox(getAllergyRiskTable());
		}
		return this.allergyCheckboxSelectAll;
	}

	private CheckBox getOtherSocialRiskCheckboxSelectAll() {
		if (this.otherSocialRiskCheckboxSelectAll == null) {
			this.otherSocialRiskCheckboxSelectAll = getSelectAllCheckBox(getOtherSocialRisksTable());
		}
		return this.otherSocialRiskCheckboxSelectAll;
	}

	private CheckBox getSocialRiskCheckBoxSelectAll() {
		if (this.socialRiskCheckBoxSelectAll == null) {
			this.socialRiskCheckBoxSelectAll = getSelectAllCheckBox(getSocialRiskTable());
		}
		return this.socialRiskCheckBoxSelectAll;
	}

	private PercentageTableView<FXFamilyHistory> getFamilyHistoryTable() {
		if (this.familyHistoryTable == null) {
			// The field is assigned before the columns are defined because
			// createSubRiskTableDefinition calls getFamilyHistorySelectAll, which calls back into
			// this getter. With the field already set, that call returns this table instead of
			// building another. If the select-all getter ran first, two checkboxes would be built
			// and the field would keep the one not shown in the header. That is why every caller
			// here asks for the table first.
			this.familyHistoryTable = new PercentageTableView<>();
			// true adds the ICPC column.
			createSubRiskTableDefinition(this.familyHistoryTable, getFamilyHistorySelectAll(), true);
		}
		return this.familyHistoryTable;
	}

	private PercentageTableView<FXMedicalIntolerance> getMedicalIntoleranceTable() {
		if (this.medicalIntoleranceTable == null) {
			this.medicalIntoleranceTable = new PercentageTableView<>();
			// Medical intolerances and allergies are built without the ICPC column.
			createSubRiskTableDefinition(this.medicalIntoleranceTable, getMedicalIntoleranceSelectAll(), false);
		}
		return this.medicalIntoleranceTable;
	}

	private PercentageTableView<FXRisk> getOtherSocialRisksTable() {
		if (this.otherSocialRisksTable == null) {
			this.otherSocialRisksTable = new PercentageTableView<>();
			createSubRiskTableDefinition(this.otherSocialRisksTable, getOtherSocialRiskCheckboxSelectAll(), true);
		}
		return this.otherSocialRisksTable;
	}

	private PercentageTableView<FXRisk> getSocialRiskTable() {
		if (this.socialRiskTable == null) {
			this.socialRiskTable = new PercentageTableView<>();
			createSubRiskTableDefinition(this.socialRiskTable, getSocialRiskCheckBoxSelectAll(), true);
		}
		return this.socialRiskTable;
	}

	private PercentageTableView<FXRisk> getAllergyRiskTable() {
		if (this.allergyRiskTable == null) {
			this.allergyRiskTable = new PercentageTableView<>();
			createSubRiskTableDefinition(this.allergyRiskTable, getAllergyCheckboxSelectAll(), false);
		}
		return this.allergyRiskTable;
	}
	/**
	 * Shared column layout for every risk-type table: select all, title, start date, an ICPC
	 * column when showICPC is true, then author and confidentiality. The percent widths add up to
	 * 4 + 30 + 13 + 10 + 5 + 5 = 67 with ICPC and 57 without.
	 */
	private <SUBRISK extends FXRisk> void createSubRiskTableDefinition(final PercentageTableView<SUBRISK> table, final CheckBox selectAllCheckBox, final boolean showICPC) {

		final List<PercentageTableColumn<SUBRISK, ?>> customColumns = new ArrayList<>();
		table.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
		table.setMaxWidth(TABLE_MAX_WIDTH);
		table.setMinWidth(TABLE_MAX_WIDTH);

		/*
		ICPC cell with a tooltip listing the codes of the row
		 */
		final Callback<TableColumn<SUBRISK, String>, TableCell<SUBRISK, String>> callbackIcpcCellFactory = new Callback<TableColumn<SUBRISK, String>, TableCell<SUBRISK, String>>() {

			@Override
			public TableCell<SUBRISK, String> call(final TableColumn<SUBRISK, String> arg0) {
				return new TableCellBase<SUBRISK, String>() {
					@Override
					public void updateNonEmpty(final String item) {
						// Unlike the episode version, each code entry ends with a newline, so
						// entries stack as label, code, label, code. The tooltip is set only when
						// at least one code is present.
						setText(item);

						if (getTableRow() != null && getTableRow().getItem() != null) {
							SUBRISK data = getTableRow().<SUBRISK>getItem();
							StringBuilder tp = new StringBuilder();

							if (StringUtils.isNotBlank(data.getIcpc2Code())) {
								tp.append(
										I18NUtility.getMessageForLanguage(
												"risks.overview.ICPC2.mouseover",
												getRecordLanguage()
										)
								).append("\n").append(data.getIcpc2Code()).append("\n");
							}

							if (StringUtils.isNotBlank(data.getIcd10Code())) {
								tp.append(
										I18NUtility.getMessageForLanguage(
												"risks.overview.ICD10.mouseover",
												getRecordLanguage()
										)
								).append("\n").append(data.getIcd10Code()).append("\n");
							}

							if (StringUtils.isNotBlank(data.getIbuiCode())) {
								tp.append(
										I18NUtility.getMessageForLanguage(
												"risks.overview.IBUI.mouseover",
												getRecordLanguage()
										)
								).append("\n").append(data.getIbuiCode()).append("\n");
							}

							if (StringUtils.isNotBlank(tp.toString())) {
								setTooltip(new Tooltip(tp.toString()));
							}
						}
					}
				};
			}
		};

		final PercentageTableColumn<SUBRISK, String> authorColumn = buildAuthorColumn("exportDetails.risks.author");
		// Overrides the 8 percent set by buildAuthorColumn, giving risk tables a narrower author
		// column.
		authorColumn.setPercentWidth(5.0);

		final PercentageTableColumn<SUBRISK, String> titleColumn = I18NControlDecorator.I18N(
				new PercentageTableColumn<>(),
				"exportDetails.risks.title",
				recordLanguageProperty()
		);
		titleColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<SUBRISK, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<SUBRISK, String> cellData) {
				final SUBRISK risk = cellData.getValue();
				if (risk != null) {
					return risk.freeTextContentProperty();
				}
				return null;
			}
		});
		titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
		titleColumn.setPercentWidth(30.0);

		if(showICPC) {
			final PercentageTableColumn<SUBRISK, String> icpcColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "exportDetails.risks.ICPC", recordLanguageProperty());
			icpcColumn.setCellFactory(callbackIcpcCellFactory);
			icpcColumn.setCellValueFactory(new PropertyValueFactory<SUBRISK, String>("icpc2Code"));
			icpcColumn.setPercentWidth(10.0);
			customColumns.add(icpcColumn);
		}

		// Columns are added in three steps so the optional ICPC column lands between the start
		// date and the author.
		table.getColumns().addAll(
				buildSelectAllColumn(table, selectAllCheckBox),
				titleColumn,
				buildStartDateColumn("exportDetails.risks.startdate")
		);

		table.getColumns().addAll(customColumns);

		table.getColumns().addAll(
				authorColumn,
				buildConfidentialityColumn()
		);
	}
	/**
	 * Generic form of the per-table loaders, with the same steps in the same order. The pane is
	 * re-added last, so it reappears with its rows, height and select-all state already set.
	 */
	private synchronized <SUBRISK extends FXRisk> void loadSubRiskData(final List<SUBRISK> subrisks, final PercentageTableView<SUBRISK> table, final CheckBox selectAllCheckBox, final Node pane, final StackPane container) {
		switchToTableSummary();
		container.getChildren().clear();
		table.clearAndAddAll(subrisks);
		setTableMaxHeight(table);
		performCheckForAllSelections(table, selectAllCheckBox);
		container.getChildren().add(pane);
	}


	private VBox buildTableHeadingPane() {
		final VBox vBox = new VBox(FXConstants.PIXELS_8);
		vBox.managedProperty().bind(vBox.visibleProperty());
		return vBox;
	}

	/**
	 * Builds a header checkbox that copies its state to all rows of the given table at click time.
	 */
	private CheckBox getSelectAllCheckBox(final PercentageTableView<? extends FXAbstractEntity> table) {
		final CheckBox allSelectedCheckbox = new CheckBox();
		allSelectedCheckbox.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				for (final FXAbstractEntity item : table.getItems()) {
					item.setSelected(allSelectedCheckbox.isSelected());
				}
			}
		});
		return allSelectedCheckbox;
	}

	/**
	 * Heading pane for the non-risk sections; its bottom padding separates it from the next
	 * section.
	 */
	private VBox getTableHeadingPane() {
		final VBox headingPane = new VBox(FXConstants.PIXELS_8);
		headingPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_12, 0));
		return headingPane;
	}

	/**
	 * Height follows the row count. An empty table gets room for the header and one row, where the
	 * placeholder shows. One to five rows get the header plus that many rows; three rows, for
	 * example, give PIXELS_50 + 3 × PIXELS_35. Six or more stop at TABLE_MAX_HEIGHT and scroll.
	 */
	private <T> void setTableMaxHeight(final PercentageTableView<T> table) {
		double height = TABLE_MAX_HEIGHT;
		final double headerHeight = FXConstants.PIXELS_50;
		final double rowHeight = FXConstants.PIXELS_35;
		final int size = table.getItems().size();

		if (CollectionUtils.isEmpty(table.getItems())) {
			height = headerHeight + rowHeight;
		} else if (size <= 5) {
			height = headerHeight + (rowHeight * size);
		}
		table.setMaxHeight(height);
		// Lets the table grow vertically in its heading VBox, up to that maximum.
		VBox.setVgrow(table, Priority.ALWAYS);
	}

	/**
	 * Each row shows its own checkbox, bound both ways to the item's selected property, and the
	 * column header holds the select-all checkbox.
	 */
	private <T extends FXAbstractEntity> PercentageTableColumn<T, Boolean> buildSelectAllColumn(final PercentageTableView<T> table, final CheckBox selectAllCheckBox) {
		final PercentageTableColumn<T, Boolean> column = new PercentageTableColumn<>();
		column.setGraphic(selectAllCheckBox);

		column.setCellValueFactory(new PropertyValueFactory<T, Boolean>("selected"));
		column.setCellFactory(new Callback<TableColumn<T, Boolean>, TableCell<T, Boolean>>() {
			@Override
			public TableCell<T, Boolean> call(final TableColumn<T, Boolean> p) {
				final TableCell<T, Boolean> cell = new TableCellBase<T, Boolean>() {
					@Override
					public void updateNonEmpty(final Boolean item) {
						// The record comes from the table's item list at this cell's index, and a
						// new checkbox is made on every update.
						final T record = getTableView().getItems().get(getIndex());
						final CheckBox checkBox = new CheckBox();
						checkBox.setId(table.getId());
						final PercentageTableView view = table;
						final CheckBox box =  selectAllCheckBox;
						// A click first re-derives the header checkbox from all rows, then tells
						// listeners which record changed. The bidirectional binding has already
						// updated the record when the action event fires.
						checkBox.setOnAction(event -> {
							//select or deselect the select_All checkbox
							performCheckForAllSelections(view,box);
							listeners.forEach(l -> l.onSelectedChanged(record));
						});
						checkBox.selectedProperty().bindBidirectional(record.selectedProperty());
						setGraphic(checkBox);
					}
				};
				cell.setAlignment(Pos.CENTER);
				return cell;
			}
		});
		column.setPercentWidth(4.0);
		return column;
	}

	/**
	 * Start date column shared by every table. Each row must be an FXRecordItem or the cast throws
	 * ClassCastException. The value follows both the action date and its mask.
	 */
	private <T> PercentageTableColumn<T, MaskedDate> buildStartDateColumn(final String key) {
		final PercentageTableColumn<T, MaskedDate> column = I18NControlDecorator.I18N(
				new PercentageTableColumn<>(),
				key,
				recordLanguageProperty()
		);
		column.setCellFactory(tableColumn -> QuaroMexCellFactories.createMaskedDateCell());
		column.setCellValueFactory(cellData -> {
			final FXRecordItem value = (FXRecordItem) cellData.getValue();
			return new MaskedDateBinding(
					SyncProperties.sync(value.actionDateProperty()),
					value.actionDateMaskProperty()
			);
		});
		column.setPercentWidth(13.0);
		return column;
	}

	private <T extends FXRecordItem> PercentageTableColumn<T, String> buildAuthorColumn(final String key) {
		final PercentageTableColumn<T, String> column = I18NControlDecorator.I18N(
				new PercentageTableColumn<>(),
				key,
				recordLanguageProperty()
		);
		column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<T, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<T, String> p) {
				// Author text: a USER shows the triagram, an EXTERNAL author shows the Ext string,
				// and any other type shows an empty string. The author's type is read without a
				// null check, so every row needs an author.
				final FXUser author = p.getValue().getAuthor();
                final String s= switch (author.getType()) {
					case USER -> author.getTriagram();
					case EXTERNAL -> FXExportVisualisationView.EXT_USER_STRING;
					default -> "";
				};
				return new SimpleStringProperty(s);
			}
		});
		column.setCellFactory(new Callback<TableColumn<T, String>, TableCell<T, String>>() {

			@Override
			public TableCell<T, String> call(final TableColumn<T, String> arg0) {
				return new TableCellBase<T, String>() {
					@Override
					public void updateNonEmpty(final String item) {

						setText(item);

						if (getTableRow() != null && getTableRow().getItem() != null) {
							final FXUser author = (getTableRow().<T>getItem()).getAuthor();
							final StringBuilder tooltip = new StringBuilder();

							// The tooltip lists the assistant first, when there is one, then the
							// author. Each line is a label, a colon and the full name, or the
							// username when no person is attached. Example: an assistant with a
							// person and an author without one give two lines: the assistant's
							// first and last name, then the author's username.
							final FXUser assistant = (getTableRow().<T>getItem()).getAssistant();
							if (assistant != null) {
								tooltip.append(
										I18NUtility.getMessageForLanguage(
												"contact.overview.assistant",
												getRecordLanguage()
										)
								).append(" ").append(":").append(" ");

								final FXPerson person = assistant.getPerson();
								if (person != null) {
									tooltip.append(person.getFirstName()).append(' ').append(person.getLastName());

								} else {
									tooltip.append(assistant.getUsername());
								}

								tooltip.append('\n');
							}

							tooltip.append(
									I18NUtility.getMessageForLanguage(
											"Medical.Contact.overview.author",
											getRecordLanguage()
									)
							).append(" ").append(":").append(" ");

							final FXPerson person = author.getPerson();
							if (person != null) {
								tooltip.append(person.getFirstName()).append(' ').append(person.getLastName());

							} else {
								tooltip.append(author.getUsername());
							}

							setTooltip(new Tooltip(tooltip.toString()));
						}
					}
				};

			}
		});
		column.setPercentWidth(8.0);
		return column;
	}

	/**
	 * Confidentiality column without header text. Each cell shows the confidentiality icon and a
	 * tooltip that names the type in the record language.
	 */
	private <T extends FXRecordItem> PercentageTableColumn<T, ConfidentialityType> buildConfidentialityColumn() {
		final PercentageTableColumn<T, ConfidentialityType> column = new PercentageTableColumn<>();
		column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<T, ConfidentialityType>, ObservableValue<ConfidentialityType>>() {
			@Override
			public ObservableValue<ConfidentialityType> call(final TableColumn.CellDataFeatures<T, ConfidentialityType> cellData) {
				final T object = cellData.getValue();
				if (object != null) {
					return object.confidentialityProperty();
				}
				return null;
			}
		});
		column.setCellFactory(new Callback<TableColumn<T, ConfidentialityType>, TableCell<T, ConfidentialityType>>() {
			@Override
			public TableCell<T, ConfidentialityType> call(final TableColumn<T, ConfidentialityType> column) {
				return new TableCellBase<T, ConfidentialityType>() {
					@Override
					public void updateNonEmpty(final ConfidentialityType confidentialityType) {
						setAlignment(Pos.CENTER);
						setTooltip(
								I18NControlDecorator.I18N(
										new Tooltip(),
										confidentialityType,
										recordLanguageProperty()
								)
						);
						setGraphic(FXApplicationUtility.getConfidentialityIcon(confidentialityType));
					}
				};
			}
		});
		column.setPercentWidth(5.0);
		return column;
	}

	/**
	 * The header box is ticked only when the table has rows and every row is selected. Example:
	 * three rows with one unselected leave it unticked, an empty table leaves it unticked, and
	 * three selected rows tick it. setSelected does not fire the box's action, so the rows are not
	 * changed.
	 */
	private <T extends FXAbstractEntity> void performCheckForAllSelections(final PercentageTableView<T> table, final CheckBox selectAllCheckBox) {
		boolean unSelectedFlag = false;
		for (final T item : table.getItems()) {
			if (!item.getSelected()) {
				unSelectedFlag = true;
				break;
			}
		}
		final boolean select = unSelectedFlag
				|| CollectionUtils.isEmpty(table.getItems());
		// select or deselect the checkbox
		selectAllCheckBox.setSelected(!select);
	}
	/**
	 * Its visibility is decided per patient in bindPatientDetails.
	 */
	private CheckBox getSyncSumehrHelenaCheckbox() {
		if (syncSumehrHelenaCheckbox == null) {
			syncSumehrHelenaCheckbox = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.hubs.exportsumehrHelena", recordLanguageProperty());
		}
		return syncSumehrHelenaCheckbox;
	}

	private CheckBox getSyncSumehrOnlineCheckbox() {
		if (syncSumehrOnlineCheckbox == null) {
			final CheckBox checkbox = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.hubs.exportsumehrVitalinkIntermed", recordLanguageProperty());
			// Attached once, at creation, so it stays active across patients and also runs when
			// setCheckboxValues ticks or unticks the online box.
			checkbox.selectedProperty().addListener(new InvalidationListener() {
				@Override
				public void invalidated(final Observable observable) {
					/*
							When the online destination is checked and Helena is available:
							select and disable the Helena checkBox.
							Otherwise the Helena checkBox is enabled.
					 */
					if (checkbox.isSelected() && helenaAvailableForPatient) {
						getSyncSumehrHelenaCheckbox().setSelected(true);
						getSyncSumehrHelenaCheckbox().setDisable(true);
					} else {
						getSyncSumehrHelenaCheckbox().setDisable(false);
					}
				}
			});
			syncSumehrOnlineCheckbox = checkbox;
		}
		return syncSumehrOnlineCheckbox;
	}

	/**
	 * Its ticked state is read when export-and-next is clicked, and it enables or disables the
	 * preview box.
	 */
	private CheckBox getSyncSumehrCheckBox() {
		if (syncSumehrCheckBox == null) {
			syncSumehrCheckBox = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.hubs.exportsumehr", recordLanguageProperty());
		}
		return syncSumehrCheckBox;
	}

	private CheckBox getShowSumehrBeforeSyncCheckBox() {
		if (showSumehrBeforeSyncCheckBox == null) {
			final CheckBox showSumehrBeforeSyncCheckBox = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.hubs.showbeforeSync", recordLanguageProperty());
			// The listener sits on the overall sync box. Ticking that box enables this one and
			// unticking it disables this one; either change also unticks this box, so the preview
			// choice must be made again after each toggle.
			getSyncSumehrCheckBox().selectedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
					showSumehrBeforeSyncCheckBox.setDisable(!newValue);
					showSumehrBeforeSyncCheckBox.setSelected(false);
				}
			});
			this.showSumehrBeforeSyncCheckBox = showSumehrBeforeSyncCheckBox;
		}
		return showSumehrBeforeSyncCheckBox;
	}

	private VBox getSumehrSettings() {
		if(this.sumehrSettings == null) {
			// The four sumehr checkboxes are stacked vertically with a spacing of 10.
			sumehrSettings = new VBox(
					10,
					getSyncSumehrHelenaCheckbox(),
					getSyncSumehrOnlineCheckbox(),
					getSyncSumehrCheckBox(),
					getShowSumehrBeforeSyncCheckBox()
			);
		}
		return sumehrSettings;
	}

	/**
	 * Null until setRecordLanguage is first called.
	 */
	private Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		// Setting the property updates every control decorated with it. The two action buttons are
		// not decorated, so they get the last-record texts explicitly.
		this.recordLanguageProperty.set(recordLanguage);
		getIgnoreAndNextButton().setText(I18NUtility.getMessageForLanguage("exportpatient.ignore", recordLanguage));
		getExportAndNextButton().setText(I18NUtility.getMessageForLanguage("exportpatient.export", recordLanguage));
	}

	/**
	 * Episode status cell: a coloured circle that, when pressed, shows or hides a menu of the
	 * other statuses below it.
	 */
	private Callback<TableColumn<FXEpisode, StatusType>, TableCell<FXEpisode, StatusType>> getCellFactoryForEpisodeStatus() {
		return column -> {
			final TableCell<FXEpisode, StatusType> cell = new TableCellBase<FXEpisode, StatusType>() {
				@Override
				public void updateNonEmpty(final StatusType status) {
					// Removes every style class of the cell, including the default ones, before
					// the graphic is rebuilt.
					getStyleClass().clear();

					final StatusType episodeStatusType;
					// A null item at this index is shown as NOT_PRESENT; otherwise the cell's
					// status value is used.
					if (getTableView().getItems().get(getIndex()) == null) {
						episodeStatusType = StatusType.NOT_PRESENT;
					} else {
						episodeStatusType = status;
					}

					if (getTableRow() != null) {
						final FXEpisode episode = getTableRow().getItem();
						if (episode != null) {
							final Label associatedData = buildStatusGraphic(episodeStatusType, false);
							associatedData.getStyleClass().add("status-circle");

							// The status menu is shown or hidden by clicking the current status
							final VBox menu = new VBox();
							menu.getChildren().addAll(buildEpisodeStatusContextMenu(episode));
							menu.getStyleClass().add("transparent-menu");
							menu.setVisible(false);
							// Managed follows visible, so the hidden menu takes no space in the
							// cell.
							menu.managedProperty().bind(menu.visibleProperty());
							associatedData.setOnMousePressed(event -> menu.setVisible(!menu.isVisible()));

							final VBox vBox = new VBox(associatedData, menu);
							setGraphic(vBox);

							// Without update access the whole graphic is disabled, so the menu
							// cannot be opened.
							if (!accessManager.hasAccess(updateEpisodeAccess)) {
								vBox.setDisable(true);
							}
						}
					}
				}
			};
			cell.setAlignment(Pos.CENTER);
			return cell;
		};
	}

	/**
	 * Same structure as the episode status factory, but the menu reports treatment status changes
	 * and access is checked against updateTreatmentAccess.
	 */
	private Callback<TableColumn<FXTreatment, StatusType>, TableCell<FXTreatment, StatusType>> getCellFactoryForTreatmentStatus() {
		return column -> {
			final TableCell<FXTreatment, StatusType> cell = new TableCellBase<FXTreatment, StatusType>() {
				@Override
				public void updateNonEmpty(final StatusType status) {
					getStyleClass().clear();

					final StatusType treatmentStatusType;
					if (getTableView().getItems().get(getIndex()) == null) {
						treatmentStatusType = StatusType.NOT_PRESENT;
					} else {
						treatmentStatusType = status;
					}

					if (getTableRow() != null) {
						final FXTreatment treatment = getTableRow().getItem();
						if (treatment != null) {
							final Label associatedData = buildStatusGraphic(treatmentStatusType, false);
							associatedData.getStyleClass().add("status-circle");

							// The status menu is shown or hidden by clicking the current status
							final VBox menu = new VBox();
							menu.getChildren().addAll(buildTreatmentStatusContextMenu(treatment));
							menu.getStyleClass().add("transparent-menu");
							menu.setVisible(false);
							menu.managedProperty().bind(menu.visibleProperty());
							associatedData.setOnMousePressed(event -> menu.setVisible(!menu.isVisible()));

							final VBox vBox = new VBox(associatedData, menu);
							setGraphic(vBox);

							if (!accessManager.hasAccess(updateTreatmentAccess)) {
								vBox.setDisable(true);
							}
						}
					}
				}
			};
			cell.setAlignment(Pos.CENTER);
			return cell;
		};
	}

	/**
	 * The circle radius is given in ems and scaled to screen pixels. Its style class is
	 * status-circle- plus the status name, with NOT_PRESENT used for null; a null status gives
	 * status-circle-NOT_PRESENT, for example. With withText, the label also shows the status in
	 * the record language.
	 */
	final Label buildStatusGraphic(final StatusType episodeStatus, final boolean withText) {
		final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333));
		circle.getStyleClass().add("status-circle-" + (episodeStatus == null ? StatusType.NOT_PRESENT : episodeStatus).name());
		final Label label = new Label();
		if (withText) {
			I18NControlDecorator.I18N(label, episodeStatus, recordLanguageProperty());
		}
		label.setGraphic(circle);
		return label;
	}

	/**
	 * Makes one button per status other than the current one. A press only notifies listeners;
	 * this method never changes the episode's status itself.
	 */
	final List<TransparentButton> buildEpisodeStatusContextMenu(final FXEpisode episode) {
		final StatusType[] userSelectableStatuses = getUserSelectableStatuses(episode.getStatus());
		final List<TransparentButton> buttons = new ArrayList<>();
		for (final StatusType status : userSelectableStatuses) {

			final Label label = new Label();
			label.setGraphic(buildStatusGraphic(status, true));
			label.setGraphicTextGap(10.0);

			final TransparentButton button = new TransparentButton();
			button.setGraphic(label);
			button.setOnAction(event -> listeners.forEach(l -> l.onEpisodeStatusChanged(episode, status)));

			buttons.add(button);
		}

		return buttons;
	}
	final List<TransparentButton> buildTreatmentStatusContextMenu(final FXTreatment treatment) {
		final StatusType[] userSelectableStatuses = getUserSelectableStatuses(treatment.getStatus());
		final List<TransparentButton> buttons = new ArrayList<>();
		for (final StatusType status : userSelectableStatuses) {

			final Label label = new Label();
			label.setGraphic(buildStatusGraphic(status, true));
			label.setGraphicTextGap(10.0);

			final TransparentButton button = new TransparentButton();
			button.setGraphic(label);
			button.setOnAction(event -> listeners.forEach(l -> l.onTreatmentStatusChanged(treatment, status)));

			buttons.add(button);
		}

		return buttons;
	}

	private StatusType[] getUserSelectableStatuses(final StatusType episodeStatusType) {
		// Returns all StatusType values except the given one, in declaration order; a null status
		// excludes nothing.
		return Arrays.asList(StatusType.values()).stream().filter((statusType) -> (statusType != episodeStatusType)).toArray(StatusType[]::new);
	}

	private TextArea getAdditionalInformationTextField() {
		// Fixed width and PIXELS_75 height. Its text is sent to listeners while a patient is bound
		// and is cleared on unbind.
		if (additionalInformationTextField == null) {
			final TextArea additionalInformationTextField = new TextArea();
			additionalInformationTextField.setPrefWidth(TABLE_MAX_WIDTH);
			additionalInformationTextField.setMaxWidth(TABLE_MAX_WIDTH);
			additionalInformationTextField.setPrefHeight(FXConstants.PIXELS_75);
			additionalInformationTextField.setMaxHeight(FXConstants.PIXELS_75);
			this.additionalInformationTextField = additionalInformationTextField;
		}
		return additionalInformationTextField;
	}

	private Label getAdditionalInformationLabel() {
		if (additionalInformation == null) {
			additionalInformation = I18NControlDecorator.I18N(new Label(), "exportdetails.additionalInformation", recordLanguageProperty());
		}
		return additionalInformation;
	}

	private VBox getAdditionalInformationContainer() {
		if (additionalInformationContainer == null) {
			// Placed last in the table summary, below every section, with PIXELS_8 spacing between
			// the label and the text area.
			additionalInformationContainer = new VBox(FXConstants.PIXELS_8, getAdditionalInformationLabel(), getAdditionalInformationTextField());
		}
		return additionalInformationContainer;
	}
}
