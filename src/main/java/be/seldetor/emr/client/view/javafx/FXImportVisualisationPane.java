/*
 * Previews a patient record found for import and lets the user tick which of its items to import.
 * setModel picks one of three displays from the item's document type. SUMEHR types fill a stack of
 * per-category tables, file-based types show the file named by the result as text or as a link,
 * and every other type loads the result into a web view as HTML. Each category has a lazily built
 * VBox pane, a table and a header select-all checkbox, and every row checkbox is bound to its
 * item's selected flag. filterSelectedIdsIntoRequest later reads those flags to fill an import
 * request with ids, while all texts follow recordLanguageProperty, which setRecordLanguage sets.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_350;
import static be.seldetor.javafx.util.FXConstants.PIXELS_36;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_600;
import static be.seldetor.javafx.util.FXConstants.PIXELS_70;
import static be.seldetor.javafx.util.FXConstants.PIXELS_8;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.CollectImportExportPatientRecordItemsVisitor;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Import Preview pane
 * Shows all categories.
 * Initially shows all components in the hidden state
 *
 */
public class FXImportVisualisationPane extends StackPane {

	/**
	 * Shared logger; only the file read in setModelWithFilePath writes to it.
	 */
	private static final Logger LOG = Logger.getLogger(FXImportVisualisationPane.class.getName());
	/**
	 * Files longer than this many bytes are offered as a link instead of being read into the pane.
	 * The property is in megabytes: with the default 5 the limit is 5 * 1024 * 1024 = 5,242,880
	 * bytes, so a 6,000,000-byte file gets the link and a 4,000,000-byte file is read.
	 */
	private static final long PREVIEW_SIZE_LIMIT = Configuration.getIntegerProperty("import.corilusxml.size.limit", 5) * 1024 * 1024; // default limit is 5MB, unless the property import.corilusxml.size.limit is set.
	/**
	 * Percent widths handed to PercentageTableColumn; the status width is also reused for the
	 * author column of the risk tables.
	 */
	private static final int PERCENTAGE_WIDTH_STATUS_COLUMN = 5;
	private static final int PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN = 5;
	private static final int PERCENTAGE_WIDTH_CONFIDENTIALITY_COLUMN = 5;
	private static final int PERCENTAGE_WIDTH_CHECKBOX = 5;
	/**
	 * Shared by every start date and end date column.
	 */
	private static final int PERCENTAGE_WIDTH_DATE = 10;

	/**
	 * Coded consent contents for which the extra column puts the sub type's description before any
	 * free text.
	 */
	private static final String CONSENT_HOSPITALIZATION = "hospitalization";
	private static final String CONSENT_RESUSCITATION = "resuscitation";
	/**
	 * Height used for a table with more than five rows, in the same unit as the PIXELS_ constants;
	 * setTableMaxHeight divides it by 12 before scaling, so 172 becomes about 14.33 ems.
	 */
	private static final double TABLE_MAX_HEIGHT = 172;
	/**
	 * Text shown in the author column for an external author, in place of a triagram.
	 */
	private static final String EXT_USER_STRING = "Ext";

	/**
	 * Language of the record being shown. Every I18N-decorated control receives this property, and
	 * texts assembled in code read it through getRecordLanguage at the moment they are built.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private WebView htmlWebView;
	/**
	 * Item currently shown; setModel compares against it by reference to skip reloading the same
	 * item.
	 */
	private FXSearchImportPatientResponseItem model;

	/**
	 * Shown whenever no category has content: clearAndRemoveAllTables makes it visible, and each
	 * loader that puts rows into a table hides it again.
	 */
	private Label noContentLabel;

	/**Major Components**/
	private VBox episodePane;
	private TableView<FXEpisode> episodeTable;

	private VBox familyHistoryPane;

	private VBox socialRiskPane;

	private VBox allergyRiskPane;

	private VBox medicalIntolerancePane;

	private VBox otherSocialRiskPane;

	private TableView<FXRisk> socialRiskTable;

	private TableView<FXRisk> allergyRiskTable;

	private TableView<FXMedicalIntolerance> medicalIntoleranceTable;

	private TableView<FXRisk> otherSocialRiskTable;

	private TableView<FXFamilyHistory> familyHistoryTable;

	private VBox vaccinationPane;

	private TableView<FXVaccination> vaccinationTable;

	private VBox notePane;

	private TableView<FXNote> noteTable;

	private VBox contactPersonPane;

	private TableView<FXContactPerson> contactPersonTable;

	private VBox medicationPane;

	private TableView<FXMedicationEntry> medicationTable;

	private VBox consentPane;

	private TableView<FXConsent> consentTable;

	/**
	 * Banner above the tables for a SUMEHR item flagged as incomplete; its managed flag follows
	 * its visibility, so a hidden banner takes no space.
	 */
	private HBox isIncomplete;

	private VBox treatmentPane;

	private TableView<FXTreatment> treatmentTable;

	/**Minor Components**/
	private ScrollPane corilusXMLPane;
	/**
	 * Header checkboxes, one per table. Ticking one sets every row's selected flag, and ticking a
	 * row recomputes it through performCheckForAllSelections.
	 */
	private CheckBox episodeSelectAll;
	private CheckBox vaccinationSelectAll;
	private CheckBox noteSelectAll;
	private CheckBox contactPersonSelectAll;
	private CheckBox medicationSelectAll;
	private CheckBox consentSelectAll;
	private CheckBox treatmentSelectAll;
	private CheckBox familyHistorySelectAll;
	private CheckBox medicalIntoleranceSelectAll;
	private CheckBox allergyRiskSelectAll;
	private CheckBox otherSocialRiskSelectAll;
	private CheckBox socialRiskSelectAll;
	/**
	 * Box below the scroll pane showing the item's additional information; it is visible only
	 * while additionalInformationText holds text.
	 */
	private VBox additionalInformationBox;
	private Label additionalInformationText;
	/**
	 * Outer scroll pane holding the incomplete banner and every category pane in display order.
	 */
	private ScrollPane scrollPane;

	/**
	 * The four children lie on top of each other in the StackPane, so visibility decides what
	 * shows: the web view and the file pane start hidden, and the no-content label shows until a
	 * loader hides it. Building the scroll pane here also creates every category pane and table up
	 * front, before any model arrives.
	 */
	public FXImportVisualisationPane() {
		// getWebView binds managed to visible, so hiding it before it is added keeps it out of
		// layout from the start.
		getWebView().setVisible(false);

		getChildren().addAll(getNoContentLabel(),
								new VBox(PIXELS_15, getScrollPane(), getAdditionalInformationBox()),
								getWebView(),
								getCorilusXMLPane());
	}

	/**
	 * Replaces the shown item. The same reference returns at once and keeps the user's current
	 * ticks. Any other value first resets every display, so a null model ends with only the
	 * no-content label visible.
	 */
	public void setModel(final FXSearchImportPatientResponseItem model) {
		if(this.model == model) {
			return;
		}
		clearAndRemoveAllTables();
		this.model = model;

		if(model == null) {
			return;
		}
		// The document type alone chooses the display; types not listed in the switch fall to the
		// web view branch.
		DocumentType importType = model.getType();
		switch (importType){

		// Both SUMEHR versions share the table display.
		case SUMEHR:
		case SUMEHR_V2:
			setModelForSUMEHR(model);
			break;
		// These types all carry a file path in their result and share the plain file preview.
		case CORILUS_XML:
		case IKPLUS:
		case IKPLUS_PATIENT:
		case TARIFICATION:
		case PROGENDA:
			setModelWithFilePath(model);
			break;
		default:
			// Here the result string is loaded as HTML markup, not read as a path.
			getWebView().setVisible(true);
			getWebView().getEngine().loadContent(model.getResult());
		}

	}

	/**
	 * Puts every display back in the empty state. Each table is emptied, its pane hidden and its
	 * header checkbox unticked; then the no-content label is shown and the web view, file pane and
	 * incomplete banner are hidden. The items' own selected flags are not touched, only the table
	 * lists are cleared.
	 */
	public void clearAndRemoveAllTables() {
		//Major components for RECORD_CATEGORY
		// FXEpisode table in episode pane
		getEpisodeTable().getItems().clear();
		getEpisodePane().setVisible(FALSE);
		getEpisodeSelectAll().setSelected(FALSE);

		//FXTreatment table in treatment pane
		getTreatmentTable().getItems().clear();
		getTreatmentPane().setVisible(FALSE);
		getTreatmentSelectAll().setSelected(FALSE);

		//FXConsent table in consent pane
		getConsentTable().getItems().clear();
		getConsentPane().setVisible(FALSE);
		getConsentSelectAll().setSelected(FALSE);

		//Family History in Family History pane
		getFamilyHistoryTable().getItems().clear();
		getFamilyHistoryPane().setVisible(FALSE);
		getFamilyHistorySelectAll().setSelected(FALSE);

		//Other Social Risk in Other Social Risk pane
		getOtherSocialRiskTable().getItems().clear();
		getOtherSocialRiskPane().setVisible(FALSE);
		getOtherSocialRiskSelectAll().setSelected(FALSE);

		//Allergy Risk in allergy Risk pane
		getAllergyRiskTable().getItems().clear();
		getAllergyRiskPane().setVisible(FALSE);
		getAllergyRiskSelectAll().setSelected(FALSE);

		//Social Risk in social Risk pane
		getSocialRiskTable().getItems().clear();
		getSocialRiskPane().setVisible(FALSE);
		getSocialRiskSelectAll().setSelected(FALSE);

		//Medical Intolerance in medical Intolerance pane
		getMedicalIntoleranceTable().getItems().clear();
		getMedicalIntolerancePane().setVisible(FALSE);
		getMedicalIntoleranceSelectAll().setSelected(FALSE);

		//Minor Components for RECORD_CATEGORY

		//FXVaccination table in Vaccination Pane
		getVaccinationTable().getItems().clear();
		getVaccinationPane().setVisible(FALSE);
		getVaccinationSelectAll().setSelected(FALSE);

		//FXNote table in note pane
		getNoteTable().getItems().clear();
		getNotePane().setVisible(FALSE);
		getNoteSelectAll().setSelected(FALSE);

		//FXContact person table in contact person pane
		getContactPersonTable().getItems().clear();
		getContactPersonPane().setVisible(FALSE);
		getContactPersonSelectAll().setSelected(FALSE);

		//FXMedicationEntry table in medication pane
		getMedicationTable().getItems().clear();
		getMedicationPane().setVisible(FALSE);
		getMedicationSelectAll().setSelected(FALSE);

		// Shown here so that a model with no content in any category still shows the message;
		// loaders hide it again.
		getNoContentLabel().setVisible(true);
		getWebView().setVisible(FALSE);
		// Dropping the content releases a possibly large text node before the file pane is hidden.
		getCorilusXMLPane().setContent(null);
		getCorilusXMLPane().setVisible(FALSE);
		getIsIncomplete().setVisible(FALSE);
		// An empty text also hides the additional information box, whose visibility is bound to
		// this text being non-empty.
		getAdditionalInformationText().setText("");

	}

	/**
	 * Rewrites the request's id list from the current ticks. The list is cleared first, then each
	 * table adds the ids of its ticked rows in the fixed order below. Only tables that hold items
	 * contribute, so after a file or HTML preview the list ends empty. For example, two ticked
	 * episodes and one ticked note give the two episode ids followed by the note id.
	 */
	public void filterSelectedIdsIntoRequest(final FXImportPatientRecordsRequest request) {
		List<String> selectedIds = request.getIds();
		// The request's own list is cleared and refilled rather than replaced, so any holder of
		// that list sees the new contents.
		selectedIds.clear();
		updateSelectedIdsForRequest(getEpisodeTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getFamilyHistoryTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getAllergyRiskTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getOtherSocialRiskTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getSocialRiskTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getMedicalIntoleranceTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getVaccinationTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getNoteTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getContactPersonTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getMedicationTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getConsentTable().getItems(), selectedIds);
		updateSelectedIdsForRequest(getTreatmentTable().getItems(), selectedIds);


	}

	/**
	 * Treats the result as a file path. A blank result leaves only the no-content label. Otherwise
	 * a file above PREVIEW_SIZE_LIMIT becomes a localized hyperlink that asks the application's
	 * host services to open the file, and a smaller file is read whole into a Text node placed in
	 * the file scroll pane.
	 */
	private void setModelWithFilePath(final FXSearchImportPatientResponseItem model) {
		// A blank path leaves the file pane hidden and the no-content label shown.
		if(StringUtils.isBlank(model.getResult())){
			getNoContentLabel().setVisible(true);
			getCorilusXMLPane().setVisible(false);
		} else {
			getNoContentLabel().setVisible(false);
			File file = new File(model.getResult());
			String textContent;
			Node content;
			// File.length() returns 0 for a file that does not exist, so a missing path takes the
			// read branch below and ends with the fallback text from the IOException handler.
			if (file.length() > PREVIEW_SIZE_LIMIT) {
				content = I18NControlDecorator.I18N(new Hyperlink(), "importdetails.patientfile.sizelimit.exceeded", recordLanguageProperty());
				content.getStyleClass().add("letter-hyperlink");
				((Hyperlink)content).setOnAction(event -> EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString()));
			} else {
				try {
					// This overload of readFileToString decodes with the platform default charset.
					textContent = FileUtils.readFileToString(file);
				} catch (IOException ioe) {
					LOG.log(Level.WARNING, "Exception during reading of file", ioe);
					// The pane still shows this message so the user sees that the read failed; the
					// exception itself is only logged.
					textContent = "error while showing file";
				}
				// The label style class gives the raw text the same look as ordinary labels.
				content = new Text(textContent);
				content.getStyleClass().add("label");
			}
			getCorilusXMLPane().setContent(content);
			getCorilusXMLPane().setVisible(true);
		}
	}

	/**
	 * Built once. The order of the panes in this VBox is the order the categories appear on
	 * screen, and building them here creates every table before any loader runs.
	 */
	private ScrollPane getScrollPane() {
		if(scrollPane == null) {
			//make a scroll pane, put the incomplete in it, together with all the panes
			VBox vBox = new VBox(PIXELS_15,
					getIsIncomplete(),
					getAllergyRiskPane(),
					getOtherSocialRiskPane(),
					getMedicalIntolerancePane(),
					getSocialRiskPane(),
					getFamilyHistoryPane(),
					getConsentPane(),
					getNotePane(),
					getContactPersonPane(),
					getEpisodePane(),
					getTreatmentPane(),
					getMedicationPane(),
					getVaccinationPane());
			// The left inset indents all category panes by PIXELS_20 relative to the no-content
			// label beneath them.
			vBox.setPadding(new Insets(0,0,0,PIXELS_20));
			scrollPane = new ScrollPane(vBox);
			scrollPane.setPrefHeight(PIXELS_600);
			// Fitting to width lets the percent-width tables stretch with the pane instead of
			// scrolling sideways.
			scrollPane.setFitToWidth(true);
			scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		}
		return scrollPane;
	}

	private WebView getWebView() {
		if(htmlWebView == null) {
			htmlWebView = new WebView();
			// With managed bound to visible, a hidden web view takes no layout space in the stack.
			htmlWebView.managedProperty().bind(htmlWebView.visibleProperty());
		}
		return htmlWebView;
	}

	/**
	 * Fills the tables from a SUMEHR item. The five risk-like lists are merged, null entries are
	 * dropped, and each item is passed to a CollectImportExportPatientRecordItemsVisitor whose
	 * getters then feed the allergy, family history, intolerance, other social and social risk
	 * tables. The remaining categories load straight from the model's lists. Every loader ticks
	 * all of its rows, so by default everything shown is selected for import.
	 */
	private void setModelForSUMEHR(final FXSearchImportPatientResponseItem model) {
		List<FXRisk> risks = new ArrayList<>();
		risks.addAll(model.getRiskInformations());
		risks.addAll(model.getComorbidities());
		risks.addAll(model.getFamilyHistories());
		risks.addAll(model.getOtherContraindications());
		risks.addAll(model.getMedicalIntolerances());

		CollectImportExportPatientRecordItemsVisitor collectVisitor = new CollectImportExportPatientRecordItemsVisitor();

		// Once merged, the list no longer records which model list an item came from, so the
		// visitor's getters alone decide which risk table each item lands in.
		risks.stream().filter(Objects::nonNull).forEach(patientRecordItem -> patientRecordItem.accept(collectVisitor));

		//RECORD - EPISODES
		loadEpisodesInTable(model.getEpisodes());

		//RECORD - CONSENTS
		loadConsentsInTable(model.getConsents());

		//RECORD - CONTACT PERSONS
		loadContactPersonsInTable(model.getContactPersons());

		//RECORD - VACCINATIONS
		loadVaccinationsInTable(model.getVaccinations());

		//RECORD - NOTES
		loadNotesInTable(model.getNotes());


		//RECORD - MEDICATIONS
		loadMedicationsInTable(model.getMedicationEntries());

		//RECORD - TREATMENT
		loadTreatmentsInTable(model.getTreatments());

		//RECORD - ALLERGIES
		loadAllergyRiskInTable(collectVisitor.getAllergies());

		//RECORD - FAMILY HISTORY
		loadFamilyHistoryInTable(collectVisitor.getFamilyHistories());

		//RECORD - INTOLERANCES
		loadMedicalIntoleranceInTable(collectVisitor.getMedicalIntolerances());

		//RECORD - OTHER SOCIAL RISKS
		loadOtherSocialRiskInTable(collectVisitor.getOtherSocialRisks());

		//RECORD - SOCIAL RISKS
		loadSocialRiskInTable(collectVisitor.getSocialRisks());


		//SET WHETHER RECORD IS INCOMPLETE OR NOT
		getIsIncomplete().setVisible(model.getIsIncomplete());

		//SET THE ADDITIONAL INFORMATION
		getAdditionalInformationText().setText(model.getAdditionalInformation());
	}

	/**
	 * Single pane reused by every file-based document type; setModelWithFilePath replaces its
	 * content for each model and clearAndRemoveAllTables sets it to null. It starts hidden and,
	 * with managed bound to visible, takes no space until shown.
	 */
	private ScrollPane getCorilusXMLPane() {
		if(corilusXMLPane == null) {
			ScrollPane scrollPane = new ScrollPane(new StackPane());
			scrollPane.managedProperty().bind(scrollPane.visibleProperty());
			scrollPane.setVisible(false);
			scrollPane.getStyleClass().add("scroll-pane-transparent-bg");
			corilusXMLPane = scrollPane;
		}
		return corilusXMLPane;
	}

	private Label getNoContentLabel() {
		if(noContentLabel == null) {
			// The message key is resolved in the record language carried by
			// recordLanguageProperty.
			noContentLabel = I18NControlDecorator.I18N(new Label(), "importpatients.message.nodata", recordLanguageProperty());
		}
		return noContentLabel;
	}

	private VBox getEpisodePane() {
		if(episodePane == null) {
			VBox episodePane = buildTableHeadingPane();
			// The heading label sits above the table inside a pane whose managed flag follows its
			// visibility.
			episodePane.getChildren().addAll(I18NControlDecorator.I18N(new Label(), "importDetails.Episodes.heading", recordLanguageProperty()),getEpisodeTable());
			this.episodePane = episodePane;
		}
		return episodePane;
	}

	private CheckBox getEpisodeSelectAll() {
		if(episodeSelectAll == null) {
			// getEpisodeTable has already assigned its field when it calls this getter, so the
			// checkbox is built against that same table.
			episodeSelectAll = getSelectAllCheckBox(getEpisodeTable());
		}
		return episodeSelectAll;
	}

	/**
	 * Builds the episode table once. Its columns are select-all, status, title, ICPC code with a
	 * code tooltip, start date, end date and confidentiality. Their percent widths add to 5 + 5 +
	 * 55 + 10 + 10 + 10 + 5 = 100.
	 */
	private TableView<FXEpisode> getEpisodeTable() {
		if (episodeTable == null) {

			// Cell factory for the ICPC column. The cell shows the ICPC2 code and builds a tooltip
			// from the row's episode: for each non-blank ICPC2, ICD10 and IBUI code it adds a
			// localized heading, a newline, that code's description and a newline.
			Callback<TableColumn<FXEpisode, String>, TableCell<FXEpisode, String>> callbackIcpcCellFactory = new Callback<TableColumn<FXEpisode, String>, TableCell<FXEpisode, String>>() {
				@Override
				public TableCell<FXEpisode, String> call(final TableColumn<FXEpisode, String> param) {
					return new TableCellBase<FXEpisode, String>() {
						@Override
						public void updateNonEmpty(final String item) {
							setText(item);
							// A cell not yet attached to a row, or showing an empty row, only gets
							// its text.
							if (getTableRow() == null || getTableRow().getItem() == null) {
								return;
							}
							// The tooltip is built from the whole row item, not only from the
							// ICPC2 value the cell displays.
							FXEpisode data = getTableRow().getItem();
							StringBuilder tp = new StringBuilder();
							if (StringUtils.isNotBlank(data.getIcpc2Code())) {
								tp.append(I18NUtility.getMessageForLanguage("episodes.overview.ICPC2.mouseover", getRecordLanguage())).append("\n").append(data.getIcpc2CodeDescription()).append("\n");
							}
							if (StringUtils.isNotBlank(data.getIcd10Code())) {
								tp.append(I18NUtility.getMessageForLanguage("episodes.overview.ICD10.mouseover", getRecordLanguage())).append("\n").append(data.getIcd10CodeDescription()).append("\n");
							}
							if (StringUtils.isNotBlank(data.getIbuiCode())) {
								tp.append(I18NUtility.getMessageForLanguage("episodes.overview.IBUI.mouseover", getRecordLanguage())).append("\n").append(data.getIbuiCodeDescription()).append("\n");
							}
							// With no code at all, the cell is given no new tooltip.
							if (StringUtils.isNotBlank(tp.toString())) {
								final Tooltip tooltip = new Tooltip(tp.toString());
								setTooltip(tooltip);
							}
						}
					};
				}
			};

			// The episode status column uses its own cell factory, which takes no table, unlike
			// the vaccination and treatment status columns.
			final PercentageTableColumn<FXEpisode, StatusType> statusColumn = buildStatusColumn(FXVisualisationUtility.getEpisodeStatusCellFactory());
			final PercentageTableColumn<FXEpisode,String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.episodes.title", recordLanguageProperty());
			titleColumn.setCellValueFactory(new PropertyValueFactory<>("title"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(55);
			final PercentageTableColumn<FXEpisode,MaskedDate> endDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.episodes.enddate", recordLanguageProperty());
			endDateColumn.setPercentWidth(PERCENTAGE_WIDTH_DATE);
			endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
			// The end date and its mask are combined in one MaskedDateBinding, which the masked
			// date cell renders; an empty row gets null.
			endDateColumn.setCellValueFactory(cellData -> {
				final FXEpisode episode = cellData.getValue();
				return episode == null ? null : new MaskedDateBinding(episode.endDateProperty(), episode.endDateMaskProperty());
			});

			final PercentageTableColumn<FXEpisode,String> icpcColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),"importDetails.episodes.ICPC", recordLanguageProperty());
			icpcColumn.setCellFactory(callbackIcpcCellFactory);
			icpcColumn.setCellValueFactory(new PropertyValueFactory<FXEpisode, String>("icpc2Code"));
			icpcColumn.setPercentWidth(10);
			// The field is assigned before the columns are built because buildSelectAllColumn
			// calls getEpisodeSelectAll, which calls back into this getter and must get this same
			// table rather than start a second build.
			episodeTable = new PercentageTableView<>();
			episodeTable.getColumns().addAll(
					buildSelectAllColumn(episodeTable, getEpisodeSelectAll()),
					statusColumn,
					titleColumn,
					icpcColumn,
					buildStartDateColumn("importDetails.episodes.startdate"),
					endDateColumn,
					buildConfidentialityColumn()
					);
		}
		return episodeTable;
	}

	/**
	 * A null or empty list leaves the episode pane hidden. Otherwise the rows are replaced, the
	 * table is sized for its row count, every episode and the header checkbox are ticked, and the
	 * pane is shown.
	 */
	private void loadEpisodesInTable(final List<FXEpisode> episodes) {
		if(CollectionUtils.isNotEmpty(episodes)) {
			getNoContentLabel().setVisible(FALSE);
			TableView<FXEpisode> table = getEpisodeTable();
			table.getItems().clear();
			table.getItems().addAll(episodes);
			setTableMaxHeight(table);
			for(FXEpisode episode: table.getItems())
				episode.setSelected(true);
			// Setting a checkbox from code does not fire its action handler, so the rows are
			// ticked one by one above and the header is only set to match them.
			getEpisodeSelectAll().setSelected(TRUE);
			getEpisodePane().setVisible(TRUE);
		}
	}

	private VBox getFamilyHistoryPane() {
		if(familyHistoryPane == null) {
			VBox familyHistoryPane = buildTableHeadingPane();
			// The header row comes from createTablePaneHeader with the key part "familyhistory",
			// adding the unstructured-item legend.
			familyHistoryPane.getChildren().addAll(createTablePaneHeader("familyhistory"),getFamilyHistoryTable());
			this.familyHistoryPane = familyHistoryPane;
		}
		return familyHistoryPane;
	}

	private VBox getSocialRiskPane() {
		if(socialRiskPane == null) {
			final VBox contraIndicationPane = buildTableHeadingPane();
			// This pane uses the "riskInformation" heading key.
			contraIndicationPane.getChildren().addAll(createTablePaneHeader("riskInformation"),getSocialRiskTable());
			socialRiskPane = contraIndicationPane;
		}
		return socialRiskPane;
	}

	private VBox getAllergyRiskPane() {
		if(allergyRiskPane == null) {
			VBox coMorbidityPane = buildTableHeadingPane();
			// This pane uses the "coMorbidity" heading key.
			coMorbidityPane.getChildren().addAll(createTablePaneHeader("coMorbidity"),getAllergyRiskTable());
			allergyRiskPane = coMorbidityPane;
		}
		return allergyRiskPane;
	}

	private VBox getMedicalIntolerancePane() {
		if(medicalIntolerancePane == null) {
			VBox medicalIntolerancePane = buildTableHeadingPane();
			medicalIntolerancePane.getChildren().addAll(createTablePaneHeader("medicalIntolerance"),getMedicalIntoleranceTable());
			this.medicalIntolerancePane = medicalIntolerancePane;
		}
		return medicalIntolerancePane;
	}

	private VBox getOtherSocialRiskPane() {
		if(otherSocialRiskPane == null) {
			VBox otherContraIndicationPane = buildTableHeadingPane();
			// This pane uses the "otherContraIndication" heading key.
			otherContraIndicationPane.getChildren().addAll(createTablePaneHeader("otherContraIndication"),getOtherSocialRiskTable());
			otherSocialRiskPane = otherContraIndicationPane;
		}
		return otherSocialRiskPane;
	}

	/**
	 * The select-all getters below all pass an already assigned table, since each table getter
	 * assigns its field before calling them.
	 */
	private CheckBox getFamilyHistorySelectAll() {
		if(familyHistorySelectAll == null) {
			familyHistorySelectAll = getSelectAllCheckBox(getFamilyHistoryTable());
		}
		return familyHistorySelectAll;
	}

	private CheckBox getMedicalIntoleranceSelectAll() {
		if(medicalIntoleranceSelectAll == null) {
			medicalIntoleranceSelectAll = getSelectAllCheckBox(getMedicalIntoleranceTable());
		}
		return medicalIntoleranceSelectAll;
	}

	private CheckBox getAllergyRiskSelectAll() {
		if(allergyRiskSelectAll == null) {
			allergyRiskSelectAll = getSelectAllCheckBox(getAllergyRiskTable());
		}
		return allergyRiskSelectAll;
	}

	private CheckBox getOtherSocialRiskSelectAll() {
		if(otherSocialRiskSelectAll == null) {
			otherSocialRiskSelectAll = getSelectAllCheckBox(getOtherSocialRiskTable());
		}
		return otherSocialRiskSelectAll;
	}

	private CheckBox getSocialRiskSelectAll() {
		if(socialRiskSelectAll == null) {
			socialRiskSelectAll = getSelectAllCheckBox(getSocialRiskTable());
		}
		return socialRiskSelectAll;
	}

	/**
	 * The family history, other social risk and social risk tables get an ICPC column; the medical
	 * intolerance and allergy risk tables are built without one.
	 */
	private TableView<FXFamilyHistory> getFamilyHistoryTable() {
		if(familyHistoryTable == null) {
			familyHistoryTable = new PercentageTableView<>();
			// The field is already assigned, so getFamilyHistorySelectAll gets this table back
			// instead of starting a second build.
			createSubRiskTableDefinition(familyHistoryTable, getFamilyHistorySelectAll(), true);
		}
		return familyHistoryTable;
	}

	private TableView<FXMedicalIntolerance> getMedicalIntoleranceTable() {
		if(medicalIntoleranceTable == null) {
			medicalIntoleranceTable = new PercentageTableView<>();
			createSubRiskTableDefinition(medicalIntoleranceTable, getMedicalIntoleranceSelectAll(), false);
		}
		return medicalIntoleranceTable;
	}

	private TableView<FXRisk> getOtherSocialRiskTable() {
		if(otherSocialRiskTable == null) {
			otherSocialRiskTable = new PercentageTableView<>();
			createSubRiskTableDefinition(otherSocialRiskTable, getOtherSocialRiskSelectAll(), true);
		}
		return otherSocialRiskTable;
	}

	private TableView<FXRisk> getSocialRiskTable() {
		if(socialRiskTable == null) {
			socialRiskTable = new PercentageTableView<>();
			createSubRiskTableDefinition(socialRiskTable,getSocialRiskSelectAll(), true);
		}
		return socialRiskTable;
	}

	private TableView<FXRisk> getAllergyRiskTable() {
		if(allergyRiskTable == null) {
			allergyRiskTable = new PercentageTableView<>();
			createSubRiskTableDefinition(allergyRiskTable,getAllergyRiskSelectAll(), false);
		}
		return allergyRiskTable;
	}

	/**
	 * Only this risk loader skips an empty list, so the family history pane stays hidden when
	 * there is nothing to show.
	 */
	private void loadFamilyHistoryInTable(final List<FXFamilyHistory> familyHistories) {
		if(!familyHistories.isEmpty()) {
			loadSubRiskTypeDataInTable(familyHistories,getFamilyHistoryTable(),getFamilyHistorySelectAll(),getFamilyHistoryPane());
		}
	}

	/**
	 * No emptiness check here: loadSubRiskTypeDataInTable shows the pane even for an empty list,
	 * with the table's placeholder text.
	 */
	private void loadMedicalIntoleranceInTable(final List<FXMedicalIntolerance> medicalIntolerances){
		loadSubRiskTypeDataInTable(medicalIntolerances,getMedicalIntoleranceTable(),getMedicalIntoleranceSelectAll(),getMedicalIntolerancePane());
	}

	private void loadSocialRiskInTable(final List<FXRisk> socialRisks){
		loadSubRiskTypeDataInTable(socialRisks,getSocialRiskTable(),getSocialRiskSelectAll(),getSocialRiskPane());
	}

	private void loadOtherSocialRiskInTable(final List<FXRisk> otherSocialRisks){
		loadSubRiskTypeDataInTable(otherSocialRisks,getOtherSocialRiskTable(),getOtherSocialRiskSelectAll(),getOtherSocialRiskPane());
	}

	private void loadAllergyRiskInTable(final List<FXRisk> allergyRisks){
		loadSubRiskTypeDataInTable(allergyRisks,getAllergyRiskTable(),getAllergyRiskSelectAll(),getAllergyRiskPane());
	}

	/**
	 * Builds a risk pane's header row: the heading whose key is "importDetails." + type +
	 * ".heading", for example "importDetails.familyhistory.heading", then after a PIXELS_70 gap a
	 * legend label for unstructured items with a wrapping tooltip PIXELS_350 wide.
	 */
	private Node createTablePaneHeader(final String type){
		Label unstructuredLabel = I18NControlDecorator.I18N(new Label(), "importDetails.risks.unstructureditem", recordLanguageProperty());
		unstructuredLabel.getStyleClass().add("icon-unstructured-label");
		Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "importDetails.risks.unstructureditem.Mouseover", recordLanguageProperty());
		tooltip.setWrapText(true);
		tooltip.setPrefWidth(PIXELS_350);
		unstructuredLabel.setTooltip(tooltip);
		return new HBox(PIXELS_70,
				I18NControlDecorator.I18N(new Label(), "importDetails." + type + ".heading",
						recordLanguageProperty()
				),unstructuredLabel
		);
	}


	/**
	 * Adds the columns shared by the five risk tables: select-all, unstructured marker, author,
	 * title from free text, an optional ICPC code, start date and confidentiality. showICPC puts
	 * the ICPC column between the title and the start date. The table must already be stored in
	 * its field, because the select-all checkbox getter passed in calls back into the table
	 * getter.
	 */
	private <SUBRISK extends FXRisk> void createSubRiskTableDefinition(final TableView<SUBRISK> table, final CheckBox selectAllCheckBox, final boolean showICPC){
		List<PercentageTableColumn<SUBRISK, ?>> customColumns = new ArrayList<>();

		// Unlike the episode tooltip, this one lists the codes themselves, each heading and code
		// followed by a newline; an item with only ICPC2 code K86 gives the ICPC2 heading, a
		// newline, "K86" and a newline.
		final Callback<TableColumn<SUBRISK, String>, TableCell<SUBRISK, String>> callbackIcpcCellFactory = new Callback<TableColumn<SUBRISK, String>, TableCell<SUBRISK, String>>() {
			@Override
			public TableCell<SUBRISK, String> call(final TableColumn<SUBRISK, String> param) {
				return new TableCellBase<SUBRISK, String>() {
					@Override
					public void updateNonEmpty(final String item) {
						setText(item);
						if (getTableRow() == null || getTableRow().getItem() == null) {
							return;
						}
						// The row item is cast to the table's own risk type, whose code getters
						// come from FXRisk.
						SUBRISK data = getTableRow().getItem();
						final StringBuilder tp = new StringBuilder();
						if (StringUtils.isNotBlank(data.getIcpc2Code())) {
							tp.append(I18NUtility.getMessageForLanguage("risks.overview.ICPC2.mouseover", getRecordLanguage())).append("\n").append(data.getIcpc2Code()).append("\n");
						}
						if (StringUtils.isNotBlank(data.getIcd10Code())) {
							tp.append(I18NUtility.getMessageForLanguage("risks.overview.ICD10.mouseover", getRecordLanguage())).append("\n").append(data.getIcd10Code()).append("\n");
						}
						if (StringUtils.isNotBlank(data.getIbuiCode())) {
							tp.append(I18NUtility.getMessageForLanguage("risks.overview.IBUI.mouseover", getRecordLanguage())).append("\n").append(data.getIbuiCode()).append("\n");
						}
						if (StringUtils.isNotBlank(tp.toString())) {
							final Tooltip tooltip = new Tooltip(tp.toString());
							setTooltip(tooltip);
						}
					}
				};
			}
		};

		final PercentageTableColumn<SUBRISK, Boolean> unstructuredColumn = new PercentageTableColumn<>();
		unstructuredColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<SUBRISK, Boolean>, ObservableValue<Boolean>>() {
			@Override
			public ObservableValue<Boolean> call(final TableColumn.CellDataFeatures<SUBRISK, Boolean> cellData) {
				// A risk counts as unstructured when its ICPC2 code is null or empty. For a coded
				// risk the value is null, so only uncoded rows carry a value for the icon cell.
				SUBRISK risk = cellData.getValue();
				if(risk != null && StringUtils.isEmpty(risk.getIcpc2Code()))
					return new SimpleBooleanProperty(true);
				return null;
			}
		});

		unstructuredColumn.setCellFactory(buildUnstructuredItemCellFactory());
		unstructuredColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);

		final PercentageTableColumn<SUBRISK, String> authorColumn = buildAuthorColumn("importDetails.risks.author");
		// This replaces the width of 8 set in buildAuthorColumn with 5.
		authorColumn.setPercentWidth(PERCENTAGE_WIDTH_STATUS_COLUMN);

		final PercentageTableColumn<SUBRISK, String> titleColumn = buildNameColumnByFreeTextContent("importDetails.risks.title");
		// Title replaces the default width of 35 from buildNameColumnByFreeTextContent.
		titleColumn.setPercentWidth(55);

		if(showICPC) {
			final PercentageTableColumn<SUBRISK, String> icpcColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),"importDetails.risks.ICPC", recordLanguageProperty());
			icpcColumn.setCellFactory(callbackIcpcCellFactory);
			icpcColumn.setCellValueFactory(new PropertyValueFactory<SUBRISK, String>("icpc2Code"));
			icpcColumn.setPercentWidth(10);
			customColumns.add(icpcColumn);
		}

		// The placeholder text is looked up once, with the language current at build time; the
		// constructor builds these tables before setRecordLanguage can have been called.
		table.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.sumehr.nodata", getRecordLanguage())));
		table.getColumns().addAll(
				buildSelectAllColumn(table,selectAllCheckBox),
				unstructuredColumn,
				authorColumn,
				titleColumn
				);
		// Added between the title and the start date so the optional ICPC column keeps its place
		// in the order.
		table.getColumns().addAll(customColumns);

		table.getColumns().addAll(
				buildStartDateColumn("importDetails.risks.startdate"),
				buildConfidentialityColumn()
				);


	}

	/**
	 * Column showing who wrote an item: "Ext" for an external author, the user's triagram for an
	 * internal one, and empty text for no author or any other type. The cell's tooltip names the
	 * assistant, if any, on a first line and the author on the next, each by first and last name,
	 * or by username when no person is linked.
	 */
	private <T extends FXRecordItem> PercentageTableColumn<T, String> buildAuthorColumn(final String key) {
		final PercentageTableColumn<T, String> column = I18NControlDecorator.I18N(new PercentageTableColumn<>(), key, recordLanguageProperty());
		column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<T, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<T, String> cellData) {
				final FXUser author = cellData.getValue().getAuthor();
				final String text;
				if (author == null) {
					text = "";
				} else {
					switch (author.getType()) {
						case EXTERNAL:
							text = EXT_USER_STRING;
							break;
						case USER:
							text = author.getTriagram();
							break;
						default:
							text = "";
							break;
					}
				}
				// A fresh property per call, so the text is computed when the cell asks for its
				// value and is not observed afterwards.
				return new SimpleStringProperty(text);
			}
		});
		column.setCellFactory(new Callback<TableColumn<T, String>, TableCell<T, String>>() {
			@Override
			public TableCell<T, String> call(final TableColumn<T, String> tableColumn) {
				return new TableCellBase<T, String>() {
					@Override
					public void updateNonEmpty(final String item) {
						setText(item);
						// The tooltip is only set when the row has an author; rows without one
						// show the text alone.
						if (getTableRow() != null && getTableRow().getItem() != null) {
							final FXUser author = ((FXRecordItem) getTableRow().getItem()).getAuthor();
							if (author != null) {
								final StringBuilder tooltip = new StringBuilder();
								final FXUser assistant = ((FXRecordItem) getTableRow().getItem()).getAssistant();
								if (assistant != null) {
									// Assistant line format: localized label, " : ", then the
									// name, ending with a newline before the author line.
									tooltip.append(I18NUtility.getMessageForLanguage("contact.overview.assistant", getRecordLanguage())).append(" ").append(":").append(" ");
									final FXPerson person = assistant.getPerson();
									if (person != null) {
										tooltip.append(person.getFirstName()).append(' ').append(person.getLastName());
									} else {
										tooltip.append(assistant.getUsername());
									}
									tooltip.append('\n');
								}
								tooltip.append(I18NUtility.getMessageForLanguage("Medical.Contact.overview.author", getRecordLanguage())).append(" ").append(":").append(" ");
								final FXPerson person = author.getPerson();
								if (person != null) {
									tooltip.append(person.getFirstName()).append(' ').append(person.getLastName());
								} else {
									// Without a linked person the username stands in for the name.
									tooltip.append(author.getUsername());
								}
								setTooltip(new Tooltip(tooltip.toString()));
							}
						}
					}
				};
			}
		});
		// Default width; the risk tables override it with PERCENTAGE_WIDTH_STATUS_COLUMN.
		column.setPercentWidth(8);
		return column;
	}

	/**
	 * Shared loader for the risk tables. It hides the no-content label, replaces the rows, sizes
	 * the table, ticks every row and the header checkbox, and shows the pane. It makes no
	 * emptiness check itself, so an empty list still shows the pane with its placeholder.
	 */
	private <SUBRISK extends FXRisk> void loadSubRiskTypeDataInTable(final List<SUBRISK> dataList,final TableView<SUBRISK> table,final CheckBox checkBox,final VBox pane){
		getNoContentLabel().setVisible(FALSE);

		table.getItems().clear();
		table.getItems().addAll(dataList);
		setTableMaxHeight(table);
		// The items are ticked through the table's list after the addAll, so exactly the rows now
		// shown are selected.
		for(SUBRISK data : table.getItems())
			data.setSelected(true);
		checkBox.setSelected(TRUE);
		pane.setVisible(TRUE);
	}

	/**
	 * Builds the vaccination pane once: a heading with the unstructured-item legend, then the
	 * table.
	 */
	private VBox getVaccinationPane() {
		if(vaccinationPane == null) {
			final VBox vaccinationPane = buildTableHeadingPane();
			Label unstructuredLabel = I18NControlDecorator.I18N(new Label(), "importDetails.vaccination.unstructureditem", recordLanguageProperty());
			unstructuredLabel.getStyleClass().add("icon-unstructured-label");
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "importDetails.vaccination.unstructureditem.Mouseover", recordLanguageProperty());
			tooltip.setWrapText(true);
			tooltip.setPrefWidth(PIXELS_350);
			unstructuredLabel.setTooltip(tooltip);

			HBox hBox = new HBox(PIXELS_70,
					I18NControlDecorator.I18N(new Label(), "importDetails.vaccination.heading", recordLanguageProperty()),unstructuredLabel);
			vaccinationPane.getChildren().addAll(hBox,
					getVaccinationTable()
					);
			this.vaccinationPane = vaccinationPane;
		}
		return vaccinationPane;
	}

	private CheckBox getVaccinationSelectAll() {
		if(vaccinationSelectAll == null) {
			vaccinationSelectAll = getSelectAllCheckBox(getVaccinationTable());
		}
		return vaccinationSelectAll;
	}
	/**
	 * Builds the vaccination table once. Its columns are select-all, unstructured marker, status,
	 * name, indications, date and confidentiality, with percent widths 5 + 5 + 5 + 55 + 15 + 10 +
	 * 5 = 100. The table is created first because its status cell factory is given the table
	 * itself.
	 */
	private TableView<FXVaccination> getVaccinationTable() {
		if(vaccinationTable == null) {
			vaccinationTable = new PercentageTableView<>();
			final PercentageTableColumn<FXVaccination, StatusType> statusColumn = buildStatusColumn(FXVisualisationUtility.getRecordItemStatusCellFactory(vaccinationTable));
			final PercentageTableColumn <FXVaccination, Boolean> unstructuredColumn = new PercentageTableColumn<>();
			unstructuredColumn.setCellFactory(buildUnstructuredItemCellFactory());
			unstructuredColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);
			unstructuredColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, Boolean>, ObservableValue<Boolean>>() {
				@Override
				public ObservableValue<Boolean> call(final TableColumn.CellDataFeatures<FXVaccination, Boolean> cellData) {

					FXVaccination vaccination = cellData.getValue();
					// A vaccination is unstructured when it has no CNK code type and its CNK code
					// is null or empty; every other vaccination gets null, so no icon.
					return vaccination != null && vaccination.getCnkCodeType() == null && (vaccination.getCnkCode() == null || vaccination.getCnkCode().isEmpty()) ? new SimpleBooleanProperty(TRUE) : null;
				}
			});

			final PercentageTableColumn<FXVaccination, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.vaccination.title" , recordLanguageProperty());
			titleColumn.setCellValueFactory(new PropertyValueFactory<>("name"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(55);

			final PercentageTableColumn<FXVaccination, String> indicationColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.vaccination.indication", recordLanguageProperty());
			indicationColumn.setSortable(false);
			indicationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

			indicationColumn.setPercentWidth(15);

			// Joins the indications after a localized prefix. With "tetanus" and "diphtheria" the
			// loop builds the prefix, a space and "tetanus, diphtheria, ", and the substring drops
			// the last two characters, the trailing ", ". With no indications the property's value
			// stays null.
			indicationColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXVaccination, String> cellData) {
					Collection<String> list = cellData.getValue().getIndications();
					final SimpleStringProperty str = new SimpleStringProperty();
					if (CollectionUtils.isNotEmpty(list)) {
						StringBuilder sb = new StringBuilder(I18NUtility.getMessageForLanguage("vaccination.autofill.vaccinationagainst", getRecordLanguage()) + " ");

						for (String s : list) {
							sb.append(s).append(", ");
						}
						str.set(sb.substring(0, sb.length() - 2));
					}
					return str;
				}
			});

			vaccinationTable.getColumns().addAll(
					buildSelectAllColumn(vaccinationTable,getVaccinationSelectAll()),
					unstructuredColumn,
					statusColumn,
					titleColumn,
					indicationColumn,
					buildStartDateColumn("importDetails.vaccination.date"),
					buildConfidentialityColumn()
					);
		}
		return vaccinationTable;
	}

	/**
	 * A null or empty list leaves the vaccination pane hidden; otherwise rows are replaced, sized,
	 * all ticked, and the pane is shown.
	 */
	private void loadVaccinationsInTable(final List<FXVaccination> vaccinations) {
		if(CollectionUtils.isNotEmpty(vaccinations)) {
			getNoContentLabel().setVisible(FALSE);
			final TableView<FXVaccination> table = getVaccinationTable();
			table.getItems().clear();
			table.getItems().addAll(vaccinations);
			setTableMaxHeight(table);
			for(FXVaccination vaccination: table.getItems())
				vaccination.setSelected(true);
			getVaccinationSelectAll().setSelected(TRUE);
			getVaccinationPane().setVisible(TRUE);
		}
	}

	private VBox getNotePane() {
		if(notePane == null) {
			final VBox notePane = buildTableHeadingPane();
			// The notes pane has a plain heading label and no unstructured legend.
			notePane.getChildren().addAll(I18NControlDecorator.I18N(new Label(), "importDetails.notes.heading", recordLanguageProperty()),getNoteTable());
			this.notePane = notePane;
		}
		return notePane;
	}

	private CheckBox getNoteSelectAll() {
		if(noteSelectAll == null) {
			noteSelectAll = getSelectAllCheckBox(getNoteTable());
		}
		return noteSelectAll;
	}
	/**
	 * Builds the notes table once: select-all, the note's content, start date and confidentiality,
	 * with widths 5 + 80 + 10 + 5 = 100.
	 */
	private TableView<FXNote> getNoteTable() {
		if(noteTable == null) {

			final PercentageTableColumn<FXNote, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.patientwill.title", recordLanguageProperty());
			titleColumn.setCellValueFactory(new PropertyValueFactory<>("content"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(80);

			noteTable = new PercentageTableView<>();
			noteTable.getColumns().addAll(
					buildSelectAllColumn(noteTable, getNoteSelectAll()),
					titleColumn,
					buildStartDateColumn("importDetails.patientwill.startdate"),
					buildConfidentialityColumn()
					);
		}
		return noteTable;
	}

	/**
	 * Same loading pattern as the other categories: an empty or null list keeps the notes pane
	 * hidden.
	 */
	private void loadNotesInTable(final List<FXNote> notes) {
		if(CollectionUtils.isNotEmpty(notes)) {
			getNoContentLabel().setVisible(FALSE);
			final TableView<FXNote> table = getNoteTable();
			table.getItems().clear();
			table.getItems().addAll(notes);
			setTableMaxHeight(table);
			for(FXNote note: table.getItems())
				note.setSelected(true);
			getNoteSelectAll().setSelected(TRUE);
			getNotePane().setVisible(TRUE);
		}
	}

	private VBox getContactPersonPane() {
		if(contactPersonPane == null) {
			VBox contactPersonPane = buildTableHeadingPane();
			contactPersonPane.getChildren().addAll(I18NControlDecorator.I18N(new Label(), "importDetails.contactperson.heading", recordLanguageProperty()),getContactPersonTable());
			this.contactPersonPane = contactPersonPane;
		}
		return contactPersonPane;
	}

	private CheckBox getContactPersonSelectAll() {
		if(contactPersonSelectAll == null) {
			contactPersonSelectAll = getSelectAllCheckBox(getContactPersonTable());
		}
		return contactPersonSelectAll;
	}

	/**
	 * Builds the contact person table once: select-all, last name, first name, relationship and
	 * confidentiality, with widths 5 + 35 + 35 + 20 + 5 = 100. Contact persons have no date
	 * column.
	 */
	private TableView<FXContactPerson> getContactPersonTable() {
		if(contactPersonTable == null) {

			final PercentageTableColumn<FXContactPerson, String> nameColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.contactperson.name", recordLanguageProperty());
			nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			nameColumn.setPercentWidth(35);
			nameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					FXContactPerson member = cellData.getValue();

					// The cell gets the linked person's own last name property, so a change to the
					// person shows in the cell.
					return member != null ? member.getPerson().lastNameProperty() : null;
				}
			});

			final PercentageTableColumn<FXContactPerson, String> firstNameColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.contactperson.firstname" , recordLanguageProperty());
			firstNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			firstNameColumn.setPercentWidth(35);
			firstNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					FXContactPerson member = cellData.getValue();

					return member != null ? member.getPerson().firstNameProperty() : null;
				}
			});

			final PercentageTableColumn<FXContactPerson, String> relationColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.contactperson.relation", recordLanguageProperty());
			relationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			relationColumn.setPercentWidth(20);
			relationColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXContactPerson, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXContactPerson, String> cellData) {
					FXContactPerson member = cellData.getValue();

					// The relationship value comes from the contact person itself, not from the
					// linked person.
					return member != null ? member.relationshipValueProperty() : null;
				}
			});

			contactPersonTable = new PercentageTableView<>();
			contactPersonTable.getColumns().addAll(
					buildSelectAllColumn(contactPersonTable,getContactPersonSelectAll()),
					nameColumn,
					firstNameColumn,
					relationColumn,
					buildConfidentialityColumn()
					);
		}
		return contactPersonTable;
	}

	/**
	 * A null or empty list keeps the contact person pane hidden; otherwise the rows are replaced
	 * and all ticked.
	 */
	private void loadContactPersonsInTable(final List<FXContactPerson> contactPersons) {
		if(CollectionUtils.isNotEmpty(contactPersons)) {
			getNoContentLabel().setVisible(FALSE);
			final TableView<FXContactPerson> table = getContactPersonTable();
			table.getItems().clear();
			table.getItems().addAll(contactPersons);
			setTableMaxHeight(table);
			for(FXContactPerson contactPerson: table.getItems())
				contactPerson.setSelected(true);
			getContactPersonSelectAll().setSelected(TRUE);
			getContactPersonPane().setVisible(TRUE);
		}
	}

	/**
	 * Builds the medication pane once: a heading with the unstructured-item legend, then the
	 * table.
	 */
	private VBox getMedicationPane() {
		if(medicationPane == null) {
			VBox medicationPane = buildTableHeadingPane();
			Label unstructuredLabel = I18NControlDecorator.I18N(new Label(), "importDetails.Medication.unstructureditem", recordLanguageProperty());
			unstructuredLabel.getStyleClass().add("icon-unstructured-label");
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "importDetails.Medication.unstructureditem.Mouseover", recordLanguageProperty());
			tooltip.setWrapText(true);
			tooltip.setPrefWidth(PIXELS_350);
			unstructuredLabel.setTooltip(tooltip);

			HBox hBox = new HBox(PIXELS_70,I18NControlDecorator.I18N(new Label(), "importDetails.Medication.heading", recordLanguageProperty()),unstructuredLabel);
			medicationPane.getChildren().addAll(hBox,
					getMedicationTable()
					);
			this.medicationPane = medicationPane;
		}
		return medicationPane;
	}

	private CheckBox getMedicationSelectAll() {
		if(medicationSelectAll == null) {
			medicationSelectAll = getSelectAllCheckBox(getMedicationTable());
		}
		return medicationSelectAll;
	}
	/**
	 * Builds the medication table once: select-all, unstructured marker, temporality icon, name
	 * from free text, posology, start date and confidentiality, with widths 5 + 5 + 5 + 50 + 20 +
	 * 10 + 5 = 100.
	 */
	private TableView<FXMedicationEntry> getMedicationTable() {
		if(medicationTable == null) {

			final PercentageTableColumn<FXMedicationEntry, Boolean> unstructuredColumn = new PercentageTableColumn<>();
			unstructuredColumn.setCellFactory(buildUnstructuredItemCellFactory());
			unstructuredColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);
			unstructuredColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationEntry, Boolean>, ObservableValue<Boolean>>() {
				@Override
				public ObservableValue<Boolean> call(final TableColumn.CellDataFeatures<FXMedicationEntry, Boolean> data) {
					return determineUnstructuredMedication(data.getValue());
				}
			});
			// The temporality column shares the narrow width constant and has no header text; its
			// cell factory shows the temporality type.
			final PercentageTableColumn<FXMedicationEntry, TemporalityType> temporalityColumn = new PercentageTableColumn<>();
			temporalityColumn.setCellFactory(FXVisualisationUtility.getTemporalityTypeCellFactory());
			temporalityColumn.setCellValueFactory(new PropertyValueFactory<>("temporality"));
			temporalityColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);

			final PercentageTableColumn<FXMedicationEntry, String> nameColumn = buildNameColumnByFreeTextContent("importDetails.Medication.Medication");
				// Overrides the default name width of 35.
				nameColumn.setPercentWidth(50);

			final PercentageTableColumn<FXMedicationEntry, String> posologyColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.Medication.posology", recordLanguageProperty());
			posologyColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			posologyColumn.setPercentWidth(20);
			posologyColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationEntry, String>, ObservableValue<String>>() {
				@Override
				public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXMedicationEntry, String> cellData) {
					// The posology text is built in the record language each time the cell asks
					// for its value and is wrapped in a new property, so it is not observed
					// afterwards.
					return new SimpleStringProperty(FXMedicationUtility.buildPosologyTextForMedication(cellData.getValue(),getRecordLanguage()));
				}
			});

			medicationTable = new PercentageTableView<>();
			medicationTable.getColumns().addAll(
					buildSelectAllColumn(medicationTable,getMedicationSelectAll()),
					unstructuredColumn,
					temporalityColumn,
					nameColumn,
					posologyColumn,
					buildStartDateColumn("importDetails.Medication.startdate"),
					buildConfidentialityColumn()
					);
		}
		return medicationTable;
	}

	/**
	 * Decides whether a medication entry is shown as unstructured; true yields a property, every
	 * other case yields null, and a null entry always yields null.
	 */
	private ObservableValue<Boolean> determineUnstructuredMedication(final FXMedicationEntry medicationEntry) {
		if(medicationEntry != null) {
		final FXMedication medication = medicationEntry.getMedication();
		// Medicinal and substance products are unstructured when they have no code type, a blank
		// code version and a blank code value, or when their code type is EAN. Since && binds
		// tighter than ||, an EAN-coded product is unstructured even if it has a code value.
		if (medication.getType() == MedicationType.MEDICINAL_PRODUCT || medication.getType() == MedicationType.SUBSTANCE_PRODUCT) {
			if(medication.getMedicationCodeType() == null && (medication.getMedicationCodeVersion() == null || StringUtils.isBlank(medication.getMedicationCodeVersion())) && (medication.getMedicationCodeValue() == null || StringUtils.isBlank(medication.getMedicationCodeValue()))
				|| medication.getMedicationCodeType() == MedicationCodeType.EAN)//an EAN code also marks the item as unstructured
				return new SimpleBooleanProperty(TRUE);
		} else if (medication.getType() == MedicationType.MAGISTRAL && (medication.getContent() == null || StringUtils.isBlank(medication.getContent()))) {
			// A magistral preparation is unstructured only when its content is null or blank; a
			// magistral with any content, or a medication of another type, yields null.
			return new SimpleBooleanProperty(TRUE);
		}
		}
		return null;
	}
	/**
	 * The wildcard lets callers pass lists of any FXMedicationEntry subtype; the table stores them
	 * as FXMedicationEntry.
	 */
	private void loadMedicationsInTable(final List<? extends FXMedicationEntry> medications) {
		if(CollectionUtils.isNotEmpty(medications)) {
			getNoContentLabel().setVisible(FALSE);
			TableView<FXMedicationEntry> table = getMedicationTable();
			table.getItems().clear();
			table.getItems().addAll(medications);
			setTableMaxHeight(table);
			for(FXMedicationEntry medication: table.getItems())
				medication.setSelected(true);
			getMedicationSelectAll().setSelected(TRUE);
			getMedicationPane().setVisible(TRUE);
		}
	}

	/**
	 * Builds the consent pane once: a heading with an unstructured-item legend, then the table.
	 */
	private VBox getConsentPane() {
		if(consentPane == null) {
			VBox consentPane = buildTableHeadingPane();
			Label unstructuredLabel = I18NControlDecorator.I18N(new Label(), "importDetails.vaccination.unstructureditem", recordLanguageProperty());
			unstructuredLabel.getStyleClass().add("icon-unstructured-label");
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "importDetails.vaccination.unstructureditem.Mouseover", recordLanguageProperty());
			tooltip.setWrapText(true);
			tooltip.setPrefWidth(PIXELS_350);
			unstructuredLabel.setTooltip(tooltip);
			HBox hBox = new HBox(PIXELS_70, I18NControlDecorator.I18N(new Label(), "importDetails.patientwill.heading", recordLanguageProperty()),unstructuredLabel);
			consentPane.getChildren().addAll(hBox,
					getConsentTable()
					);
			this.consentPane = consentPane;
		}
		return consentPane;
	}

	private CheckBox getConsentSelectAll() {
		if(consentSelectAll == null) {
			consentSelectAll = getSelectAllCheckBox(getConsentTable());
		}
		return consentSelectAll;
	}

	/**
	 * Builds the consent table once: select-all, unstructured marker, consent value icon, coded
	 * content, extra text, start date and confidentiality, with widths 5 + 5 + 5 + 40 + 30 + 10 +
	 * 5 = 100.
	 */
	private TableView<FXConsent> getConsentTable() {
		if(consentTable == null) {
			consentTable = new PercentageTableView<>();

			final PercentageTableColumn<FXConsent, Boolean> unstructuredColumn = new PercentageTableColumn<>();
			unstructuredColumn.setCellFactory(buildUnstructuredItemCellFactory());
			unstructuredColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);
			unstructuredColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, Boolean>, ObservableValue<Boolean>>() {
				@Override
				public ObservableValue<Boolean> call(final TableColumn.CellDataFeatures<FXConsent, Boolean> cellData) {
					FXConsent consent = cellData.getValue();
					// A consent with blank coded content is marked unstructured.
					return StringUtils.isBlank(consent.getCodedContent()) ?
							new SimpleBooleanProperty(TRUE) : null;
				}
			});

			final PercentageTableColumn<FXConsent, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.patientwill.title", recordLanguageProperty());
			titleColumn.setCellValueFactory(new PropertyValueFactory<>("codedContent"));
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(40);

			final PercentageTableColumn<FXConsent, ConsentValueType> consentTypeColumn = new PercentageTableColumn<>();
			consentTypeColumn.setCellFactory(FXVisualisationUtility.getConsentTypeCellFactory());
			consentTypeColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);
			consentTypeColumn.setCellValueFactory(cellData -> {
				FXConsent consent = cellData.getValue();
				// The consent value column shows the consent's value through a dedicated cell
				// factory and has no header text.
				return consent == null ? null : consent.valueProperty();
			});

			final PercentageTableColumn<FXConsent, String> extraColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.patientwill.extra", recordLanguageProperty());
			extraColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			extraColumn.setPercentWidth(30);

			// Builds the extra text. For coded content "hospitalization" or "resuscitation" with a
			// sub type, the sub type's description in the record language comes first, and any
			// non-blank free text follows after "; ". A description "A" with free text "B" gives
			// "A; B", and with blank free text just "A". Any other consent shows its free text
			// alone.
			extraColumn.setCellValueFactory(cellData -> {
				FXConsent consent = cellData.getValue();
				if(consent != null){
					if((StringUtils.equals(consent.getCodedContent(),CONSENT_HOSPITALIZATION) ||
							StringUtils.equals(consent.getCodedContent(),CONSENT_RESUSCITATION))
							&& consent.getCodedConsentSubType() != null){
						if(StringUtils.isNotBlank(consent.getFreeTextContent())){
							return new SimpleStringProperty(String.join("; ",consent.getCodedConsentSubType().getDescription(getRecordLanguage()),consent.getFreeTextContent()));
						}
						else {
							return new SimpleStringProperty(consent.getCodedConsentSubType().getDescription(getRecordLanguage()));
						}
					}
					else {
						return new SimpleStringProperty(consent.getFreeTextContent());
					}
				}
				// An empty row gets no value.
				return null;
			});

			// The table's managed flag follows its visibility, so it takes no space when hidden.
			consentTable.managedProperty().bind(consentTable.visibleProperty());
			consentTable.getColumns().addAll(
					buildSelectAllColumn(consentTable,getConsentSelectAll()),
					unstructuredColumn,
					consentTypeColumn,
					titleColumn,
					extraColumn,
					buildStartDateColumn("importDetails.patientwill.startdate"),
					buildConfidentialityColumn()
					);

		}
		return consentTable;
	}

	/**
	 * A null or empty list keeps the consent pane hidden; otherwise all consents are loaded and
	 * ticked.
	 */
	private void loadConsentsInTable(final List<FXConsent> consents) {
		if(CollectionUtils.isNotEmpty(consents)) {
			getNoContentLabel().setVisible(FALSE);
			final TableView<FXConsent> table = getConsentTable();
			table.getItems().clear();
			table.getItems().addAll(consents);
			setTableMaxHeight(table);
			for(FXConsent consent: table.getItems())
				consent.setSelected(true);
			getConsentSelectAll().setSelected(TRUE);
			getConsentPane().setVisible(TRUE);
		}
	}

	/**
	 * Builds the incomplete banner once from an info graphic and a localized label spaced PIXELS_8
	 * apart; its managed flag follows visibility, so it collapses when hidden.
	 */
	private HBox getIsIncomplete() {
		if(isIncomplete == null) {
			final Label label = I18NControlDecorator.I18N(new Label(), "importDetails.incomplete", recordLanguageProperty());
			HBox isIncomplete = new HBox(PIXELS_8, FXTools.buildInfoGraphic(), label);
			isIncomplete.managedProperty().bind(isIncomplete.visibleProperty());
			this.isIncomplete = isIncomplete;
		}
		return this.isIncomplete;
	}

	/**
	 * Builds the treatment pane once; its header row holds only the heading, with no unstructured
	 * legend.
	 */
	private VBox getTreatmentPane() {
		if(treatmentPane == null) {
			final VBox treatmentPane = buildTableHeadingPane();
			HBox hBox = new HBox(PIXELS_70,I18NControlDecorator.I18N(new Label(), "importDetails.treatments.heading", recordLanguageProperty()));
			treatmentPane.getChildren().addAll(hBox,
					getTreatmentTable()
					);
			this.treatmentPane = treatmentPane;
		}
		return treatmentPane;
	}

	/**
	 * Builds the treatment table once: select-all, unstructured marker, status, name from free
	 * text, start date, end date and confidentiality, with widths 5 + 5 + 5 + 60 + 10 + 10 + 5 =
	 * 100.
	 */
	private TableView<FXTreatment> getTreatmentTable() {
		if(treatmentTable == null) {
			treatmentTable = new PercentageTableView<>();

			final PercentageTableColumn<FXTreatment, StatusType> statusColumn = buildStatusColumn(FXVisualisationUtility.getRecordItemStatusCellFactory(treatmentTable));
			final PercentageTableColumn<FXTreatment, Boolean> unstructuredColumn = new PercentageTableColumn<>();
			unstructuredColumn.setCellFactory(buildUnstructuredItemCellFactory());
			unstructuredColumn.setPercentWidth(PERCENTAGE_WIDTH_UNSTRUCTURED_COLUMN);
			unstructuredColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXTreatment, Boolean>, ObservableValue<Boolean>>() {
				@Override
				public ObservableValue<Boolean> call(final TableColumn.CellDataFeatures<FXTreatment, Boolean> cellData) {
					FXTreatment treatment = cellData.getValue();
					// A treatment with blank free text is marked unstructured.
					return StringUtils.isBlank(treatment.getFreeTextContent()) ?
							new SimpleBooleanProperty(TRUE) : null;
				}
			});

			final PercentageTableColumn<FXTreatment, String> nameColumn = buildNameColumnByFreeTextContent("importDetails.treatments.title");
			nameColumn.setPercentWidth(60);
			final PercentageTableColumn<FXTreatment, MaskedDate> endDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "importDetails.treatments.enddate", recordLanguageProperty());
			endDateColumn.setPercentWidth(PERCENTAGE_WIDTH_DATE);
			endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
			// The end date and its mask are combined in one MaskedDateBinding for the masked date
			// cell; an empty row gets null.
			endDateColumn.setCellValueFactory(cellData -> {
				final FXTreatment treatment = cellData.getValue();
				return treatment == null ? null : new MaskedDateBinding(treatment.endDateProperty(), treatment.endDateMaskProperty());
			});
			final PercentageTableColumn<FXTreatment, ConfidentialityType> confidentialityColumn = buildConfidentialityColumn();
			treatmentTable.getColumns().addAll(
					buildSelectAllColumn(treatmentTable,getTreatmentSelectAll()),
					unstructuredColumn,
					statusColumn,
					nameColumn,
					buildStartDateColumn("importDetails.treatments.startdate"),
					endDateColumn,
					confidentialityColumn
					);
		}
		return treatmentTable;
	}

	private CheckBox getTreatmentSelectAll() {
		if(treatmentSelectAll == null) {
			treatmentSelectAll = getSelectAllCheckBox(getTreatmentTable());
		}
		return treatmentSelectAll;
	}

	/**
	 * A null or empty list keeps the treatment pane hidden; otherwise the treatments are loaded,
	 * sized and all ticked.
	 */
	private void loadTreatmentsInTable(final List<FXTreatment> treatments) {
		if(CollectionUtils.isNotEmpty(treatments)) {
			getNoContentLabel().setVisible(FALSE);
			TableView<FXTreatment> table = getTreatmentTable();
			table.getItems().clear();
			table.getItems().addAll(treatments);
			setTableMaxHeight(table);
			for(FXTreatment treatment: table.getItems())
				treatment.setSelected(true);
			getTreatmentSelectAll().setSelected(TRUE);
			getTreatmentPane().setVisible(TRUE);
		}
	}

	/**
	 * Status column shared by the episode, vaccination and treatment tables. The caller supplies
	 * the cell factory that draws the status, and each row is cast to FXRecordItem to reach its
	 * status property, so T must be such an item.
	 */
	private <T> PercentageTableColumn<T, StatusType> buildStatusColumn(final Callback<TableColumn<T, StatusType>, TableCell<T, StatusType>> statusVisualisationCallback){
		final PercentageTableColumn<T, StatusType> statusColumn = new PercentageTableColumn<>();
		statusColumn.setCellFactory(statusVisualisationCallback);
		statusColumn.setPercentWidth(PERCENTAGE_WIDTH_STATUS_COLUMN);
		statusColumn.setCellValueFactory(cellData -> {
			FXRecordItem recordItem = (FXRecordItem) cellData.getValue();
			return recordItem == null ? null : recordItem.statusProperty();
		});
		return statusColumn;
	}

	/**
	 * Column showing an item's free text content, with a tooltip cell. Each row is cast to
	 * FXSubContactItem, so T must be one. The width of 35 is a default that every caller shown
	 * overrides.
	 */
	private <T> PercentageTableColumn<T, String> buildNameColumnByFreeTextContent(final String key) {
		final PercentageTableColumn<T, String> column = I18NControlDecorator.I18N(new PercentageTableColumn<>(), key, recordLanguageProperty());
		column.setCellFactory(tableColumn -> QuaroMexCellFactories.createSimpleTooltipCell());
		column.setPercentWidth(35);
		column.setCellValueFactory(cellData -> {
			final FXSubContactItem item = (FXSubContactItem) cellData.getValue();
			return item == null ? null : item.freeTextContentProperty();
		});
		return column;
	}

	/**
	 * Creates a header checkbox whose action copies its new state onto every item currently in the
	 * given table. The table is captured here, so it must be the same table whose header shows
	 * this checkbox.
	 */
	private CheckBox getSelectAllCheckBox(final TableView<? extends FXAbstractEntity> table) {
		final CheckBox allSelectedCheckbox = new CheckBox();
		allSelectedCheckbox.setOnAction(event -> {
			for(FXAbstractEntity item : table.getItems())
				item.setSelected(allSelectedCheckbox.isSelected());
		});
		return allSelectedCheckbox;
	}

	/**
	 * Every category pane is built here. Binding managed to visible makes hidden panes collapse,
	 * so the visible categories stack without gaps in the scroll pane.
	 */
	private VBox buildTableHeadingPane() {
		final VBox vBox = new VBox(PIXELS_8);
		vBox.managedProperty().bind(vBox.visibleProperty());
		return vBox;
	}

	/**
	 * Sizes a table from its current row count. An empty table gets a header plus one row, one row
	 * gets a header, a row and PIXELS_8, two to five rows get a header plus that many rows (three
	 * rows give PIXELS_40 + 3 * PIXELS_36), and more than five rows get the fixed 172, so longer
	 * tables scroll inside themselves.
	 */
	private <T> void setTableMaxHeight(final TableView<T> table) {
		double height = TABLE_MAX_HEIGHT;
		double headerHeight = PIXELS_40;
		double rowHeight = PIXELS_36;
		int size = table.getItems().size();
		// Tested before the size comparisons; otherwise zero rows would fall into the size <= 5
		// branch and get only the header height, leaving no room for the placeholder.
		if(CollectionUtils.isEmpty(table.getItems())) {
			height = headerHeight + rowHeight;
		} else if (size == 1) {
			height = headerHeight + rowHeight + PIXELS_8;
		} else if (size <= 5) {
			height = headerHeight + rowHeight * size;
		}
		// Setting min and max to the same value pins the table to exactly this height; dividing by
		// 12 gives ems for scaleEmsToScreen.
		table.setMaxHeight(FXTools.scaleEmsToScreen(height / FXTools.STANDARD_DISPLAY_EM));
		table.setMinHeight(FXTools.scaleEmsToScreen(height / FXTools.STANDARD_DISPLAY_EM));
	}

	/**
	 * Builds the leading checkbox column. Its header graphic is the table's select-all checkbox,
	 * and each row cell gets a new checkbox bound both ways to the row's selected property. A row
	 * checkbox's action recomputes the header through performCheckForAllSelections.
	 */
	private <T extends FXAbstractEntity> PercentageTableColumn<T, Boolean> buildSelectAllColumn(final TableView<T> table, final CheckBox selectAllCheckBox) {
		final EventHandler<ActionEvent> checkBoxEvent = new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				performCheckForAllSelections(table,selectAllCheckBox);
			}
		};
		final PercentageTableColumn<T, Boolean> column = new PercentageTableColumn<>();
		column.setGraphic(new StackPane(selectAllCheckBox));
		column.setCellValueFactory(new PropertyValueFactory<>("selected"));
		column.setPercentWidth(PERCENTAGE_WIDTH_CHECKBOX);
		column.setCellFactory(new Callback<TableColumn<T,Boolean>, TableCell<T, Boolean>>() {
			@Override
			public TableCell<T, Boolean> call(final TableColumn<T, Boolean> tableColumn) {
				return new TableCellBase<T, Boolean>() {
					@Override
					public void updateNonEmpty(final Boolean item) {
						// The record is read from the table's items by the cell's index, not from
						// the cell's value.
						final T record = getTableView().getItems().get(getIndex());
						final CheckBox checkBox = new CheckBox();
						checkBox.setId(table.getId());
						checkBox.setOnAction(checkBoxEvent);
						// Because the binding runs both ways, ticking the box updates the entity,
						// and setSelected on the entity, as done by the loaders and the select-all
						// action, updates the box.
						checkBox.selectedProperty().bindBidirectional(record.selectedProperty());
						setGraphic(new StackPane(checkBox));
					}
				};
			}
		});
		return column;
	}

	/**
	 * Start date column: the item's action date and its mask combined in a MaskedDateBinding, each
	 * row cast to FXRecordItem.
	 */
	private <T> PercentageTableColumn<T, MaskedDate> buildStartDateColumn(final String key) {
		final PercentageTableColumn<T, MaskedDate> column = I18NControlDecorator.I18N(new PercentageTableColumn<>(), key, recordLanguageProperty());
		column.setCellValueFactory(cellData -> {
			FXRecordItem recordItem = (FXRecordItem) cellData.getValue();
			return recordItem == null ? null : new MaskedDateBinding(recordItem.actionDateProperty(), recordItem.actionDateMaskProperty());
		});
		column.setCellFactory(tableColumn -> QuaroMexCellFactories.createMaskedDateCell());
		column.setPercentWidth(PERCENTAGE_WIDTH_DATE);
		return column;
	}

	/**
	 * Draws the unstructured icon. The cell ignores the Boolean's value and shows the icon
	 * whenever updateNonEmpty runs, which is why the value factories mark structured rows with
	 * null rather than false.
	 */
	private <T> Callback<TableColumn<T, Boolean>, TableCell<T, Boolean>> buildUnstructuredItemCellFactory() {
		return new Callback<TableColumn<T, Boolean>, TableCell<T, Boolean>>() {
			@Override
			public TableCell<T, Boolean> call(final TableColumn<T, Boolean> column) {
				return new TableCellBase<T, Boolean>() {
					final Label icon = new Label();
					@Override
					public void updateNonEmpty(final Boolean item) {
						icon.getStyleClass().add("icon-unstructured-label");
						setGraphic(new StackPane(icon));
					}
				};
			}
		};
	}

	/**
	 * Confidentiality column: a localized tooltip for the confidentiality type and the matching
	 * icon from FXApplicationUtility as the cell graphic, with no text.
	 */
	private <T extends FXRecordItem> PercentageTableColumn<T, ConfidentialityType> buildConfidentialityColumn() {
		final PercentageTableColumn<T, ConfidentialityType> column = new PercentageTableColumn<>();
		column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<T, ConfidentialityType>, ObservableValue<ConfidentialityType>>() {
			@Override
			public ObservableValue<ConfidentialityType> call(final TableColumn.CellDataFeatures<T, ConfidentialityType> cellData) {
				final T object = cellData.getValue();
				return object == null ? null : object.confidentialityProperty();
			}
		});
		column.setCellFactory(new Callback<TableColumn<T, ConfidentialityType>, TableCell<T, ConfidentialityType>>() {
			@Override
			public TableCell<T, ConfidentialityType> call(final TableColumn<T, ConfidentialityType> column) {
				return new TableCellBase<T, ConfidentialityType>() {

					@Override
					public void updateNonEmpty(final ConfidentialityType confidentialityType) {
						setTooltip(I18NControlDecorator.I18N(new Tooltip(), confidentialityType, recordLanguageProperty()));
						setGraphic(new StackPane(FXApplicationUtility.getConfidentialityIcon(confidentialityType)));
					}
				};
			}
		});
		column.setPercentWidth(PERCENTAGE_WIDTH_CONFIDENTIALITY_COLUMN);
		return column;
	}

	/**
	 * Ticks the header only when the table has at least one item and every item is selected. With
	 * three rows and one unticked the header is unticked, and an empty table always leaves it
	 * unticked.
	 */
	private <T extends FXAbstractEntity> void performCheckForAllSelections(final TableView<T> table, final CheckBox selectAllCheckBox){
		boolean unSelectedFlag = false;
		for(T item: table.getItems()){
			// The scan stops at the first unticked item; one is enough to untick the header.
			if( !item.getSelected() ){
				unSelectedFlag = true;
				break;
			}
		}
		if(unSelectedFlag || table.getItems().size() == 0)
			selectAllCheckBox.setSelected(false);
		else
			selectAllCheckBox.setSelected(true);
	}

	/**
	 * Appends each selected item's CorilusId in table order; unselected items add nothing, and ids
	 * already in the list are not checked for.
	 */
	private <T extends FXPatientRecordItem> void updateSelectedIdsForRequest(final List<T> items, final List<String> selectedIds) {
		for(T item : items){
			if(item.getSelected())
				selectedIds.add(item.getCorilusId());
		}
	}

	/**
	 * Builds the additional information box once: a localized caption and a scroll pane around the
	 * text label. Its caption is looked up once, with the language current at build time.
	 */
	private VBox getAdditionalInformationBox() {
		if(additionalInformationBox == null) {
			VBox additionalInformationBox = new VBox(PIXELS_5);
			additionalInformationBox.setPadding(new Insets(0, 0, 0, PIXELS_20));
			additionalInformationBox.setPrefHeight(PIXELS_70);
			// The box shows only while the text label holds text, and with managed bound to
			// visible it collapses otherwise.
			additionalInformationBox.visibleProperty().bind(getAdditionalInformationText().textProperty().isNotEmpty());
			additionalInformationBox.managedProperty().bind(additionalInformationBox.visibleProperty());
			Label additionalInformationLabel = new Label();
			additionalInformationLabel.setText(I18NUtility.getMessageForLanguage("importdetails.additionalInformation", getRecordLanguage()) + ":");
			// The text scrolls vertically inside a fixed minimum height of PIXELS_70 when it is
			// long.
			ScrollPane scrollPane = new ScrollPane(getAdditionalInformationText());
			scrollPane.setMinHeight(PIXELS_70);
			scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
			additionalInformationBox.getChildren().addAll(additionalInformationLabel, scrollPane);
			this.additionalInformationBox = additionalInformationBox;
		}
		return additionalInformationBox;
	}

	/**
	 * Wrapping, top-left label for the additional information, created once and reused for every
	 * model.
	 */
	private Label getAdditionalInformationText() {
		if(additionalInformationText == null) {
			Label additionalInformationText = new Label();
			additionalInformationText.setWrapText(true);
			additionalInformationText.setPadding(new Insets(PIXELS_5));
			additionalInformationText.setAlignment(Pos.TOP_LEFT);
			additionalInformationText.setMinHeight(PIXELS_70);
			this.additionalInformationText = additionalInformationText;
		}
		return additionalInformationText;
	}

	/**
	 * Returns null until setRecordLanguage has been called.
	 */
	private Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * Sets the language used by every I18N-decorated control. Texts assembled in code read it only
	 * when they are next built or when a cell next asks for its value.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
}
