/*
 * Builds the library-document screen: a table of documents with title, source and author columns,
 * a search field and language toggle laid over its top edge, and a details pane with its own
 * loading mask. Every user action is forwarded to all registered LibraryDocumentOverviewListener
 * instances: typing a search, picking a language, selecting a row, and edit or delete from a row's
 * context menu. The details pane's edit, delete and open events are relayed the same way, because
 * this class registers itself as that pane's listener. Data comes back through setModel,
 * setSelectedDocument and the loading-mask methods. Listeners should be added before attach,
 * because attach runs init, which builds the children once and asks the listeners to load
 * documents.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LibraryDocumentOverview;
import be.seldetor.emr.client.view.LibraryDocumentOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.LibraryDocumentOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class is both the view and the listener of its own details pane. Each widget is created
 * lazily by its getter and cached, so it exists once however often it is requested.
 */
public class FXLibraryDocumentOverview extends StackPane implements LibraryDocumentOverview, LibraryDocumentOverviewDetailsPaneListener {

	/**
	 * Height in ems reserved above the table for the search row. The search bar is stacked over
	 * the overview layout at the top left, so this padding keeps it from covering the table.
	 */
	private static final double SEARCH_ROW_HEIGHT_EM = 2.5;
	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * The LinkedHashSet keeps listeners in registration order and ignores a second add of the same
	 * listener, so each event reaches each listener once, in order.
	 */
	protected final Collection<LibraryDocumentOverviewListener> listeners = new LinkedHashSet<>();
	private final AccessManager accessManager;
	private final PreviewBrowserEngine previewBrowserEngine;
	private FXLibraryDocumentOverviewDetailsPane libraryDocumentOverviewDetailsPane;
	private TextField searchField;
	private LanguageToggleBox languageToggleBox;
	private TableView<FXLibraryDocumentOverviewDisplayData> libraryDocumentTable;
	private OverviewLayout<FXLibraryDocumentOverviewDisplayData> overviewLayout;
	private LoadingMask loadingMask;
	private LoadingMask detailsPaneLoadingMask;
	/**
	 * The edit handler reads the table's current selection, not the row the menu was built for.
	 * The menu's onShowing handler selects the clicked row first, so the two match. Only custom
	 * documents are passed on.
	 */
	private final EventHandler<ActionEvent> editEventHandler = new EventHandler<ActionEvent>() {

		@Override
		public void handle(final ActionEvent e) {
			FXLibraryDocumentOverviewDisplayData selectedLibraryDocumentData = FXLibraryDocumentOverview.this.getLibraryDocumentTable().getSelectionModel().getSelectedItem();
			if (isCustomLibraryDocument(selectedLibraryDocumentData)) {

				for (LibraryDocumentOverviewListener listener : FXLibraryDocumentOverview.this.listeners) {
					listener.onLibraryDocumentEdit(selectedLibraryDocumentData);
				}
			}
		}
	};

	/**
	 * Works like the edit handler: it acts on the selected row, which the menu selected when it
	 * opened, and only for custom documents.
	 */
	private final EventHandler<ActionEvent> deleteEventHandler = new EventHandler<ActionEvent>() {

		@Override
		public void handle(final ActionEvent e) {
			FXLibraryDocumentOverviewDisplayData selectedLibraryDocumentData = FXLibraryDocumentOverview.this.getLibraryDocumentTable().getSelectionModel().getSelectedItem();
			if (isCustomLibraryDocument(selectedLibraryDocumentData)) {

				for (LibraryDocumentOverviewListener listener : FXLibraryDocumentOverview.this.listeners) {
					listener.onLibraryDocumentDelete(selectedLibraryDocumentData);
				}
			}
		}
	};



	/**
	 * Only dependencies, styling and padding are set here. No child nodes exist until init runs
	 * through attach.
	 */
	@Inject
	public FXLibraryDocumentOverview(final ViewManager viewManager, final Context context, final AccessManager accessManager, final PreviewBrowserEngine previewBrowserEngine) {
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.context = context;
		this.previewBrowserEngine = previewBrowserEngine;
		getStyleClass().add("control-inner-bg");
		setPadding(new Insets(10));
		setAlignment(Pos.TOP_LEFT);
	}

	/**
	 * This view hosts no sub-views, so attaching or detaching a child always throws
	 * UnsupportedOperationException.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		//Nothing to implement.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		//Nothing to implement.
		throw new UnsupportedOperationException();		
	}


	/**
	 * Builds the table on the first call and caches it. Later calls return the same instance, so
	 * setModel, the layout and the action handlers all work on one table.
	 */
	protected TableView<FXLibraryDocumentOverviewDisplayData> getLibraryDocumentTable() {
		if (libraryDocumentTable == null) {

			//Create factory to create cells showing the title followed by its ICPC2 codes.
			Callback<TableColumn<FXLibraryDocumentOverviewDisplayData, String>, TableCell<FXLibraryDocumentOverviewDisplayData, String>> titleColumnCellFactory =
					(column) -> {

						return new SimpleTooltipCell<FXLibraryDocumentOverviewDisplayData, String>() {

							@Override
							protected String getDisplayText(final String item) {
								// A cell can be rendered before it is bound to a row with an item.
								// Returning null then leaves the cell blank.
								if ((getTableRow() != null) && (getTableRow().getItem() != null)) {
									FXLibraryDocumentOverviewDisplayData libraryDocumentData = getTableRow().getItem();
									StringBuilder titleWithICPC2Codes = new StringBuilder(libraryDocumentData.getTitle());
									// Empty codes are filtered out and duplicates collapse in the
									// set, whose iteration order is not guaranteed. For example,
									// title "Asthma" with codes "R96", "" and "R96" renders as
									// "Asthma (R96)".
									Set<String> icpc2Codes = libraryDocumentData.getIcpc2Codes().stream().filter(code-> StringUtils.isNotEmpty(code)).collect(Collectors.toSet());
									if ( CollectionUtils.isNotEmpty(icpc2Codes)) {
										titleWithICPC2Codes.append(" ");
										titleWithICPC2Codes.append("(");
										titleWithICPC2Codes.append(StringUtils.join(icpc2Codes, ","));
										titleWithICPC2Codes.append(")");
									}
									return titleWithICPC2Codes.toString();
								}
								return null;
							}
						};
					};

					//Create factory to create cells with a tooltip containing the authors full name.
					Callback<TableColumn<FXLibraryDocumentOverviewDisplayData, String>, TableCell<FXLibraryDocumentOverviewDisplayData, String>> authorColumnCellFactory =
							(column) -> {
								return new PermanentTooltipTableCell<FXLibraryDocumentOverviewDisplayData, String>() {

									// One tooltip per cell, reused and given new text whenever the
									// cell shows another row.
									final Tooltip tooltip = new AutoWidthTooltip(200);


									@SuppressWarnings("static-method")
									@Override
									public void updateNonEmpty(final String item) {

										if ((getTableRow() != null) && (getTableRow().getItem() != null)) {
											FXLibraryDocumentOverviewDisplayData displayData = getTableRow().getItem();

											if (displayData.getAuthor() != null) {
												FXPerson author = displayData.getAuthor().getPerson();

												if (author != null) {
													StringBuilder toolTipText = new StringBuilder();
													// The tooltip reads as the localized author label, "
													// : ", then the first and last name. The cell text
													// itself shows only the author's triagram.
													toolTipText.append(I18NUtility.getMessage("library.tooltip.author")).append(" ").append(":").append(" ").//
													append(author.getFirstName()).append(" ").//
													append(author.getLastName());
													tooltip.setText(toolTipText.toString());
													setPermanentTooltip(tooltip);
													setText(displayData.getAuthor().getTriagram());
												}
											} else {
												// Documents without an author are shown as external
												setPermanentTooltip(null);
												setText("EXT");
											}
										} else {
											// A row without an item is rendered as an empty cell.
											updateEmpty();
										}
									}
								};
							};

							//Column title
							PercentageTableColumn<FXLibraryDocumentOverviewDisplayData, String> titleColumn = new PercentageTableColumn<>();
							titleColumn.setText(I18NUtility.getMessage("library.overview.title"));
							// A blank title yields a null cell value. The comparator below sorts
							// such rows after all titled ones.
							titleColumn.setCellValueFactory((CellDataFeatures<FXLibraryDocumentOverviewDisplayData, String> cellData) -> {
								FXLibraryDocumentOverviewDisplayData libraryDocumentData = cellData.getValue();
								if ((libraryDocumentData != null) && StringUtils.isNotBlank(libraryDocumentData.getTitle())) {
									return libraryDocumentData.titleProperty();
								}
								return null;
							});
							titleColumn.setCellFactory(titleColumnCellFactory);
							// Nulls sort last and two nulls compare equal; other titles compare
							// case-insensitively, so "apple" sorts before "Banana".
							titleColumn.setComparator((title1, title2) -> {
								if (title1 == null) {
									return title2 == null ? 0 : 1;
								}
								if (title2 == null) {
									return -1;
								}
								return title1.compareToIgnoreCase(title2);
							});
							titleColumn.setPercentWidth(55);
							// The minimum width keeps the column readable when the table shrinks
							// below its percentage share.
							titleColumn.setMinWidth(FXConstants.PIXELS_90);

							//Column Source
							PercentageTableColumn<FXLibraryDocumentOverviewDisplayData, String> sourceColumn = new PercentageTableColumn<>();
							sourceColumn.setText(I18NUtility.getMessage("library.overview.source"));
							// A blank source gives a null value, shown as an empty cell.
							sourceColumn.setCellValueFactory((CellDataFeatures<FXLibraryDocumentOverviewDisplayData, String> cellData) -> {
								FXLibraryDocumentOverviewDisplayData libraryDocumentData = cellData.getValue();
								if ((libraryDocumentData != null) && StringUtils.isNotBlank(libraryDocumentData.getSource())) {
									return libraryDocumentData.sourceProperty();
								}
								return null;
							});
							sourceColumn.setCellFactory((column) -> {
								return QuaroMexCellFactories.<FXLibraryDocumentOverviewDisplayData, String> createSimpleTooltipCell();
							});
							// A null value sorts after non-null ones; non-null sources compare
							// case-insensitively.
							sourceColumn.setComparator((title1, title2) -> {
								if (title1 == null) {
									return title2 == null ? 0 : 1;
								}
								if (title2 == null) {
									return -1;
								}
								return title1.compareToIgnoreCase(title2);
							});
							sourceColumn.setPercentWidth(55);
							sourceColumn.setMinWidth(FXConstants.PIXELS_90);


							//Column Author
							PercentageTableColumn<FXLibraryDocumentOverviewDisplayData, String> authorColumn = new PercentageTableColumn<>();
							authorColumn.setText(I18NUtility.getMessage("library.overview.author"));
							// A document without an author gets a fresh "EXT" property. The column
							// then sorts such documents among the rest and shows them as external,
							// matching the cell factory's fallback text.
							authorColumn.setCellValueFactory((CellDataFeatures<FXLibraryDocumentOverviewDisplayData, String> cellData) -> {
								FXLibraryDocumentOverviewDisplayData libraryDocumentData = cellData.getValue();
								if ( (libraryDocumentData != null) && (libraryDocumentData.getAuthor() != null) ) {
									return libraryDocumentData.getAuthor().triagramProperty();
								}
								return new SimpleStringProperty("EXT");
							});
							authorColumn.setCellFactory(authorColumnCellFactory);
							authorColumn.setPercentWidth(20);
							authorColumn.setMinWidth(FXConstants.PIXELS_90);

							PercentageTableView<FXLibraryDocumentOverviewDisplayData> libraryDocumentTable = new PercentageTableView<>();
							// The order in this array is the display order: title, source, author.
							libraryDocumentTable.getColumns().addAll(Arrays.<TableColumn<FXLibraryDocumentOverviewDisplayData, ?>>asList(new PercentageTableColumn[] {
									titleColumn,
									sourceColumn,
									authorColumn}));

							// The placeholder appears whenever the item list is empty, including
							// after setModel receives null or an empty list.
							Label placeholder = new Label();
							placeholder.setText(I18NUtility.getMessage("application.table.empty.message"));
							libraryDocumentTable.setPlaceholder(placeholder);

							//Row factory
							libraryDocumentTable.setRowFactory(new Callback<TableView<FXLibraryDocumentOverviewDisplayData>, TableRow<FXLibraryDocumentOverviewDisplayData>>() {

								@Override
								public TableRow<FXLibraryDocumentOverviewDisplayData> call(final TableView<FXLibraryDocumentOverviewDisplayData> table) {
									return new TableRowBase<FXLibraryDocumentOverviewDisplayData>() {

										@Override
										protected void updateNonEmpty(final FXLibraryDocumentOverviewDisplayData param) {

											if (isCustomLibraryDocument(param)) {
												ContextMenu menu = buildContextMenu(param);
												// Right-clicking a row does not itself select it.
												// Selecting the row as the menu opens makes the edit
												// and delete handlers, which read the selection, act
												// on this row.
												menu.setOnShowing(new EventHandler<WindowEvent>() {

													@Override
													public void handle(final WindowEvent event) {
														if (param != null) {
															getTableView().getSelectionModel().select(param);
														}
													}
												});
												setContextMenu(menu);
											} else {
												setContextMenu(null);
											}
										}

									};
								}
							});
							// The field is assigned only after all columns, the placeholder and
							// the row factory are set, so no caller ever sees a partly configured
							// table.
							this.libraryDocumentTable = libraryDocumentTable;
		}
		return libraryDocumentTable;

	}

	@Override
	public void attach() {
		// init runs first, so the children exist before the view manager places this node. The
		// details pane is attached afterwards.
		init();
		viewManager.attach(this, ViewLocation.LIBRARY_SEARCH);
		getLibraryDocumentOverviewDetailsPane().attach();
	}

	@Override
	public void detach() {
		// detach leaves the children in place, so a later attach finds them and skips rebuilding
		// and reloading.
		viewManager.detach(this, ViewLocation.LIBRARY_SEARCH);
		getLibraryDocumentOverviewDetailsPane().detach();
	}

	@Override
	public void done() {
		// Ends a loading phase: it re-enables the view and hides both masks, even if only one of
		// them was shown.
		setDisable(false);
		hideLoadingMask();
		getDetailsPaneLoadingMask().hideMask();
	}

	@Override
	public void addListener(final LibraryDocumentOverviewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LibraryDocumentOverviewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onLibraryDocumentDelete(final FXCustomLibraryDocument customLibraryDocument) {
		// Relays the details pane's delete request to the overview listeners.
		listeners.forEach(l -> l.onLibraryDocumentDelete(customLibraryDocument));

	}

	@Override
	public void setModel(final List<FXLibraryDocumentOverviewDisplayData> items) {
		// The table is cleared before adding, so it holds exactly the given list; null leaves it
		// empty. A non-empty list starts with its first row selected.
		TableView<FXLibraryDocumentOverviewDisplayData> libraryDocumentTable = getLibraryDocumentTable();
		libraryDocumentTable.getItems().clear();
		if (items != null) {
			libraryDocumentTable.getItems().addAll(items);
			if (!items.isEmpty()) {
				libraryDocumentTable.getSelectionModel().selectFirst();
			}
		}
	}

	@Override
	public void setSelectedDocument(final FXLibraryDocumentData libraryDocumentData) {
		// Only the details pane changes here; the table selection is left as it is.
		getLibraryDocumentOverviewDetailsPane().setModel(libraryDocumentData);
	}

	@Override
	public void showLoadingMask() {
		getLoadingMask().showMask();
	}

	/**
	 * Built once. The details pane and its own mask share a StackPane, so the details mask covers
	 * only the details area and not the table.
	 */
	private OverviewLayout<FXLibraryDocumentOverviewDisplayData> getOverviewLayout() {
		if (overviewLayout == null) {
			TableView<FXLibraryDocumentOverviewDisplayData> libraryDocumentTable = getLibraryDocumentTable();

			StackPane detailsStackPane = new StackPane();
			detailsStackPane.getChildren().addAll(
					getLibraryDocumentOverviewDetailsPane(),
					getDetailsPaneLoadingMask());

			OverviewLayout<FXLibraryDocumentOverviewDisplayData> overviewLayout = new OverviewLayout<>(libraryDocumentTable,
					detailsStackPane,
					libraryDocument -> {
						listeners.forEach(l -> l.onLibraryDocumentSelect(libraryDocument));
						return null;
					});
			overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
			overviewLayout.setPaddingToTableView(SEARCH_ROW_HEIGHT_EM, LengthUnit.EM);
			this.overviewLayout = overviewLayout;
		}
		return overviewLayout;
	}

	/**
	 * Replaces the cached layout. If this is called before init, init adds the supplied layout
	 * instead of building one.
	 */
	protected void setOverviewLayout(final OverviewLayout<FXLibraryDocumentOverviewDisplayData> overviewLayout) {
		this.overviewLayout = overviewLayout;
	}



	@Override
	public void hideLoadingMask() {
		getLoadingMask().hideMask();
	}

	/**
	 * This mask is separate from the main one, so a details reload can block the details area
	 * while the table stays usable.
	 */
	protected LoadingMask getDetailsPaneLoadingMask() {
		if (detailsPaneLoadingMask == null) {
			detailsPaneLoadingMask = new LoadingMask();
		}
		return detailsPaneLoadingMask;
	}

	@Override
	public void showDetailsPaneLoadingMask() {
		getDetailsPaneLoadingMask().showMask();

	}

	@Override
	public void onLibraryDocumentEdit(final FXCustomLibraryDocument customLibraryDocument) {
		listeners.forEach(l -> l.onLibraryDocumentEdit(customLibraryDocument));
	}

	/**
	 * Both items are always added; their visibility decides what the user sees. Each item needs a
	 * custom document, a status other than OFFLINE and the matching MEDICAL_COMMUNICATION
	 * permission: UPDATE for edit, DELETE for delete. These checks run when the row builds the
	 * menu, not when the menu opens.
	 */
	final ContextMenu buildContextMenu(final FXLibraryDocumentOverviewDisplayData displayData) {
		ContextMenu actionMenu = new ContextMenu();
		boolean canShowItems = isCustomLibraryDocument(displayData) && (context.getStatus() != Status.OFFLINE);

		MenuItem editMenuItem = new MenuItem(I18NUtility.getMessage("treatments.rightclick.edit"));
		editMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
		editMenuItem.setOnAction(editEventHandler);
		editMenuItem.setVisible(canShowItems &&
				accessManager.hasAccess(new AccessAttributesBuilder().
						moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).
						crudTypes(CRUDType.UPDATE).
						build()));

		MenuItem deleteMenuItem = new MenuItem(I18NUtility.getMessage("treatments.rightclick.delete"));
		deleteMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
		deleteMenuItem.setOnAction(deleteEventHandler);
		deleteMenuItem.setVisible(canShowItems &&
				accessManager.hasAccess(new AccessAttributesBuilder().
						moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).
						crudTypes(CRUDType.DELETE).
						build()));

		actionMenu.getItems().addAll(editMenuItem, deleteMenuItem);

		return actionMenu;
	}

	@Override
	public void onLibraryDocumentOpen(final FXLibraryDocumentData libraryDocumentData) {
		listeners.forEach(l -> l.onLibraryDocumentOpen(libraryDocumentData));

	}
	@Override
	public void selectLanguageButton(final Language language) {
		// The toggle buttons are keyed by the language's name.
		getLanguageToggleBox().selectLanguageButton(language.getName());
	}

	public LanguageToggleBox getLanguageToggleBox() {
		if (languageToggleBox == null) {
			LanguageToggleBox languageToggleBox = new LanguageToggleBox();
			// The toggle reports a string that Language.valueOf turns back into an enum constant.
			// A string that matches no constant name makes valueOf throw IllegalArgumentException.
			languageToggleBox.setOnAction((languageString) -> {
				listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString)));
			});
			this.languageToggleBox = languageToggleBox;
		}
		return languageToggleBox;
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	protected FXLibraryDocumentOverviewDetailsPane getLibraryDocumentOverviewDetailsPane() {
		if (libraryDocumentOverviewDetailsPane == null) {
			// Registering this view as the pane's listener routes the pane's edit, delete and open
			// events through the relay methods to the overview listeners.
			libraryDocumentOverviewDetailsPane = new FXLibraryDocumentOverviewDetailsPane(accessManager, context, previewBrowserEngine);
			libraryDocumentOverviewDetailsPane.addListener(this);
		}
		return libraryDocumentOverviewDetailsPane;
	}

	protected void init() {
		// The children are empty only on the first call, so the screen is built and documents are
		// loaded once even across repeated attach calls. In the addAll, the layout goes first, the
		// search bar over it, and the loading mask last, so the mask covers everything.
		if (getChildren().isEmpty()) {

			GridPane searchBoxContainer = buildSearchBoxContainer();
			getChildren().addAll(getOverviewLayout(), searchBoxContainer, getLoadingMask());
			// Listeners added after this point miss the initial load request.
			for (LibraryDocumentOverviewListener listener : listeners) {
				listener.loadLibraryDocuments();
			}

		}

	}

	protected TextField getSearchField() {
		if (searchField == null) {

			TextField searchField = new TextField();
			searchField.setMinHeight(FXConstants.PIXELS_24);
			// Each text change sends the full current text to every listener, so each keystroke
			// triggers its own search request.
			searchField.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(final ObservableValue<? extends String> paramObservableValue, final String oldVal, final String newVal) {

					for (LibraryDocumentOverviewListener l : FXLibraryDocumentOverview.this.listeners) {
						l.onDocumentSearch(newVal);
					}

				}
			});

			// Lets the field take the remaining width of the filter row, between the label and the
			// language toggle.
			HBox.setHgrow(searchField, Priority.ALWAYS);
			this.searchField = searchField;
		}
		return searchField;
	}

	private GridPane buildSearchBoxContainer() {

		ColumnConstraints leftColumn = new ColumnConstraints();
		leftColumn.setPercentWidth(50);

		ColumnConstraints rightColumn = new ColumnConstraints();
		rightColumn.setPercentWidth(50);

		Label searchLabel = new Label(I18NUtility.getMessage("library.overview.search"));

		final HBox filterBox = new HBox(searchLabel, getSearchField(), getLanguageToggleBox());
		// The spacing is given in ems and scaled to the screen, so it grows with the display
		// scale.
		filterBox.setSpacing(FXTools.scaleEmsToScreen(0.417));
		filterBox.setAlignment(Pos.CENTER_LEFT);

		// Two equal columns: the filter row fills the left half and an empty label holds the right
		// half.
		GridPane pane = new GridPane();
		pane.setHgap(FXConstants.PIXELS_5);
		pane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_5));
		pane.setMaxHeight(FXConstants.PIXELS_24);
		pane.getColumnConstraints().addAll(leftColumn, rightColumn);
		pane.addRow(0, filterBox, new Label());

		// Focus is requested later because the field is not yet in a scene when this method
		// returns. The deferred call runs after init has added the pane.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				getSearchField().requestFocus();

			}
		});

		return pane;
	}

	/**
	 * A document counts as custom when it has a custom document id. Only such documents get the
	 * edit and delete actions in the table.
	 */
	final boolean isCustomLibraryDocument(final FXLibraryDocumentOverviewDisplayData overviewDisplayData) {
		return overviewDisplayData.getCustomDocumentId() != null;
	}

}
