/*
 * A document picker: a search field, an offline notice and a language toggle sit on top, and below
 * them a filter column (all documents, health-data eForms, own letter templates) sits beside a
 * two-column document table. The caller passes the full list through setDocuments, and the pane
 * keeps it so it can filter it again whenever another filter box is clicked. The table therefore
 * only ever shows a subset of the last list given. User actions are not handled here but passed to
 * every registered DocumentDetailsPaneListener: typing starts a search, Enter or a double-click
 * selects a document, and a language button starts a search in that language. Controls are built
 * lazily by their getters, and the constructor builds the whole layout once.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_120;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXConstants.PIXELS_70;
import static be.seldetor.javafx.util.FXTools.getLabel;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.EFormUtils;
import be.seldetor.emr.client.view.DocumentDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

import org.apache.commons.collections.CollectionUtils;

public class FXDocumentDetailsPane extends VBox {
	/**
	 * Used for the outer padding on every side except the left, for the gap between the search
	 * field and the offline label, and for the gap between the two grid rows.
	 */
	private static final double SPACING = PIXELS_12;

	/**
	 * A List, so listeners are called in the order they were added, and a listener added twice is
	 * called twice.
	 */
	private final List<DocumentDetailsPaneListener> listeners = new ArrayList<>();
	private final Context context;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Kept in a field so that setSearchFieldText can detach and reattach exactly this listener; on
	 * every edit it sends the new text to onDocumentSearch.
	 */
	private final ChangeListener<String> searchKeyChangeListener = (observable, oldVal, newVal) -> listeners.forEach(l -> l.onDocumentSearch(newVal));
	/**
	 * Unfiltered list from the last setDocuments call; selectFilter filters it again. While it is
	 * null the table stays empty.
	 */
	List<FXNewDocument> documents;
	private IconTextField searchField;
	private TableView<FXNewDocument> documentTable;
	private Text documentTablePlaceholder;
	private LanguageToggleBox languageToggleBox;
	private Label offlineLabel;
	private VBox documentSelection;
	/**
	 * Holds one of the filter boxes and is compared by identity in setDocuments; the constructor
	 * sets it to the all-documents box.
	 */
	private HBox selectedFilter;
	private HBox allDocuments;
	private HBox allHDataDocuments;
	private HBox myDocuments;
	private Label myDocumentsCounter;

	@Inject
	public FXDocumentDetailsPane(final Context context) {
		this.context = context;
		setPadding(new Insets(SPACING, SPACING, SPACING, 0));
		buildDocumentForm();
	}

	public LanguageToggleBox getLanguageToggleBox() {
		if (languageToggleBox == null) {
			final LanguageToggleBox languageToggleBox = new LanguageToggleBox();
			// The toggle passes a language string, and onLanguageButtonClicked converts it with
			// Language.valueOf, so the string must match a Language constant name.
			languageToggleBox.setOnAction(languageString -> onLanguageButtonClicked(languageString));
			languageToggleBox.setMinWidth(PIXELS_120);
			this.languageToggleBox = languageToggleBox;
		}
		return languageToggleBox;
	}

	public void selectLanguageButton(final Language language) {
		if (language != null) {
			// A null language is ignored and the current selection is left unchanged.
			getLanguageToggleBox().selectLanguageButton(language.getName());
		}
	}

	public IconTextField getSearchField() {
		if (searchField == null) {
			final IconTextField searchField = new IconTextField();
			// The prompt is resolved once, when the field is created during construction, and is
			// not bound to recordLanguageProperty, so a later language change does not update it.
			searchField.setPromptText(I18NUtility.getMessage("documents.search", getRecordLanguage()));
			searchField.textProperty().addListener(searchKeyChangeListener);
			searchField.setOnKeyReleased(keyEvent -> {
				// Enter picks the first row of the items shown, which are already filtered; it
				// does nothing when the table is empty.
				if (keyEvent.getCode() == KeyCode.ENTER && CollectionUtils.isNotEmpty(getDocumentTable().getItems())) {
					final FXNewDocument document = getDocumentTable().getItems().get(0);
					if (!isUnsupportedForOffline(document)) { // Do not allow to select data if not supported offline
						listeners.forEach(l -> l.onDocumentSelect(document));
					}
				}
			});
			searchField.getTextField().setId("DOCUMENTS_SEARCHFIELD");
			searchField.setPrefWidth(scaleEmsToScreen(100));
			this.searchField = searchField;
		}
		return searchField;
	}

	public void setSearchFieldText(final String searchKey) {
		// Detaching the listener makes a programmatic change, such as restoring "abc", update the
		// field without firing onDocumentSearch.
		getSearchField().textProperty().removeListener(searchKeyChangeListener);
		getSearchField().setText(searchKey);
		getSearchField().textProperty().addListener(searchKeyChangeListener);
	}

	public TableView<FXNewDocument> getDocumentTable() {
		if (documentTable == null) {
			// The header text is bound to the record language, so it updates when the language
			// changes.
			final PercentageTableColumn<FXNewDocument, String> titleColumn = I18N(new PercentageTableColumn<>(), "documents.title", recordLanguageProperty());
			titleColumn.setCellValueFactory(w -> w.getValue().titleProperty());
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			// With 95 and 5 percent, the size column stays narrow and is further held between
			// PIXELS_50 and PIXELS_70.
			titleColumn.setPercentWidth(95);
			titleColumn.setMinWidth(PIXELS_50);

			final PercentageTableColumn<FXNewDocument, FXNewDocument> sizeColumn = new PercentageTableColumn<>();
			// The whole document is the cell value, so the cell can read its size.
			sizeColumn.setCellValueFactory(w -> new SimpleObjectProperty<FXNewDocument>(w.getValue()));
			sizeColumn.setCellFactory(column -> new TableCellBase<FXNewDocument, FXNewDocument>() {
				@Override
				public void updateNonEmpty(final FXNewDocument document) {
					final LetterTemplateSize size = document.getSize();
					// Cells are reused, so any earlier size class is removed first. A size other
					// than A4, PRESCRIPTION or null ends up with no size class.
					getStyleClass().removeAll("documentA4", "documentDL", "documentEmpty");
					if (LetterTemplateSize.A4 == size) {
						getStyleClass().addAll("documentA4");
					} else if (LetterTemplateSize.PRESCRIPTION == size) {
						getStyleClass().addAll("documentDL");
					} else if (size == null) {
						getStyleClass().addAll("documentEmpty");
					}
				}

				@Override
				public void updateEmpty() {
					super.updateEmpty();
					getStyleClass().removeAll("documentA4", "documentDL", "documentEmpty");
				}
			});
			sizeColumn.setPercentWidth(5);
			sizeColumn.setMinWidth(PIXELS_50);
			sizeColumn.setMaxWidth(PIXELS_70);

			final PercentageTableView<FXNewDocument> tableView = new PercentageTableView<>();
			tableView.getColumns().addAll(Arrays.asList(sizeColumn, titleColumn));
			tableView.setPlaceholder(getDocumentTablePlaceholder());
			// The placeholder wraps at two thirds of the table width, for example at 400 px for a
			// 600 px wide table.
			getDocumentTablePlaceholder().wrappingWidthProperty().bind(tableView.widthProperty().divide(1.5));
			tableView.setRowFactory(view -> new TableRowBase<FXNewDocument>() {
				@Override
				protected void updateNonEmpty(final FXNewDocument document) {
					// The handler is replaced on every update because rows are reused, so it
					// always captures the document shown now. Only a primary-button double-click
					// on a row that offline mode allows notifies the listeners.
					setOnMouseClicked(mouseEvent -> {
						if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() >= 2 && !isUnsupportedForOffline(document)) {
							listeners.forEach(l -> l.onDocumentSelect(document));
						}
					});

					// Removed first so that a reused row does not keep the style of the document
					// it showed before.
					getStyleClass().remove("unsupported-document-row");
					if (isUnsupportedForOffline(document)) {
						getStyleClass().add("unsupported-document-row");
					}
				}
			});

			this.documentTable = tableView;
		}
		return documentTable;
	}

	public Label getOfflineLabel() {
		if (offlineLabel == null) {
			offlineLabel = I18N(new Label(), "documents.new.offline", recordLanguageProperty());
			offlineLabel.setTooltip(I18N(new Tooltip(), "documents.new.offline", recordLanguageProperty));
		}
		return offlineLabel;
	}

	public void addListener(final DocumentDetailsPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final DocumentDetailsPaneListener listener) {
		listeners.remove(listener);
	}

	public void focusOnSearchField() {
		Platform.runLater(() -> {
			getSearchField().getTextField().requestFocus();
			getSearchField().getTextField().positionCaret(getSearchField().getText().length());
		});
	}

	public void setDocuments(final List<FXNewDocument> documents) {
		this.documents = documents;
		final TableView<FXNewDocument> table = getDocumentTable();
		// The table is cleared even for a null list, and in that case the placeholder text is left
		// as it was.
		table.getItems().clear();

		if (documents != null) {
			// The getters return the same lazily built instance each time, so comparing by
			// identity is enough to tell which filter is active.
			if (selectedFilter == getAllHDataDocuments()) {
				documents.stream().filter(d -> NewDocumentType.EFORM == d.getType() && EFormUtils.isHealthDataForm(d.getEFormsCatalogueEntry())).forEach(d -> getDocumentTable().getItems().add(d));
				getDocumentTablePlaceholder().setText(I18NUtility.getMessageForLanguage("documents.table.empty.all.hdata", getRecordLanguage()));
			} else if (selectedFilter == getMyDocuments()) {
				// Keeps only letter templates whose template author and that author's person are
				// both set.
				documents.stream().filter(d -> d.getType() == NewDocumentType.LETTER_TEMPLATE && d.getLetterTemplate().getLetterTemplateAuthor() != null && d.getLetterTemplate().getLetterTemplateAuthor().getPerson() != null).forEach(d -> table.getItems().add(d));
				getDocumentTablePlaceholder().setText(I18NUtility.getMessageForLanguage("documents.table.empty.my", getRecordLanguage()));
			} else {
				documents.forEach(d -> table.getItems().add(d));
				getDocumentTablePlaceholder().setText(I18NUtility.getMessageForLanguage("documents.table.empty.all", getRecordLanguage()));
			}
		}
		// Focus is requested only when the field does not already have it, so the caret is not
		// moved to the end while the user is typing.
		if (!getSearchField().isFocused()) {
			focusOnSearchField();
		}
	}

	public HBox getAllDocuments() {
		if (allDocuments == null) {
			allDocuments = buildSelectionHbox();
			final Label icon = buildIcon("allDocuments");
			final Label label = I18N(new Label(), "documents.filter.all", recordLanguageProperty());
			allDocuments.getChildren().addAll(icon, label);
			// Clicking the box makes it the active filter and filters the stored list again.
			allDocuments.setOnMouseClicked(event -> selectFilter(getAllDocuments()));
		}
		return allDocuments;
	}

	public HBox getAllHDataDocuments() {
		if (allHDataDocuments == null) {
			allHDataDocuments = buildSelectionHbox();
			final Label icon = buildIcon("allHDataDocuments");
			final Label label = I18N(new Label(), "documents.filter.all.hdata", recordLanguageProperty());
			allHDataDocuments.getChildren().addAll(icon, label);
			allHDataDocuments.setOnMouseClicked(event -> selectFilter(getAllHDataDocuments()));
		}
		return allHDataDocuments;
	}

	public HBox getMyDocuments() {
		if (myDocuments == null) {
			myDocuments = buildSelectionHbox();
			final Label icon = buildIcon("myDocuments");
			final Label label = I18N(new Label(), "documents.filter.my", recordLanguageProperty());
			myDocuments.getChildren().addAll(icon, label);
			myDocuments.setOnMouseClicked(event -> selectFilter(getMyDocuments()));
		}
		return myDocuments;
	}

	public Label getMyDocumentsCounter() {
		if (myDocumentsCounter == null) {
			// Starts at "0" and is styled through the documentCounter class.
			myDocumentsCounter = new Label("0");
			myDocumentsCounter.getStyleClass().addAll("documentCounter");
		}
		return myDocumentsCounter;
	}

	public Node getFrenchButton() {
		return getLanguageToggleBox().getFrenchButton();
	}

	public Node getDutchButton() {
		return getLanguageToggleBox().getDutchButton();
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private void buildDocumentForm() {
		final HBox search = new HBox(getSearchField(), new ClipContainer(getOfflineLabel()));
		search.setSpacing(SPACING);
		search.setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(search, Priority.ALWAYS);

		final HBox content1 = new HBox();
		content1.getChildren().addAll(search, getLanguageToggleBox());
		final GridPane gridPane1 = buildGridPane();
		// Placed in column 1 so that the search bar lines up with the table's 80% column below;
		// column 0 of this row stays empty.
		gridPane1.add(content1, 1, 0);

		final GridPane gridPane2 = buildGridPane();
		gridPane2.add(getDocumentSelection(), 0, 0);
		gridPane2.add(getDocumentTable(), 1, 0);
		// Lets the table row take all the spare height.
		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setVgrow(Priority.ALWAYS);
		gridPane2.getRowConstraints().addAll(rowConstraints);

		setSpacing(SPACING);
		getChildren().addAll(gridPane1, gridPane2);
		setVgrow(gridPane2, Priority.ALWAYS);
		// Runs after the selection column and the table exist. Because documents is still null at
		// this point, it only clears the table, marks the all-documents box and asks for focus.
		selectFilter(getAllDocuments());
	}

	private void onLanguageButtonClicked(final String language) {
		// The table is cleared at once, before listeners receive the current search text together
		// with the language that was clicked.
		getDocumentTable().getItems().clear();
		listeners.forEach(l -> l.onDocumentSearch(getSearchField().getText(), Language.valueOf(language)));
		focusOnSearchField();
	}

	private boolean isUnsupportedForOffline(final FXNewDocument document) {
		// Blocks nothing while online; while offline it blocks only documents that do not support
		// offline use.
		return !context.isOnline() && !document.isOfflineSupported(); // Offline and not supported
	}

	private VBox getDocumentSelection() {
		if (documentSelection == null) {
			final VBox documentSelection = new VBox();
			documentSelection.setPadding(new Insets(0, PIXELS_12, 0, 0));
			documentSelection.getStyleClass().setAll("documentSelectionBox");
			// Physio tenants get no health-data box, so the health-data filter can never be chosen
			// by clicking in their case.
			if(context.isPhysioTenant()) {
				documentSelection.getChildren().addAll(getAllDocuments(), getMyDocuments());
			} else {
				documentSelection.getChildren().addAll(getAllDocuments(), getAllHDataDocuments(), getMyDocuments());
			}
			this.documentSelection = documentSelection;
		}
		return documentSelection;
	}

	private void selectFilter(final HBox selected) {
		selectedFilter = selected;
		// Clears "selected" from every box in the column before marking the chosen one, so exactly
		// one box is highlighted.
		getDocumentSelection().getChildren().forEach(e -> e.getStyleClass().removeAll("selected"));
		selected.getStyleClass().add("selected");
		setDocuments(documents);
	}

	private HBox buildSelectionHbox() {
		final HBox hbox = new HBox();
		hbox.setSpacing(scaleEmsToScreen(0.5));
		hbox.setAlignment(Pos.CENTER_LEFT);
		hbox.setPadding(new Insets(scaleEmsToScreen(0.5)));
		return hbox;
	}

	private Label buildIcon(final String cssClass) {
		final Label icon = getLabel(cssClass);
		icon.setMaxHeight(PIXELS_12);
		icon.setMaxWidth(PIXELS_12);
		return icon;
	}

	private GridPane buildGridPane() {
		final GridPane gridPane = new GridPane();
		final ColumnConstraints col1 = new ColumnConstraints();
		// Both grids use this 20/80 split, so the top bar and the table share the same left edge.
		col1.setPercentWidth(20D);
		final ColumnConstraints col2 = new ColumnConstraints();
		col2.setPercentWidth(80D);
		gridPane.getColumnConstraints().addAll(col1, col2);
		return gridPane;
	}

	private Text getDocumentTablePlaceholder() {
		if (documentTablePlaceholder == null) {
			final Text documentTablePlaceholder = new Text();
			documentTablePlaceholder.setTextAlignment(TextAlignment.CENTER);
			this.documentTablePlaceholder = documentTablePlaceholder;
		}
		return documentTablePlaceholder;
	}

}
