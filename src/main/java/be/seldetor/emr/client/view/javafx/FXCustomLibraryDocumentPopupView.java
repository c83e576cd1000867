/*
 * Shows a modal dialog where the user picks a library document or, outside the physio tenant, a
 * patient guideline, and reports each choice to the registered listeners. Callers set the record
 * language, the patient and the model, then call attach, which builds the body from lazily
 * created, cached tables and buttons, sizes it against the root stage and opens it. The two tables
 * share a selection rule: a row picked in one clears the selection in the other, so the Select
 * button normally sees only one choice. User actions are only forwarded to listeners as events
 * (select, cancel, close, send or print per guideline row), and the dialog itself only hides on
 * detach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CustomLibraryDocumentPopupView;
import be.seldetor.emr.client.view.CustomLibraryDocumentPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every widget is created on first use and kept in a field, so one instance reuses the same tables
 * and buttons across attach and detach cycles; labels are therefore resolved in whatever language
 * is set at first creation.
 */
public class FXCustomLibraryDocumentPopupView extends ModalDialog implements CustomLibraryDocumentPopupView {

	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a listener registered
	 * twice.
	 */
	protected final Collection<CustomLibraryDocumentPopupViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Read by the action cells on every update to choose between the send and print buttons; it
	 * stays null until setPatient is called.
	 */
	private FXPatient patient;
	/**
	 * Passed to every message lookup, so it should be set before the first attach or setModel call
	 * builds the widgets.
	 */
	private Language language;
	private TableView<FXLibraryDocumentData> libraryDocumentTable;
	private TableView<FXLibraryDocumentData> patientGuidelinesTable;
	private LoadingMask loadingMask;
	private Button selectButton;
	private Button cancelButton;

	/**
	 * The root stage is both the dialog owner handed to the superclass and the reference used in
	 * attach to size the body.
	 */
	@Inject
	public FXCustomLibraryDocumentPopupView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		super(root);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
		setCloseVisible(true);

		// The closed event is what produces onClose; the cancel button sends a separate
		// onLibraryDocumentCancel and does not hide the dialog itself.
		this.setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

			@Override
			public void handle(final Dialog.DialogEvent event) {
				for (CustomLibraryDocumentPopupViewListener listener : listeners) {
					listener.onClose();
				}
			}
		});
	}

	/**
	 * A leaf view: it hosts no subviews, so both child operations reject every call.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Order matters: init must build the body before it is sized and opened, and the default and
	 * cancel flags are set only after open. Example for the rule below: a 1600 x 900 stage gives
	 * width min(1000, 1200) = 1000 and height 600; a 1200 px wide stage gives width 800.
	 */
	@Override
	public void attach() {
		init();

		// Width is at most 1000 px, otherwise the stage width minus 400 px;
		// height is the stage height minus 300 px.

		double width = Math.min(FXConstants.PIXELS_1000, this.root.getWidth() - FXConstants.PIXELS_400);
		this.setBodyMinWidth(width, LengthUnit.PX);

		double height = this.root.getHeight() - FXConstants.PIXELS_300;
		this.setBodyMinHeight(height, LengthUnit.PX);

		open();

		// While open, Enter fires Select and Escape fires Cancel; detach clears both flags because
		// the same cached buttons survive to the next attach.
		getSelectButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// Undoes the keyboard flags from attach before hiding, mirroring its order in reverse.
		getSelectButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		hide();
	}

	@Override
	public void done() {
	}

	@Override
	public void addListener(final CustomLibraryDocumentPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final CustomLibraryDocumentPopupViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Safe to call before attach because both table getters create their tables on demand. Only
	 * the library table gets a preselected row, so by default Select opens a library document.
	 */
	@Override
	public void setModel(final List<FXLibraryDocumentData> customLibraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
		setCustomLibraryDocuments(customLibraryDocuments);
		setPatientGuidelinesTable(patientGuidelines);
	}

	/**
	 * A null list just leaves the table empty; an empty list adds nothing and selects nothing.
	 */
	private void setCustomLibraryDocuments(final List<FXLibraryDocumentData> customLibraryDocuments) {
		TableView<FXLibraryDocumentData> libraryDocumentData = this.getLibraryDocumentTable();
		// Clearing first makes a repeated setModel replace the rows instead of appending to them.
		libraryDocumentData.getItems().clear();

		if (customLibraryDocuments != null) {
			libraryDocumentData.getItems().addAll(customLibraryDocuments);
			if (!customLibraryDocuments.isEmpty()) {
				// Selecting the first row fires the library table's selection listener, which
				// clears any guideline selection.
				libraryDocumentData.getSelectionModel().selectFirst();
			}
		}

	}

	/**
	 * The title is set only while empty, so it keeps the language of the first attach; the body is
	 * rebuilt on every attach but from the same cached widgets.
	 */
	protected void init() {
		if (getTitle().isEmpty()) {
			setTitle(I18NUtility.getMessageForLanguage(PatientRecordTabViewEnum.DOCUMENT.getLabel(), getRecordLanguage()));
		}

		buildContents();
	}

	/**
	 * Created on first request and then reused for the lifetime of this view.
	 */
	protected LoadingMask getLoadingMask() {
		if (this.loadingMask == null) {
			this.loadingMask = new LoadingMask();
		}
		return this.loadingMask;
	}

	/**
	 * Builds the library table once: title, source and author columns whose widths of 55, 25 and
	 * 20 percent sum to 100, each at least PIXELS_90 wide.
	 */
	protected TableView<FXLibraryDocumentData> getLibraryDocumentTable() {

		if (this.libraryDocumentTable == null) {

			PercentageTableView<FXLibraryDocumentData> libraryDocumentTable = new PercentageTableView<FXLibraryDocumentData>();

			libraryDocumentTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("application.table.empty.message", getRecordLanguage())));

			// Title column
			PercentageTableColumn<FXLibraryDocumentData, String> titleColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			titleColumn.setText(I18NUtility.getMessageForLanguage("library.overview.title", getRecordLanguage()));
			titleColumn.setPercentWidth(55.0);
			titleColumn.setMinWidth(FXConstants.PIXELS_90);
			titleColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getTitle()));
			titleColumn.setCellFactory(createTitleColumnCellFactory());

			// Source column
			PercentageTableColumn<FXLibraryDocumentData, String> sourceColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			sourceColumn.setText(I18NUtility.getMessageForLanguage("library.overview.source", getRecordLanguage()));
			sourceColumn.setPercentWidth(25.0);
			sourceColumn.setMinWidth(FXConstants.PIXELS_90);
			sourceColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSource()));
			sourceColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

			// Author column
			PercentageTableColumn<FXLibraryDocumentData, String> authorColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			authorColumn.setText(I18NUtility.getMessageForLanguage("library.overview.author", getRecordLanguage()));
			authorColumn.setPercentWidth(20.0);
			authorColumn.setMinWidth(FXConstants.PIXELS_90);
			// Rows without an author yield the literal "EXT"; the author cell factory sets its own
			// text anyway, so this value mainly serves sorting.
			authorColumn.setCellValueFactory(cellData -> cellData.getValue().getAuthor() == null ? new SimpleStringProperty("EXT")
					: cellData.getValue().getAuthor().triagramProperty());
			authorColumn.setCellFactory(createAuthorColumnCellFactory());

			libraryDocumentTable.getColumns().setAll(titleColumn, sourceColumn, authorColumn);

			// Mutual exclusion with the guidelines table. The clearSelection there reports a null
			// selection, which the null check there ignores, so the two listeners never bounce
			// back and forth.
			libraryDocumentTable.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
				if (newSelection != null) {
					getPatientGuidelinesTable().getSelectionModel().clearSelection();
				}
			});

			this.libraryDocumentTable = libraryDocumentTable;
		}

		return this.libraryDocumentTable;
	}

	/**
	 * Same three columns as the library table plus an action column; the widths 55, 25, 5 and 15
	 * percent again sum to 100.
	 */
	protected TableView<FXLibraryDocumentData> getPatientGuidelinesTable() {

		if (patientGuidelinesTable == null) {

			PercentageTableView<FXLibraryDocumentData> guidelinesTable = new PercentageTableView<FXLibraryDocumentData>();

			guidelinesTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("application.table.empty.message", getRecordLanguage())));

			// Title column
			PercentageTableColumn<FXLibraryDocumentData, String> titleColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			titleColumn.setText(I18NUtility.getMessageForLanguage("library.overview.title", getRecordLanguage()));
			titleColumn.setPercentWidth(55.0);
			titleColumn.setMinWidth(FXConstants.PIXELS_90);
			titleColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getTitle()));
			titleColumn.setCellFactory(createTitleColumnCellFactory());

			// Source column
			PercentageTableColumn<FXLibraryDocumentData, String> sourceColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			sourceColumn.setText(I18NUtility.getMessageForLanguage("library.overview.source", getRecordLanguage()));
			sourceColumn.setPercentWidth(25.0);
			sourceColumn.setMinWidth(FXConstants.PIXELS_90);
			sourceColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSource()));
			sourceColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

			// Author column
			PercentageTableColumn<FXLibraryDocumentData, String> authorColumn = new PercentageTableColumn<FXLibraryDocumentData, String>();
			authorColumn.setText(I18NUtility.getMessageForLanguage("library.overview.author", getRecordLanguage()));
			authorColumn.setPercentWidth(5.0);
			authorColumn.setMinWidth(FXConstants.PIXELS_90);
			authorColumn.setCellValueFactory(cellData -> cellData.getValue().getAuthor() == null ? new SimpleStringProperty("EXT")
					: cellData.getValue().getAuthor().triagramProperty());
			authorColumn.setCellFactory(createAuthorColumnCellFactory());

			// Action button column (Helena or print)
			PercentageTableColumn<FXLibraryDocumentData, FXLibraryDocumentData> actionButtonColumn = new PercentageTableColumn<FXLibraryDocumentData, FXLibraryDocumentData>();
			actionButtonColumn.setPercentWidth(15.0);
			actionButtonColumn.setSortable(false);
			// The action column's value is the whole row item, so the cell receives the document
			// its button acts on.
			actionButtonColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<FXLibraryDocumentData>(cellData.getValue()));
			actionButtonColumn.setCellFactory(column -> actionButtonCell());

			guidelinesTable.getColumns().setAll(titleColumn, sourceColumn, authorColumn, actionButtonColumn);
			
			// Mirror of the library table's listener; together they keep at most one table with a
			// selected row after any user pick.
			guidelinesTable.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
				if (newSelection != null) {
					getLibraryDocumentTable().getSelectionModel().clearSelection();
				}
			});

			this.patientGuidelinesTable = guidelinesTable;
		}

		return this.patientGuidelinesTable;
	}

	/**
	 * Unlike the library table, no row is preselected here, so a guideline is only chosen by the
	 * user.
	 */
	private void setPatientGuidelinesTable(final List<FXLibraryDocumentData> patientGuidelines) {
		TableView<FXLibraryDocumentData> patientGuidelinesData = this.getPatientGuidelinesTable();
		patientGuidelinesData.getItems().clear();

		if (patientGuidelines != null) {
			patientGuidelinesData.getItems().addAll(patientGuidelines);
		}

	}

	/**
	 * Called on every attach; it replaces the body's center and bottom with freshly built
	 * containers that hold the cached widgets.
	 */
	private void buildContents() {
		this.body.setCenter(buildCenter());
		this.body.setBottom(buildBottom());
	}

	private Node buildBottom() {
		// Cancel sits left of Select with 10 px between them, pushed down by a top padding of
		// PIXELS_20.
		HBox hBox = new HBox(10, getCancelButton(), getSelectButton());
		hBox.setAlignment(Pos.BOTTOM_CENTER);
		hBox.setPadding(new Insets(FXConstants.PIXELS_20, 0.0, 0.0, 0.0));
		return hBox;
	}

	/**
	 * The handler reads both selections at click time. A library document takes precedence over a
	 * guideline; with nothing selected no listener is notified. Hiding the dialog is left to the
	 * listeners.
	 */
	private Button getSelectButton() {
		if (this.selectButton == null) {
			Button selectButton = new Button(I18NUtility.getMessageForLanguage("documents.select", getRecordLanguage()));
			selectButton.setOnAction(event -> {
				FXLibraryDocumentData libraryDocument = getLibraryDocumentTable().getSelectionModel().getSelectedItem();
				FXLibraryDocumentData patientGuideline = getPatientGuidelinesTable().getSelectionModel().getSelectedItem();
				
				if (libraryDocument != null) {
					this.listeners.forEach(l -> l.openSelectedDocument(libraryDocument));	
				} else if (patientGuideline != null) {
					this.listeners.forEach(l -> l.openSelectedPatientGuideline(patientGuideline));
				}
				
			});
			selectButton.getStyleClass().addAll("emr-button");
			selectButton.setGraphic(FXTools.buildSaveGraphic());
			this.selectButton = selectButton;
		}
		return this.selectButton;
	}

	private Button getCancelButton() {
		if (this.cancelButton == null) {
			Button cancelButton = new Button(I18NUtility.getMessageForLanguage("letters.new.addattachments.cancel", getRecordLanguage()));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// Only notifies listeners; the dialog stays open until something calls detach or
			// closes it.
			cancelButton.setOnAction(event -> this.listeners.forEach(l -> l.onLibraryDocumentCancel()));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	/**
	 * For a physio tenant only the library table is shown. The guidelines table is still filled by
	 * setModel but never placed in the scene.
	 */
	private Node buildCenter() {

		if (context.isPhysioTenant()) {
			return getLibraryDocumentTable();
		}
		
		Label titleLabel = new Label();
		titleLabel.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
		titleLabel.getStyleClass().add("dialog-header-title");
		titleLabel.setText(I18NUtility.getMessageForLanguage("library.overview.patientguidelines.title", getRecordLanguage()));

		// Vertical order: library documents, then the guideline header label, then the guidelines
		// table, spaced PIXELS_10 apart.
		VBox vBox = new VBox(getLibraryDocumentTable(), titleLabel, getPatientGuidelinesTable());

		vBox.setSpacing(FXConstants.PIXELS_10);

		return vBox;

	}

	/**
	 * The cell ignores its item and reads the row's document instead. With an author and person it
	 * shows the triagram and a permanent tooltip such as "<label> : first last"; with no author it
	 * shows "EXT"; with no row item it clears both text and tooltip, since cells are recycled
	 * between rows.
	 */
	private Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>> createAuthorColumnCellFactory() {

		Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>> authorColumnCellFactory = new Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>>() {

			@Override
			public TableCell<FXLibraryDocumentData, String> call(final TableColumn<FXLibraryDocumentData, String> column) {
				return new PermanentTooltipTableCell<FXLibraryDocumentData, String>() {

					@Override
					public void updateNonEmpty(final String item) {
						if (getTableRow() != null && getTableRow().getItem() != null) {
							FXLibraryDocumentData customLibraryDocument = getTableRow().getItem();
							setText(null);
							setPermanentTooltip(null);
							if (customLibraryDocument.getAuthor() != null) {
								FXPerson author = customLibraryDocument.getAuthor().getPerson();
								if (author != null) {
									StringBuilder toolTipText = new StringBuilder();
									toolTipText.append(I18NUtility.getMessageForLanguage("library.tooltip.author", FXCustomLibraryDocumentPopupView.this.getRecordLanguage()));
									toolTipText.append(" ");
									toolTipText.append(":");
									toolTipText.append(" ");
									toolTipText.append(author.getFirstName());
									toolTipText.append(" ");
									toolTipText.append(author.getLastName());

									setPermanentTooltip(new Tooltip(toolTipText.toString()));
									setText(customLibraryDocument.getAuthor().getTriagram());
								}
							} else {
								this.setText("EXT");
							}
						} else {
							setText(null);
							setPermanentTooltip(null);
						}
					}
				};

			}
		};
		return authorColumnCellFactory;
	}

	/**
	 * The displayed text is the title followed by the codes joined with commas in parentheses,
	 * with no space between, e.g. title "Cough" and codes [R05, R74] give "Cough(R05,R74)". Null
	 * or empty codes leave just the title; a cell without a row item shows nothing.
	 */
	private Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>> createTitleColumnCellFactory() {

		Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>> titleColumnCellFactory = new Callback<TableColumn<FXLibraryDocumentData, String>, TableCell<FXLibraryDocumentData, String>>() {

			@Override
			public TableCell<FXLibraryDocumentData, String> call(final TableColumn<FXLibraryDocumentData, String> column) {
				return new SimpleTooltipCell<FXLibraryDocumentData, String>() {

					@Override
					public String getDisplayText(final String item) {
						if (getTableRow() != null && getTableRow().getItem() != null) {
							FXLibraryDocumentData customLibraryDocument = getTableRow().getItem();

							StringBuilder titleWithICPC2Codes = new StringBuilder();
							List<String> codes = customLibraryDocument.getCodes();

							titleWithICPC2Codes.append(customLibraryDocument.getTitle());

							if (CollectionUtils.isNotEmpty(codes)) {
								titleWithICPC2Codes.append("(");
								titleWithICPC2Codes.append(StringUtils.join(codes, ","));
								titleWithICPC2Codes.append(")");
							}
							return titleWithICPC2Codes.toString();
						} else {
							return null;
						}
					}

				};
			}
		};

		return titleColumnCellFactory;
	}

	/**
	 * Each update builds a new button and reads the current patient again, so a patient change
	 * shows up as rows are redrawn.
	 */
	private TableCell<FXLibraryDocumentData, FXLibraryDocumentData> actionButtonCell() {
		return new TableCellBase<FXLibraryDocumentData, FXLibraryDocumentData>() {

			@Override
			public void updateNonEmpty(final FXLibraryDocumentData document) {

				// Both context checks must pass for the send button; otherwise the row falls back
				// to the print button.
				boolean helenaPatient = context.canUseHelenaFor(getPatient()) && context.isHelenaAvailableFor(getPatient());

				Button actionButton = helenaPatient ? buildPatientGuidelineHelenaButton(document) : buildPatientGuidelinePrintButton(document);

				setGraphic(actionButton);
			}
		};
	}

	/**
	 * The button captures the row's document, so each click forwards exactly that guideline to
	 * sendPatientGuidelineToHelena on every listener.
	 */
	private Button buildPatientGuidelineHelenaButton(final FXLibraryDocumentData document) {
		Button selectButton = new Button(I18NUtility.getMessageForLanguage("Medical.privacyMgt.export.helena", getRecordLanguage()));
		selectButton.setOnAction(event -> this.listeners.forEach(l -> l.sendPatientGuidelineToHelena(document)));
		selectButton.getStyleClass().addAll("emr-button");
		selectButton.setGraphic(FXTools.buildHelenaGraphic());
		return selectButton;
	}

	private Button buildPatientGuidelinePrintButton(final FXLibraryDocumentData document) {
		Button selectButton = new Button(I18NUtility.getMessageForLanguage("letters.overview.details.print", getRecordLanguage()));
		selectButton.setOnAction(event -> this.listeners.forEach(l -> l.onDownloadHyperlinkPdf(document.getHyperlink() + "/pdf")));
		selectButton.getStyleClass().addAll("emr-button");
		selectButton.setGraphic(FXTools.buildPrintGraphic());
		return selectButton;
	}

	private FXPatient getPatient() {
		return patient;
	}

	/**
	 * Should be set before the guidelines table renders rows, since the action cells decide their
	 * button from it on each update.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
	}

	private Language getRecordLanguage() {
		return language;
	}

	@Override
	public void setRecordLanguage(final Language language) {
		this.language = language;
	}

}
