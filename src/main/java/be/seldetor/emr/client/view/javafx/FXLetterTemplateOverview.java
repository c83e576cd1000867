/*
 * Shows letter templates in a table, with a details pane that previews the selected template in an
 * embedded browser and a filter bar holding a search field and a language toggle. Widgets are
 * built lazily by their getters. attach() runs init() to stack the layout, filter bar and loading
 * mask, then registers the view; detach() releases the browser first. Table selection (debounced),
 * search text, language choice and the copy, edit and delete actions are all forwarded to
 * registered listeners. Data comes back through setModel, setSelectedLetterTemplate, done and
 * disable, and the browser view is created on the first preview and reused until close().
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LetterTemplateOverview;
import be.seldetor.emr.client.view.LetterTemplateOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

/**
 * Only one instance exists, so init() and the lazy getters must tolerate being reached again on
 * every attach.
 */
@Singleton
public class FXLetterTemplateOverview extends StackPane implements LetterTemplateOverview, PreviewBrowserListener {

	final ViewManager viewManager;

	final AccessManager accessManager;

	private final PreviewBrowserEngine previewBrowserEngine;

	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
	 * added twice.
	 */
	private final Collection<LetterTemplateOverviewListener> listeners = new LinkedHashSet<>();

	/**
	 * Created eagerly because close(), updateContent() and the details pane all reach it, in
	 * whatever order they run.
	 */
	private final ScrollPane contentScrollPane = new ScrollPane();

	/**
	 * Built once in the constructor and shared by the buttons and the context menus.
	 */
	private final AccessAttributes createAccessAttributes;

	final AccessAttributes updateAccessAttributes;

	final AccessAttributes deleteAccessAttributes;

	private Label titleLabel;

	private OverviewLayout<FXLetterTemplate> overviewLayout;

	private LanguageToggleBox languageToggleBox;

	private TableView<FXLetterTemplate> letterTemplateTable;

	/**
	 * Stays null until the first template is previewed; close() sets it back to null so the next
	 * preview fetches a fresh view from the engine.
	 */
	private BrowserView browserView;

	private LoadingMask loadingMask;

	private Button copyButton;

	private Button editButton;

	private Button deleteButton;

	private IconTextField searchField;

	@Inject
	public FXLetterTemplateOverview(final ViewManager viewManager, final AccessManager accessManager,
			final PreviewBrowserEngine previewBrowserEngine) {
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.previewBrowserEngine = previewBrowserEngine;

		createAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
				.crudTypes(CRUDType.CREATE).build();
		updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
				.crudTypes(CRUDType.UPDATE).build();
		deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
				.crudTypes(CRUDType.DELETE).build();

		setAlignment(Pos.TOP_CENTER);
	}

	/**
	 * Does nothing when no browser was created, so a second call has no effect; otherwise it
	 * unhooks the view from the scroll pane, clears the engine's content and closes the browser.
	 */
	public void close() {
		if (browserView != null) {
			contentScrollPane.setContent(null);
			previewBrowserEngine.clearContent();
			browserView.getBrowser().close();
			browserView = null;
		}
	}

	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().hideMask();
		getLetterTemplateTable().requestFocus();
	}

	@Override
	public void disable() {
		setDisable(true);
		getLoadingMask().showMask();
	}

	/**
	 * This view has no child slots, so any attempt to nest a subview fails immediately.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init() runs first so the view already has its children when the view manager places it.
		init();
		viewManager.attach(this, ViewLocation.LETTER_TEMPLATE_OVERVIEW);
	}

	@Override
	public void detach() {
		// The browser is closed before the view is detached, so no preview outlives the view.
		close();
		viewManager.detach(this, ViewLocation.LETTER_TEMPLATE_OVERVIEW);
	}

	@Override
	public void addListener(final LetterTemplateOverviewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LetterTemplateOverviewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(final List<FXLetterTemplate> letterTemplates) {
		// Passing the same list instance already shown is ignored by identity, which leaves the
		// details pane as it is; any other list resets the details pane and copies its elements
		// into the table's own list.
		if (getLetterTemplateTable().getItems() == letterTemplates) {
			return;
		}

		getOverviewLayout().resetDetailsPaneLayout();
		getLetterTemplateTable().getItems().setAll(letterTemplates);
	}

	@Override
	public void showLoadingMask() {
		getLoadingMask().showMask();
	}

	@Override
	public void selectLanguageButton(final Language language) {
		// A null language is passed on as a null name rather than rejected.
		String languageName = (language != null) ? language.getName() : null;
		getLanguageToggleBox().selectLanguageButton(languageName);
	}

	@Override
	public void setSelectedLetterTemplate(final FXLetterTemplate selectedLetterTemplate) {
		// The preview is updated directly; the selection that follows also reaches the layout
		// callback, which notifies listeners after the debounce.
		updateDetailsPane(selectedLetterTemplate);
		getLetterTemplateTable().getSelectionModel().select(selectedLetterTemplate);
	}

	@Override
	public FXLetterTemplate getSelectedRecord() {
		return getLetterTemplateTable().getSelectionModel().getSelectedItem();
	}

	/**
	 * The layout wires the table to the details pane, and its selection callback shares one
	 * PauseTransition. Each selection replaces the finish handler and restarts the pause, so only
	 * the last selection inside 500 ms reaches listeners. For example, picking A at 0 ms and B at
	 * 200 ms notifies only B, at 700 ms. The callback returns null because the layout takes a
	 * function.
	 */
	final OverviewLayout<FXLetterTemplate> getOverviewLayout() {
		if (overviewLayout == null) {
			// Selection changes are debounced before listeners are notified
			PauseTransition debounce = new PauseTransition(Duration.millis(500));
			OverviewLayout<FXLetterTemplate> overviewLayout = new OverviewLayout<>(getLetterTemplateTable(),
					buildLetterTemplateDetailsPane(), selected -> {
						debounce.setOnFinished(finished -> listeners.forEach(l -> l.onLetterTemplateSelected(selected)));
						debounce.playFromStart();
						return null;
					});
			overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
			this.overviewLayout = overviewLayout;
		}
		return overviewLayout;
	}

	/**
	 * The empty-children check keeps repeated attaches from adding the nodes twice. In stacking
	 * order the filter bar overlays the layout, and the mask sits on top and stays shown until
	 * done().
	 */
	protected void init() {
		if (getChildren().isEmpty()) {
			getChildren().addAll(getOverviewLayout(), buildFilterPane(), getLoadingMask());
			showLoadingMask();
		}
	}

	/**
	 * Two equal columns place the search field and language toggle in the left half, with an empty
	 * label in the right. Because the bar overlays the table in the StackPane, its height is
	 * pushed to the table as top padding, so a 40 px bar gives 40 px of padding and no rows are
	 * hidden beneath it.
	 */
	private GridPane buildFilterPane() {
		GridPane filterPane = new GridPane();
		filterPane.setHgap(FXConstants.PIXELS_10);
		filterPane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));
		filterPane.setMaxHeight(FXTools.scaleEmsToScreen(2));

		ColumnConstraints cc1 = new ColumnConstraints();
		cc1.setPercentWidth(50);
		ColumnConstraints cc2 = new ColumnConstraints();
		cc2.setPercentWidth(50);

		filterPane.getColumnConstraints().addAll(cc1, cc2);

		HBox searchWrapper = new HBox(FXConstants.PIXELS_12);
		searchWrapper.getChildren().addAll(getSearchField(), getLanguageToggleBox());

		HBox.setHgrow(getSearchField(), Priority.ALWAYS);

		filterPane.addRow(0, searchWrapper, new Label());

		filterPane.heightProperty().addListener((observable, oldValue, newValue) -> {
			getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX);
		});

		return filterPane;
	}

	/**
	 * Built once with four percentage columns: size icon 5, title 40, date 10 and author 10.
	 * Title, date and author have minimum pixel widths so narrow windows don't crush them.
	 */
	private TableView<FXLetterTemplate> getLetterTemplateTable() {
		if (letterTemplateTable == null) {
			PercentageTableColumn<FXLetterTemplate, LetterTemplateSize> sizeColumn = new PercentageTableColumn<>();
			sizeColumn.setCellValueFactory(cellData -> cellData.getValue().sizeProperty());
			sizeColumn.setCellFactory(column -> new TableCellBase<FXLetterTemplate, LetterTemplateSize>() {
				@Override
				public void updateNonEmpty(final LetterTemplateSize size) {
					// Cells are reused across rows, so both size classes are removed before one is
					// added. Without that, a reused cell would keep the previous row's icon; sizes
					// other than A4 and PRESCRIPTION get no class.
					getStyleClass().removeAll("documentA4", "documentDL");
					if (LetterTemplateSize.A4 == size) {
						getStyleClass().addAll("documentA4");
					} else if (LetterTemplateSize.PRESCRIPTION == size) {
						getStyleClass().addAll("documentDL");
					}

				}

				@Override
				public void updateEmpty() {
					super.updateEmpty();
					// An emptied cell also drops its size class so blank rows show no icon.
					getStyleClass().removeAll("documentA4", "documentDL");
				}
			});
			sizeColumn.setPercentWidth(5);

			PercentageTableColumn<FXLetterTemplate, String> titleColumn = new PercentageTableColumn<>();
			titleColumn.setText(I18NUtility.getMessage("letterstemplates.overview.title"));
			titleColumn.setCellValueFactory(cellData -> {
				FXLetterTemplate letterTemplate = cellData.getValue();
				if (letterTemplate != null) {
					return letterTemplate.titleProperty();
				}
				return null;
			});
			titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			titleColumn.setPercentWidth(40);
			titleColumn.setMinWidth(FXConstants.PIXELS_50);

			PercentageTableColumn<FXLetterTemplate, Date> dateColumn = new PercentageTableColumn<>();
			dateColumn.setText(I18NUtility.getMessage("letterstemplates.overview.date"));
			dateColumn.setCellValueFactory(cellData -> {
				FXLetterTemplate letterTemplate = cellData.getValue();
				if (letterTemplate != null) {
					return letterTemplate.lastModificationDateProperty();
				}
				return null;
			});
			dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
			dateColumn.setPercentWidth(10);
			dateColumn.setMinWidth(FXConstants.PIXELS_70);

			PercentageTableColumn<FXLetterTemplate, FXUser> authorColumn = new PercentageTableColumn<>();
			authorColumn.setText(I18NUtility.getMessage("letterstemplates.overview.author"));
			authorColumn.setCellValueFactory(cellData -> {
				FXLetterTemplate letterTemplate = cellData.getValue();
				if (letterTemplate != null) {
					return letterTemplate.authorProperty();
				}
				return null;
			});
			authorColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleAuthorCell());
			authorColumn.setComparator(QuaroMexCellFactories.getSimpleAuthorCellComparator());
			authorColumn.setPercentWidth(10);
			authorColumn.setMinWidth(FXConstants.PIXELS_50);

			PercentageTableView<FXLetterTemplate> tableView = new PercentageTableView<>();
			tableView.getColumns()
					.addAll(Arrays.asList(sizeColumn, titleColumn, dateColumn, authorColumn));
			tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

			// Each non-empty row update builds a new context menu bound to that row's template.
			tableView.setRowFactory(tableView1 -> new TableRowBase<FXLetterTemplate>() {
				@Override
				protected void updateNonEmpty(final FXLetterTemplate letterTemplate) {
					ContextMenu menu = new ContextMenu();

					MenuItem editMenuItem = buildMenuItem("lettertemplates.rightclick.edit", "ui-icon-edit",
							editEventHandler);
					MenuItem deleteMenuItem = buildMenuItem("lettertemplates.rightclick.delete", "ui-icon-delete",
							deleteEventHandler);
					MenuItem copyMenuItem = buildMenuItem("lettertemplates.rightclick.copy", "ui-icon-copy",
							copyEventHandler);

					// Copy is disabled rather than hidden when create access is missing, whereas
					// the detail buttons are hidden.
					viewManager.applyAccessAttributes(copyMenuItem, getCreateAccessAttributes(),
							ViewAccessAction.DISABLE);
					// Edit and delete are allowed only for templates whose author type is USER and
					// when the user has the matching access, so every template must carry an
					// author.
					editMenuItem.setDisable(!UserType.USER.equals(letterTemplate.getAuthor().getType()) ||
							!accessManager.hasAccess(updateAccessAttributes));
					deleteMenuItem.setDisable(!UserType.USER.equals(letterTemplate.getAuthor().getType()) ||
							!accessManager.hasAccess(deleteAccessAttributes));

					menu.getItems().addAll(editMenuItem, deleteMenuItem, copyMenuItem);
					// The menu handlers act on the table selection, so the right-clicked row is
					// selected as the menu opens; otherwise they would act on whatever row was
					// selected before.
					menu.setOnShowing(new EventHandler<WindowEvent>() {
						@Override
						public void handle(final WindowEvent arg0) {
							getTableView().getSelectionModel().select(letterTemplate);
						}
					});
					setContextMenu(menu);
				}
			});

			this.letterTemplateTable = tableView;
		}
		return letterTemplateTable;
	}

	/**
	 * The selection is read when the action fires; with nothing selected, listeners receive null.
	 */
	final EventHandler<ActionEvent> copyEventHandler = action -> {
		FXLetterTemplate selectedItem = getLetterTemplateTable().getSelectionModel().getSelectedItem();
		listeners.forEach(l -> l.onLetterTemplateCopy(selectedItem));
	};

	final EventHandler<ActionEvent> editEventHandler = action -> {
		FXLetterTemplate selectedItem = getLetterTemplateTable().getSelectionModel().getSelectedItem();
		listeners.forEach(l -> l.onLetterTemplateEdit(selectedItem));
	};

	final EventHandler<ActionEvent> deleteEventHandler = action -> {
		FXLetterTemplate selectedItem = getLetterTemplateTable().getSelectionModel().getSelectedItem();
		listeners.forEach(l -> l.onLetterTemplateDelete(selectedItem));
	};

	/**
	 * The image path is passed to FXTools.getLabel to build the item's graphic.
	 */
	final MenuItem buildMenuItem(final String messageKey, final String imagePath,
			final EventHandler<ActionEvent> eventHandler) {
		MenuItem menuItem = new MenuItem(I18NUtility.getMessage(messageKey));
		menuItem.setGraphic(FXTools.getLabel(imagePath));
		menuItem.setOnAction(eventHandler);
		return menuItem;
	}

	/**
	 * The old preview is always cleared first; a null template leaves the pane blank.
	 */
	private void updateDetailsPane(final FXLetterTemplate letterTemplate) {
		clean();
		if (letterTemplate != null) {
			updateContent(letterTemplate);
		}
	}

	/**
	 * The browser is sent to a blank page and the engine content cleared so the old preview
	 * doesn't linger. The title is unbound before setText because setting a bound property throws.
	 */
	private void clean() {
		if (browserView != null) {
			browserView.getBrowser().navigation().loadUrl("about:blank");
			previewBrowserEngine.clearContent();
		}
		Label titleLabel = getTitleLabel();
		titleLabel.textProperty().unbind();
		titleLabel.setText(null);
	}

	private void updateContent(final FXLetterTemplate letterTemplate) {
		// This uses the field directly, which relies on clean() having created it through
		// getTitleLabel().
		titleLabel.textProperty().bind(letterTemplate.titleProperty());
		// The buttons are disabled for non-USER authors; their access check was applied once, as
		// HIDE, when they were created.
		getEditButton().setDisable(letterTemplate.getAuthor().getType() != UserType.USER);
		getDeleteButton().setDisable(letterTemplate.getAuthor().getType() != UserType.USER);

		// On first use the view starts fully transparent and is revealed 300 ms after the main
		// frame finishes loading, with the transition started on the JavaFX thread. Later loads
		// reuse the visible view without this fade, and the listener captures the local view so it
		// keeps referring to this instance.
		if (browserView == null) {
			browserView = previewBrowserEngine.getBrowserView(this);
			browserView.setOpacity(0);
			contentScrollPane.setContent(browserView);
			browserView.getStyleClass().add("overview-details-pane-whitebg");
			BrowserView view = browserView;
			view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
				if (event.frame().isMain()) {
					PauseTransition revealDelay = new PauseTransition(Duration.millis(300));
					revealDelay.setOnFinished(finished -> view.setOpacity(1));
					Platform.runLater(revealDelay::play);
				}
			});
		}
		// The engine turns the template into a URL that the browser then loads.
		browserView.getBrowser().navigation().loadUrl(previewBrowserEngine.buildDocument(letterTemplate));
		StackPane.setAlignment(browserView, Pos.TOP_LEFT);
		// Every new template starts scrolled to the top.
		contentScrollPane.setVvalue(0);
	}

	private Label getTitleLabel() {
		if (titleLabel == null) {
			Label label = new Label();
			label.getStyleClass().add("module-title");
			titleLabel = label;
		}
		return titleLabel;
	}

	/**
	 * The title label sits on top, the scrolling preview in the centre, and the copy, edit and
	 * delete buttons at the bottom right, each wrapped in a ClipContainer.
	 */
	private Node buildLetterTemplateDetailsPane() {
		Label titleLabel = getTitleLabel();

		BorderPane detailsPane = new BorderPane();
		detailsPane.getStyleClass().add("overview-details-contentspane");
		detailsPane.setTop(titleLabel);
		HBox.setHgrow(titleLabel, Priority.ALWAYS);

		detailsPane.setCenter(contentScrollPane);
		contentScrollPane.setFitToHeight(true);
		contentScrollPane.setFitToWidth(true);
		contentScrollPane.getStyleClass().add("overview-details-scrollpane");
		contentScrollPane.setPadding(new Insets(0, 0, 0, 0));

		HBox bottomBox = new HBox(FXConstants.PIXELS_10);
		bottomBox.setAlignment(Pos.BOTTOM_RIGHT);
		bottomBox.getChildren().addAll(
				new ClipContainer(getCopyButton()),
				new ClipContainer(getEditButton()),
				new ClipContainer(getDeleteButton()));
		detailsPane.setBottom(bottomBox);

		return detailsPane;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	private LanguageToggleBox getLanguageToggleBox() {
		if (languageToggleBox == null) {
			LanguageToggleBox languageToggleBox = new LanguageToggleBox();
			// The toggle reports a string that must match a Language constant name, or valueOf
			// throws before any listener is called.
			languageToggleBox.setOnAction(languageString -> listeners
					.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString))));
			languageToggleBox.setMinWidth(FXTools.scaleEmsToScreen(8));
			this.languageToggleBox = languageToggleBox;
		}
		return languageToggleBox;
	}

	private Button getCopyButton() {
		if (copyButton == null) {
			copyButton = buildOverviewActionButton("copy-button", "letterstemplates.details.copy.mouseover",
					copyEventHandler);
			// The copy button is hidden outright when create access is missing.
			viewManager.applyAccessAttributes(copyButton, getCreateAccessAttributes(), ViewAccessAction.HIDE);
		}
		return copyButton;
	}

	private Button getEditButton() {
		if (editButton == null) {
			editButton = buildOverviewActionButton("edit-button", "letterstemplates.details.edit.mouseover",
					editEventHandler);
			viewManager.applyAccessAttributes(editButton, getUpdateAccessAttributes(), ViewAccessAction.HIDE);
		}
		return editButton;
	}

	private Button getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = buildOverviewActionButton("delete-button", "letterstemplates.details.delete.mouseover",
					deleteEventHandler);
			viewManager.applyAccessAttributes(deleteButton, getDeleteAccessAttributes(), ViewAccessAction.HIDE);
		}
		return deleteButton;
	}

	/**
	 * Builds a 30 by 30 icon button whose look comes from the shared style class plus the given
	 * one, with a localized tooltip.
	 */
	private Button buildOverviewActionButton(final String styleClass, final String mouseOverKey,
			final EventHandler<ActionEvent> eventHandler) {
		Button button = new Button();
		button.getStyleClass().addAll("overview-action-button", styleClass);
		button.setCursor(Cursor.HAND);
		button.setOnAction(eventHandler);
		button.setPrefHeight(FXConstants.PIXELS_30);
		button.setPrefWidth(FXConstants.PIXELS_30);
		button.setTooltip(new Tooltip(I18NUtility.getMessage(mouseOverKey)));
		return button;
	}

	final AccessAttributes getCreateAccessAttributes() {
		return createAccessAttributes;
	}

	private AccessAttributes getUpdateAccessAttributes() {
		return updateAccessAttributes;
	}

	private AccessAttributes getDeleteAccessAttributes() {
		return deleteAccessAttributes;
	}

	private IconTextField getSearchField() {
		if (searchField == null) {
			IconTextField searchField = new IconTextField();
			searchField.setPromptText(I18NUtility.getMessage("documents.search"));
			// Every text change, including clearing the field, is sent to listeners with the new
			// text.
			searchField.textProperty().addListener((observable, oldVal, newVal) -> listeners
					.forEach(l -> l.onDocumentSearch(newVal)));
			searchField.setOnKeyReleased(keyEvent -> {
				// Enter opens the selected template for editing and does nothing when no row is
				// selected.
				if (keyEvent.getCode() == KeyCode.ENTER) {
					FXLetterTemplate template = getLetterTemplateTable().getSelectionModel().getSelectedItem();
					if (template != null) {
						listeners.forEach(l -> l.onLetterTemplateEdit(template));
					}
				}
			});
			// The id is set on the inner text field, not on the wrapper.
			searchField.getTextField().setId("DOCUMENTS_SEARCHFIELD");
			searchField.setPrefWidth(FXTools.scaleEmsToScreen(100));
			this.searchField = searchField;
		}
		return searchField;
	}

}
