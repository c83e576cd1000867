/*
 * Shows lab results as a spreadsheet in an embedded table browser, with a row of toggle buttons to
 * filter by built-in parameter set, a search dropup for a single result code, and export and print
 * buttons. User actions are forwarded to registered LabResultsSetsViewListener objects, which
 * answer by calling back setters such as setSpreadsheetData, setResultCodeSearchResult and
 * setNoMoreData. Child nodes are built lazily by getters and assembled once by init during attach.
 * Where the presenter itself sets the toggle selection or the search text, the matching listener
 * is removed for the change and then re-added, so programmatic updates do not echo back as user
 * events.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LabResultsSetsView;
import be.seldetor.emr.client.view.LabResultsSetsViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXSearchResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXLabResultsSetsView extends StackPane
		implements LabResultsSetsView, FXTableBrowserListener {

	private final Stage root;

	private final ViewManager viewManager;

	private final Context context;

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * Ordered set: each listener is notified once, in registration order.
	 */
	private final Collection<LabResultsSetsViewListener> listeners = new LinkedHashSet<>();

	private final ToggleGroup labParameterSetToggleGroup = new StickyToggleGroup();

	private final PreviewBrowserEngine browserEngine;

	/**
	 * Read only when cells are rebuilt in updateSpreadsheet; changing it does not redraw the table
	 * by itself.
	 */
	private final BooleanProperty expandedProperty = new SimpleBooleanProperty(false);

	private HBox buttonsBox;

	private Button csvButton;

	private Button printButton;

	private FXProgressIndicator loadMoreDataIndicator;

	private HBox loadingIndicatorBox;

	private FlowPane labParameterSetButtonsPane;

	private LoadingMask loadingMask;

	private BorderPane topBorderPane;

	private ResultCodeDropup labParameterSearchBox;

	private FXTableBrowser tableBrowser;

	/**
	 * Rows as last passed to setSpreadsheetData; row 0 holds the column headers and the rest are
	 * body rows.
	 */
	private List<FXLabResultSetsRowData> spreadsheetData;

	/**
	 * Fires when the user picks or unpicks a parameter set. It clears the table and tells
	 * listeners the new filter, or null when no toggle is selected. It is detached while
	 * setLabResultSets rebuilds the toggles and while setSelectedLabResultSet selects one.
	 */
	final ChangeListener<Toggle> labParameterSetSelectedToggleListener =
			(property, oldValue, newValue) -> {
				getTableBrowser().clear(spreadsheetData != null);
				listeners.forEach(l -> l.onFilterSet(newValue != null ?
						(BuiltInParameterSet) newValue.getUserData() :
						null)
				);
			};

	/**
	 * Kept in a field so the same instance can be removed and re-added around programmatic text
	 * changes in setText.
	 */
	private final InvalidationListener doQuickSearchListener = observable -> doQuickSearch();

	@Inject
	public FXLabResultsSetsView(
			final ViewManager viewManager,
			@Root final Stage root,
			final Context context,
			final PreviewBrowserEngine browserEngine
	) {
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;
		this.browserEngine = browserEngine;

		setPadding(new Insets(FXTools.scaleEmsToScreen(1), FXTools.scaleEmsToScreen(1.25),
				FXTools.scaleEmsToScreen(.833), 0));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation subViewLocation) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init builds the node tree before the view manager places the view. The table listener is
		// registered so that the table browser's callbacks, onRequestMoreData and indexClicked,
		// reach this view.
		init();
		getTableBrowser().addListener(this);
		viewManager.attach(this, ViewLocation.LAB_RESULTS_SETS);

	}

	@Override
	public void detach() {
		getTableBrowser().removeListener(this);
		tableBrowser.close();
		viewManager.detach(this, ViewLocation.LAB_RESULTS_SETS);
	}

	@Override
	public void done() {
		// Reverses disable: re-enables input and hides the loading mask.
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void disable() {
		getLoadingMask().showMask();
		setDisable(true);
	}

	@Override
	public void addListener(final LabResultsSetsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LabResultsSetsViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setLabResultSets(final List<BuiltInParameterSet> labResultSets) {
		// Old buttons and toggles are dropped before the new ones are built. The selection
		// listener is detached first so that clearing the group does not report a filter change to
		// listeners.
		getLabParameterSetButtonsPane().getChildren().clear();

		labParameterSetToggleGroup.selectedToggleProperty()
				.removeListener(labParameterSetSelectedToggleListener);

		labParameterSetToggleGroup.getToggles().clear();

		if (labResultSets != null) {
			final var list = new ArrayList<>(labResultSets);

			// Sorts a copy by sort order, then by title; for example sets (1, "B"), (1, "A") and
			// (0, "Z") become Z, A, B. A null list leaves the pane empty.
			list.sort(Comparator
					.comparingInt(BuiltInParameterSet::getSortOrder)
					.thenComparing(BuiltInParameterSet::getTitle));

			final var labParameterSetButtons = new ArrayList<ToggleButton>(labResultSets.size());

			for (final var builtInParameterSet : list) {
				final var toggleButton = new ToggleButton(builtInParameterSet.getTitle());

				toggleButton.getStyleClass().add("toggle-button-without-bg");

				toggleButton.setToggleGroup(labParameterSetToggleGroup);
				// The set is stored as user data; the selection listener and
				// setSelectedLabResultSet read it back from the toggle.
				toggleButton.setUserData(builtInParameterSet);

				labParameterSetButtons.add(toggleButton);
			}
			getLabParameterSetButtonsPane().getChildren().setAll(labParameterSetButtons);

		}
		// Reattached whether or not a list was given, so user selections are reported again.
		labParameterSetToggleGroup.selectedToggleProperty()
				.addListener(labParameterSetSelectedToggleListener);
	}

	@Override
	public void setSelectedLabResultSet(final BuiltInParameterSet labResultSet) {
		// Looks up the button whose user data equals the given set and selects it without
		// notifying listeners. If no button matches, the selection is left unchanged.
		getLabParameterSetButtonsPane().getChildren()
				.stream()
				.filter(child -> child.getUserData().equals(labResultSet))
				.findAny()
				.ifPresent(child -> {
					labParameterSetToggleGroup.selectedToggleProperty()
							.removeListener(labParameterSetSelectedToggleListener);

					labParameterSetToggleGroup.selectToggle((Toggle) child);

					labParameterSetToggleGroup.selectedToggleProperty()
							.addListener(labParameterSetSelectedToggleListener);
				});

	}

	@Override
	public void setNoMoreData(final boolean noMoreData) {
		getTableBrowser().setNoMoreData(noMoreData);
	}

	@Override
	public void onRequestMoreData() {
		listeners.forEach(LabResultsSetsViewListener::onRequestMoreData);
	}

	@Override
	public boolean needsMoreData() {
		return getTableBrowser().needsMoreData();
	}

	@Override
	public void updateSpreadsheet() {
		// Each data row becomes a list of cell strings; row 0 is the header row and the rest form
		// the body.
		List<FXLabResultSetsRowData> data = getSpreadsheetData();

		if (CollectionUtils.isNotEmpty(data)) {
			final var table = new ArrayList<List<String>>();
			final var clickable = new ArrayList<Integer>();

			for (var i = 0; i < data.size(); i++) {
				final var row = new ArrayList<String>();
				List<FXLabResultSetsCellData> cells = data.get(i).getCells();

				for (FXLabResultSetsCellData cellData : cells) {
					// Cells that carry a result code id or a custom code value are shown as their
					// raw value and mark their row as one that can open a history. Other cells are
					// rendered by LabResultUtils according to the expanded flag.
					row.add(buildLabResultSetsCell(cellData, isExpanded()));
					/*
					 * check if it's allowed to show
					 * the "show history" button
					 */
					if (cellData.getResultCodeId() != null
							|| StringUtils.isNotBlank(cellData.getCustomResultCodeValue())) {
						// Stored as i - 1 because the body list handed to the table browser starts
						// at data row 1; for example, a code cell in data row 3 marks body row 2.
						// One entry is added per matching cell, so a row can appear more than
						// once.
						clickable.add(i - 1);
					}
				}
				table.add(row);
			}
			// The model is replaced only when there is a header row and at least one body row;
			// otherwise the table keeps its previous content.
			if (table.size() >= 2) {
				final var headers = table.get(0);
				final var rows = table.subList(1, table.size());

				getTableBrowser().setModel(headers, rows, clickable);
			}
		}
	}

	public List<FXLabResultSetsRowData> getSpreadsheetData() {
		return this.spreadsheetData;
	}

	@Override
	public void setSpreadsheetData(final List<FXLabResultSetsRowData> data) {
		spreadsheetData = data;

		// Null and empty lists both clear the table and disable export and print. clear receives
		// whether a list was given at all, so an empty result is told apart from no data.
		if (CollectionUtils.isEmpty(data)) {
			getTableBrowser().clear(data != null);
			getCsvButton().setDisable(true);
			getPrintButton().setDisable(true);

		} else {
			updateSpreadsheet();
			getCsvButton().setDisable(false);
			getPrintButton().setDisable(false);
		}
	}

	public boolean isExpanded() {
		return expandedProperty.get();
	}

	@Override
	public void setExpanded(final boolean expanded) {
		expandedProperty.set(expanded);
	}

	@Override
	public void showLoadMoreDataIndicator(final Boolean show) {
		// Shows or hides the whole box, label included; the progress indicator inside it stays
		// visible.
		getLoadingIndicatorBox().setVisible(show);
	}

	@Override
	public void setResultCodeSearchResult(
			final List<FXSearchResultCodeResponse> searchResult) {

		// Keeps only codes that have a description in the record language; for any language other
		// than NL or FR, every result is dropped. The list must not be null, since it is streamed
		// directly.
		final List<FXSearchResultCodeResponse> filteredResults = searchResult.stream()
				.filter(sr -> (getRecordLanguage() == Language.NL && StringUtils
						.isNotBlank(sr.getSearchResultCode().getDescriptionNL()))
						|| (getRecordLanguage() == Language.FR && StringUtils
								.isNotBlank(sr.getSearchResultCode().getDescriptionFR())))
				.toList();

		final var dropup = getLabParameterSearchBox();

		// Results that arrive after the dropup has been hidden are ignored.
		if (dropup.isVisible()) {

			if (CollectionUtils.isEmpty(filteredResults)) {
				dropup.setNoResultsAvailable(true);

			} else {
				final ObservableList<FXSearchResultCodeResponse> data = FXCollections
						.observableArrayList(filteredResults);

				dropup.setNoResultsAvailable(false);
				dropup.setData(data);
			}
		}
	}

	@Override
	public void setText(final String text) {
		// The quick search listener is removed around the change so that setting the text from
		// code does not start a new search.
		getLabParameterSearchBox().textProperty().removeListener(doQuickSearchListener);
		getLabParameterSearchBox().textProperty().setValue(text);
		getLabParameterSearchBox().textProperty().addListener(doQuickSearchListener);
	}

	@Override
	public void indexClicked(final int index) {
		List<FXLabResultSetsRowData> data = getSpreadsheetData();
		// Table row indexes exclude the header row, so clicked row 0 is data row 1.
		int dataIndex = index + 1;

		if (data != null && data.size() >= dataIndex) {
			// Only the first cell of the row decides. A missing or zero result code id means the
			// custom value is passed; otherwise the id is passed.
			FXLabResultSetsCellData cellData = data.get(dataIndex).getCells().get(0);

			if (cellData.getResultCodeId() != null
					|| StringUtils.isNotBlank(cellData.getCustomResultCodeValue())) {
				if (cellData.getResultCodeId() == null || cellData.getResultCodeId() == 0) {
					listeners.forEach(l -> l.onShowHistory(cellData.getCustomResultCodeValue()));

				} else {
					listeners.forEach(l -> l.onShowHistory(cellData.getResultCodeId()));
				}
			}
		}
	}

	private String buildLabResultSetsCell(final FXLabResultSetsCellData cellData, boolean expanded) {
		if (cellData.getResultCodeId() != null
				|| StringUtils.isNotBlank(cellData.getCustomResultCodeValue())) {
			return cellData.getValue();
		}
		return LabResultUtils.buildLabResultSetsCellContent(cellData, expanded, false);
	}

	private void init() {
		// Builds the layout only once; later attach calls reuse the existing nodes. The loading
		// mask is added after the border pane so it is stacked above it.
		if (getChildren().isEmpty()) {
			final var pane = new BorderPane();

			pane.setTop(getTopBorderPane());
			pane.setCenter(getTableBrowser());
			pane.setBottom(getButtonsBox());
			getChildren().setAll(pane, getLoadingMask());
		}
	}

	private HBox getButtonsBox() {
		if (this.buttonsBox == null) {
			// Right-aligned row: loading indicator, CSV and print buttons, then the data quality
			// disclaimer, whose tooltip follows the user language rather than the record language.
			final var box = new HBox(getLoadingIndicatorBox(), getCsvButton(), getPrintButton(),
					FXTools.buildDataQualityDisclaimer(
							I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing",
									this.context.userLanguageProperty())));

			box.setSpacing(FXConstants.PIXELS_10);
			box.setAlignment(Pos.CENTER_RIGHT);

			this.buttonsBox = box;
		}
		return this.buttonsBox;
	}

	private Node getCsvButton() {
		if (this.csvButton == null) {
			final var button = I18NControlDecorator.I18N(new Button(), "lab.sets.exportcsv",
					recordLanguageProperty());
			button.getStyleClass().add("emr-button");
			button.setGraphic(FXTools.buildPDFGraphic());
			button.setOnAction(action -> listeners
					.forEach(LabResultsSetsViewListener::onExportCsv));
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "lab.sets.exportcsv.mouseover",
					recordLanguageProperty()));
			// Starts disabled; setSpreadsheetData enables it once non-empty data arrives.
			button.setDisable(true);

			this.csvButton = button;
		}
		return this.csvButton;
	}

	private FXTableBrowser getTableBrowser() {
		if (this.tableBrowser == null) {
			this.tableBrowser = new FXTableBrowser(browserEngine);
		}
		return this.tableBrowser;
	}

	private FXProgressIndicator getLoadMoreDataIndicator() {
		if (this.loadMoreDataIndicator == null) {
			this.loadMoreDataIndicator = new FXProgressIndicator();
			getLoadMoreDataIndicator().setVisible(true);
		}
		return this.loadMoreDataIndicator;
	}

	private HBox getLoadingIndicatorBox() {
		if (this.loadingIndicatorBox == null) {
			final var box = new HBox();

			box.setAlignment(Pos.CENTER);
			box.getChildren().addAll(getLoadMoreDataIndicator(),
					I18NControlDecorator.I18N(new Label(), "lab.sets.loadingmoredata", recordLanguageProperty()));
			box.setVisible(false);
			box.setSpacing(FXConstants.PIXELS_10);

			this.loadingIndicatorBox = box;
		}
		return this.loadingIndicatorBox;
	}

	private Node getPrintButton() {
		if (this.printButton == null) {
			final var button = I18NControlDecorator.I18N(new Button(), "lab.sets.print",
					recordLanguageProperty());

			button.getStyleClass().add("emr-button");
			button.setGraphic(FXTools.buildPrintGraphic());
			button.setOnAction(
					action -> listeners.forEach(LabResultsSetsViewListener::onPrint));
			button.setTooltip(
					I18NControlDecorator.I18N(new Tooltip(), "lab.sets.print.mouseover", recordLanguageProperty()));
			button.setDisable(true);

			this.printButton = button;
		}
		return this.printButton;
	}

	private ResultCodeDropup getLabParameterSearchBox() {
		if (this.labParameterSearchBox == null) {
			final var dropup = new ResultCodeDropup(root);

			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setPrefWidth(FXTools.scaleEmsToScreen(15.833));
			dropup.setMaxHeight(FXTools.scaleEmsToScreen(2));

			dropup.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding(
					"labSearch.individiualParameter",
					recordLanguageProperty()));
			dropup.noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding(
					"labSearch.noresults",
					recordLanguageProperty()));
			// Both the action event and every text change run a quick search.
			dropup.setOnAction(event -> doQuickSearch());
			dropup.textProperty().addListener(doQuickSearchListener);
			dropup.setOnSelectedAction(given -> {
				final var selectedLabParameter = given;

				// A selection is accepted only if it is among the currently shown results. It is
				// sent to listeners as a request, and the field text is then set through setText
				// to the description in the record language (NL gives the NL text, anything else
				// the FR text), so no new search starts.
				if (dropup.getData().contains(selectedLabParameter)) {
					FXSearchResultCodeRequest searchResultCodeRequest =
							new FXSearchResultCodeRequest();
					FXSearchResultCode searchResultCode = selectedLabParameter.getSearchResultCode();
					searchResultCodeRequest.setSearchResultCode(searchResultCode);

					listeners.forEach(l -> l.onResultCodeSelected(searchResultCodeRequest));

					setText(getRecordLanguage() == Language.NL ? searchResultCode.getDescriptionNL() :
							searchResultCode.getDescriptionFR());
				}
				return null;
			});

			this.labParameterSearchBox = dropup;
		}
		return this.labParameterSearchBox;
	}

	private BorderPane getTopBorderPane() {
		if (topBorderPane == null) {
			final var pane = new BorderPane();

			pane.setPadding(new Insets(FXTools.scaleEmsToScreen(.5)));

			final var searchHBox = new HBox(getLabParameterSearchBox());

			searchHBox.setAlignment(Pos.TOP_CENTER);
			pane.setLeft(searchHBox);
			pane.setCenter(getLabParameterSetButtonsPane());

			topBorderPane = pane;
		}
		return topBorderPane;
	}

	private FlowPane getLabParameterSetButtonsPane() {
		if (labParameterSetButtonsPane == null) {
			final var flowPane = new FlowPane(Orientation.HORIZONTAL, FXConstants.PIXELS_12, FXConstants.PIXELS_12);

			flowPane.setAlignment(Pos.CENTER);
			// Moves the set buttons up by two ems visually; the translation does not change the
			// space the layout reserves.
			flowPane.setTranslateY(-FXTools.scaleEmsToScreen(2.));

			labParameterSetButtonsPane = flowPane;
		}
		return labParameterSetButtonsPane;
	}

	private Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		// The property updates every label bound to it; the search box and the table browser get
		// the language directly.
		recordLanguageProperty.set(recordLanguage);
		getLabParameterSearchBox().setRecordLanguage(recordLanguage);
		getTableBrowser().setRecordLanguageProperty(recordLanguage);
	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	private void doQuickSearch() {
		// Listeners get every key, blank ones included; a blank key also clears the dropup.
		final String key = getLabParameterSearchBox().getText();

		listeners.forEach(l -> l.onResultCodeQuickSearch(key));

		if (StringUtils.isBlank(key)) {
			getLabParameterSearchBox().clear();
		}
	}

}
