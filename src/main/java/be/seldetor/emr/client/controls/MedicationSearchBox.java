/*
 * Provides a medication search box: a text field with an icon button, five include-filter toggle
 * buttons, and a popup tree of hierarchy items. Every user edit of the text is sent to a
 * caller-supplied consumer. In BCFI mode that is the BCFI search consumer, which gets the raw
 * text. Otherwise it is the medication search consumer, which gets a quick-search record holding
 * the text and the five flags. Callers load the tree with setHierarchyItems, then pass each search
 * answer to setSearchResults as a list of hyr values; matching branches are expanded, filtered and
 * highlighted, and the popup opens. Picking a node reports its hyr, puts its title in the field
 * and hides the popup. Listeners are detached around every programmatic change so that filling the
 * field or resetting the tree never re-triggers a search or a selection callback.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.javafx.controls.FilterableTreeItem;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.TreeCellBase;
import be.seldetor.javafx.controls.TreeItemPredicate;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This custom control is used for Medication search. It consists of a textfield and toggle buttons.
 * When BCFI mode is enabled, it shows a popup with a hierarchy for searching a medication in the BCFI.
 */
public class MedicationSearchBox extends VBox {
	
	/**
	 * Minimum search-field height in ems; it is applied last in getSearchField, so it replaces the
	 * earlier 1.666 em minimum.
	 */
	protected static final double TEXT_FIELD_HEIGHT = 2.33;
	/**
	 * Preferred width of the popup tree in ems, scaled to screen pixels when the tree is built.
	 */
	private static final double TREE_VIEW_WIDTH = 33.0;
	
	/**
	 * Drives the prompt text, the button tooltips, the filter tooltip and the active-filter label;
	 * each of these rebinds or refreshes when it changes.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

	/**
	 * Kept equal to the field text by a bidirectional binding; the quick-search record reads it,
	 * and the filter label box is hidden while it is empty.
	 */
	private final StringProperty searchTermProperty = new SimpleStringProperty("");
	/**
	 * The five include flags all start true and are bound both ways to the toggle buttons; they
	 * feed the quick-search record, the saved filters and the active-filter label.
	 */
	private final BooleanProperty includePackagesProperty = new SimpleBooleanProperty(true);
	private final BooleanProperty includeVosProperty = new SimpleBooleanProperty(true);
	private final BooleanProperty includeMagistralProperty = new SimpleBooleanProperty(true);
	private final BooleanProperty includeOtcProperty = new SimpleBooleanProperty(true);
	private final BooleanProperty includeMyMedicationProperty = new SimpleBooleanProperty(true);
	/**
	 * Width in ems, fixed by the constructor argument: 15 in BCFI-only mode, 33.333 otherwise.
	 */
	private final double searchFieldWidth;
	
	/**
	 * When true, searches go to the BCFI consumer, the filter buttons are hidden and the icon
	 * shows the "-s" style class.
	 */
	private final BooleanProperty bcfiMode = new SimpleBooleanProperty(false);
	/**
	 * When true, clicking the icon no longer toggles the mode, so the box stays in BCFI mode.
	 */
	private final BooleanProperty bcfiOnlyMode = new SimpleBooleanProperty(false);
	
	/**
	 * Maps every loaded hierarchy item to its tree node so isVisible can find the node's parent
	 * and expanded state; setHierarchyItems rebuilds it, and a repeated item keeps only its last
	 * node.
	 */
	private final Map<HierarchyItem, TreeItem<HierarchyItem>> hierarchyItemTreeItemMap = new HashMap<>();
	private IconTextField searchField;
	/**
	 * Popup containing the hierarchy treeview
	 */
	private Popup popup;
	/**
	 * TreeView to display the hierarchy of the search results
	 */
	private TreeView<HierarchyItem> hierarchyTreeView;
	/**
	 * The medication selected in the hierarchy TreeView.
	 */
	private HierarchyItem selectedItem;
	/**
	 * Shows which filters are active; its text is rebuilt whenever a flag or the language changes.
	 */
	private TextFlow activeFiltersLabel;
	private PermanentTooltipButton filtersTooltip;
	private ToggleButton packageFilterButton;
	private ToggleButton vosFilterButton;
	private ToggleButton magistralFilterButton;
	private ToggleButton otcFilterButton;
	private ToggleButton myMedicationFilterButton;
	/**
	 * These consumers are called directly, so the search and selected consumers must be set before
	 * the user types or picks a node.
	 */
	private Consumer<FXMedicationQuickSearchData> medicationSearchConsumer;
	private Consumer<String> bcfiSearchConsumer;
	private Consumer<String> bcfiSelectedConsumer;
	private Consumer<FXMedicationSearchFilters> saveFiltersConsumer;
	/**
	 * True only while initializeFilters writes stored values, so callSaveFiltersConsumer does not
	 * echo them back.
	 */
	private boolean initializingFilters = false;

	/**
	 * Ignores null values (a cleared selection) and the root's null value; otherwise it reports
	 * the hyr, stores the item and fills the field. The clear is deferred with runLater so it does
	 * not run inside the selection change itself. When it fires this listener again with null, the
	 * guard ignores it.
	 */
	private final ChangeListener<TreeItem<HierarchyItem>> treeviewSelectionChangeListener = (observable, oldValue, newValue) -> {
		if (newValue != null && newValue.getValue() != null) {
			HierarchyItem hierarchyItem = newValue.getValue();
			bcfiSelectedConsumer.accept(hierarchyItem.getHyr());
			setSelectedItem(hierarchyItem);
			Platform.runLater(() -> {
				// Clears the TreeView selection, otherwise it is not possible to reselect the same item!
				getHierarchyTreeView().getSelectionModel().clearSelection();
				fillSearchField(hierarchyItem.getTitle());
				getPopup().hide();
			});
		}
	};

	/**
	 * Swaps the icon style class; the search field is created lazily here if the mode changes
	 * before anything else builds it.
	 */
	private final ChangeListener<Boolean> bcfiModeListener = (observableValue, oldValue, newValue) -> {
		IconTextField searchField = getSearchField();
		if (newValue) {
			searchField.getIconButton().getStyleClass().add("ui-icon-bcfi-s");
			searchField.getIconButton().getStyleClass().remove("ui-icon-bcfi");
		} else {
			searchField.getIconButton().getStyleClass().add("ui-icon-bcfi");
			searchField.getIconButton().getStyleClass().remove("ui-icon-bcfi-s");
		}
	};

	/**
	 * Only user edits reach this listener, since fillSearchField detaches it. Any edit drops the
	 * selected item and searches in the current mode.
	 */
	private final ChangeListener<String> searchFieldTextListener = (observable, oldVal, newVal) -> {
		setSelectedItem(null); // Reset item as it can no longer be a match!
		callSearchConsumer(isBCFIMode(), newVal);
	};

	/**
	 * searchFieldWidth is set first because getSearchField reads it. The mode listener is added
	 * before the mode is set, so starting in BCFI-only mode swaps the icon to "-s" at once.
	 */
	public MedicationSearchBox(final boolean bcfiOnlyMode) {
		searchFieldWidth = bcfiOnlyMode ? 15.0 : 33.333;
		
		this.setSpacing(FXConstants.PIXELS_10);
		
		bcfiMode.addListener(bcfiModeListener);
		setBcfiOnlyMode(bcfiOnlyMode);
		setBCFIMode(bcfiOnlyMode);
		
		HBox hBox = new HBox();
		hBox.setSpacing(FXConstants.PIXELS_10);
		hBox.setAlignment(Pos.CENTER_RIGHT);
		hBox.getChildren().addAll(getSearchField(), getPackageFilterButton(), getVosFilterButton(), getMagistralFilterButton(), getOtcFilterButton(), getMyMedicationFilterButton());
		
		getChildren().addAll(hBox, buildFilterLabelAndTooltipBox());
		
		// In BCFI-only mode the field keeps its fixed 15 em width; otherwise it grows to fill the
		// row.
		if (!bcfiOnlyMode) {
			HBox.setHgrow(searchField, Priority.ALWAYS);
		}
	}

	public void hidePopup() {
		getPopup().hide();
	}

	public void setOnAction(final EventHandler<ActionEvent> onAction) {
		getSearchField().setOnAction(onAction);
	}

	public void setMedicationSearchConsumer(final Consumer<FXMedicationQuickSearchData> medicationSearchConsumer) {
		this.medicationSearchConsumer = medicationSearchConsumer;
	}

	public void setBcfiSearchConsumer(final Consumer<String> bcfiSearchConsumer) {
		this.bcfiSearchConsumer = bcfiSearchConsumer;
	}
	
	public void setBcfiSelectedConsumer(final Consumer<String> bcfiSelectedConsumer) {
		this.bcfiSelectedConsumer = bcfiSelectedConsumer;
	}

	public void setSaveFiltersConsumer(final Consumer<FXMedicationSearchFilters> saveFiltersConsumer) {
		this.saveFiltersConsumer = saveFiltersConsumer;
	}

	/**
	 * Collapses the tree and clears its highlights, hides the popup, and empties the field without
	 * starting a search.
	 */
	public void clear() {
		collapseTreeView();
		getPopup().hide();
		fillSearchField("");
		setSelectedItem(null);
	}

	@Override
	public void requestFocus() {
		getSearchField().requestFocus();
	}

	/**
	 * Rebuilds the tree and the item map. The selection listener is detached so the root swap
	 * fires no callback. It is re-attached only when items exist; the next collapseTreeView also
	 * re-attaches it, because that method always removes the listener before adding it.
	 */
	public void setHierarchyItems(final List<HierarchyItem> hierarchyItems) {
		hierarchyItemTreeItemMap.clear();
		TreeView<HierarchyItem> hierarchyTreeView = getHierarchyTreeView();
		hierarchyTreeView.getSelectionModel().selectedItemProperty().removeListener(treeviewSelectionChangeListener);
		if (CollectionUtils.isEmpty(hierarchyItems)) {
			hierarchyTreeView.setRoot(null);
		} else {
			// The root has a null value and is hidden by setShowRoot(false); the null value is how
			// the selection listener and isParentMatched recognise it.
			FilterableTreeItem<HierarchyItem> root = new FilterableTreeItem<>(null);
			root.setExpanded(true);
			addHierarchyItems(root, hierarchyItems);
			hierarchyTreeView.setRoot(root);
			hierarchyTreeView.getSelectionModel().clearSelection();
			hierarchyTreeView.getSelectionModel().selectedItemProperty().addListener(treeviewSelectionChangeListener);
		}
		setSelectedItem(null);
	}

	public ReadOnlyBooleanProperty popupShowingProperty() {
		return getPopup().showingProperty();
	}

	public StringProperty textProperty() {
		return getSearchField().textProperty();
	}

	/**
	 * Needs a non-empty root from setHierarchyItems, since the root is cast and used directly. A
	 * null key or list only collapses the tree. A blank key clears the predicate, showing the
	 * whole collapsed tree, and opens the popup.
	 */
	public void setSearchResults(final String key, final List<String> searchResults) {
		collapseTreeView();
		
		if (key != null && searchResults != null) {
			TreeView<HierarchyItem> hierarchyTreeView = getHierarchyTreeView();
			hierarchyTreeView.getSelectionModel().selectedItemProperty().removeListener(treeviewSelectionChangeListener);
			FilterableTreeItem<HierarchyItem> root = (FilterableTreeItem<HierarchyItem>) hierarchyTreeView.getRoot();
			root.setPredicate(null);
			if (StringUtils.isNotBlank(key)) {
				root.getChildren().forEach(child -> expandTreeView(key, child, searchResults));
				// Installed after expandTreeView because isVisible reads the expanded flags it
				// sets.
				root.setPredicate(TreeItemPredicate.create(item -> isVisible(item, searchResults)));
			}
			hierarchyTreeView.getSelectionModel().selectedItemProperty().addListener(treeviewSelectionChangeListener);
			openPopup();
		}
	}

	public HierarchyItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * A non-null item puts its title in the field without starting a search; null leaves the text
	 * as it is.
	 */
	public void setSelectedItem(final HierarchyItem selectedItem) {
		this.selectedItem = selectedItem;
		if (selectedItem != null) {
			fillSearchField(selectedItem.getTitle());
		}
	}
	
	public Language getLanguage() {
		return languageProperty.get();
	}
	
	public void setLanguage(final Language language) {
		languageProperty.set(language);
	}

	/**
	 * Writing the flags updates the toggle buttons through their bindings and refreshes the label
	 * through its listeners; the flag around the writes keeps filter saving quiet.
	 */
	public void initializeFilters(final FXMedicationSearchFilters searchFilters) {
		initializingFilters = true;
		includePackagesProperty.setValue(searchFilters.isIncludePackages());
		includeVosProperty.setValue(searchFilters.isIncludeVos());
		includeMagistralProperty.setValue(searchFilters.isIncludeMagistral());
		includeOtcProperty.setValue(searchFilters.isIncludeOtc());
		includeMyMedicationProperty.setValue(searchFilters.isIncludeMyMedication());
		initializingFilters = false;
	}

	/**
	 * Built once on first use. Several setup steps depend on this order, noted below.
	 */
	protected IconTextField getSearchField() {
		if (searchField == null) {
			IconTextField searchField = new IconTextField();
			searchField.setMinHeight(FXTools.scaleEmsToScreen(1.6666666666666667));
			searchField.setPrefHeight(FXTools.scaleEmsToScreen(1.6666666666666667));
			searchField.getTextField().promptTextProperty().bind(I18NControlDecorator.createStringBinding("Medication.properties.quicksearch", languageProperty()));
			searchField.setPrefWidth(FXTools.scaleEmsToScreen(searchFieldWidth));
			searchField.getIconButton().getStyleClass().add("ui-icon-bcfi");
			// The binding is added before the text listener, so searchTermProperty already holds
			// the new text when that listener builds the quick-search record.
			searchField.textProperty().bindBidirectional(searchTermProperty);
			searchField.textProperty().addListener(searchFieldTextListener);
			// Opens the popup only under openPopup's conditions: BCFI mode, popup not already
			// showing, control in a scene.
			searchField.getTextField().setOnMouseClicked(action -> openPopup());
			searchField.getIconButton().setOnMouseClicked(action -> {
				if (!isBcfiOnlyMode()) {
					toggleSearchMode(!isBCFIMode());
				}
			});
			searchField.getIconButton().setFocusTraversable(false);
			// Escape hides an open popup and consumes the event so parent nodes do not also react;
			// with the popup closed, the key passes on.
			searchField.setOnKeyReleased(keyEvent -> {
				if (KeyCode.ESCAPE == keyEvent.getCode() && getPopup().isShowing()) {
					getPopup().hide();
					keyEvent.consume();
				}
			});
			searchField.setId("CREATEMEDICATION_SEARCHFIELD");
			searchField.setMinHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));
			this.searchField = searchField;
		}
		return searchField;
	}

	/**
	 * Built once; each cell shows its item's title as a text flow that highlights the item's
	 * current search key.
	 */
	protected TreeView<HierarchyItem> getHierarchyTreeView() {
		if (hierarchyTreeView == null) {
			TreeView<HierarchyItem> treeView = new TreeView<>();
			treeView.setPrefWidth(FXTools.scaleEmsToScreen(TREE_VIEW_WIDTH));
			treeView.getStyleClass().add("hierarchy-tree-view");
			treeView.setShowRoot(false);
			treeView.setCellFactory(view -> new TreeCellBase<HierarchyItem>() {
				@Override
				protected void updateEmpty() {
					// The graphic is still bound to the previous item's highlight, so it is
					// unbound before the base cell updates the reused cell.
					graphicProperty().unbind();
					super.updateEmpty();
				}

				@Override
				protected void updateNonEmpty(final HierarchyItem item) {
					graphicProperty().unbind();
					super.updateNonEmpty(item);
					String text = item.getTooltip();
					if(StringUtils.isNotBlank(text)) {
						setTooltip(new Tooltip(text));
					}
					// Rebuilds the graphic whenever the item's highlighted text changes, so
					// setHighlightedText in expandTreeView and collapseTreeView restyles visible
					// cells without rebuilding the tree.
					graphicProperty().bind(new ObjectBinding<Node>() {
						{
							bind(item.highlightedTextProperty());
						}
						@Override
						protected Node computeValue() {
							return buildHighlightedTextFlow(item.getTitle(), item.getHighlightedText());
						}
					});
				}
			});
			hierarchyTreeView = treeView;
		}
		return hierarchyTreeView;
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	/**
	 * The label row is visible only while the field has text and at least one of the five filters
	 * is off.
	 */
	private HBox buildFilterLabelAndTooltipBox() {
		HBox box = new HBox();
		box.setSpacing(FXConstants.PIXELS_5);
		box.setAlignment(Pos.CENTER_LEFT);
		VBox labelBox = new VBox(getActiveFiltersLabel());
		labelBox.setAlignment(Pos.CENTER_LEFT);
		box.getChildren().addAll(labelBox, getActiveFiltersTooltip());
		// The inner binding tracks all five flags so the visibility updates whenever any of them
		// changes.
		box.visibleProperty().bind(searchTermProperty.isNotEmpty().and(new BooleanBinding() {
			{
				bind(includePackagesProperty, includeVosProperty, includeMagistralProperty, includeOtcProperty, includeMyMedicationProperty);
			}
			@Override
			protected boolean computeValue() {
				return !areAllFiltersSelected();
			}
		}));
		return box;
	}

	private TextFlow getActiveFiltersLabel() {
		if(activeFiltersLabel == null) {
			activeFiltersLabel = new TextFlow();
			// These listeners are added once, because the label itself is created only once.
			includePackagesProperty.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
			includeVosProperty.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
			includeMagistralProperty.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
			includeOtcProperty.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
			includeMyMedicationProperty.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
			languageProperty.addListener((ChangeListener<Language>) (observable, oldValue, newValue) -> updateActiveFiltersLabelIfneeded());
		}
		return activeFiltersLabel;
	}
	
	/**
	 * No flag on gives the "no filters" message and all five on gives an empty label. Any other
	 * mix gives the "selected filters" prefix plus names joined by ", " in fixed order. For
	 * example, packages and OTC on gives the prefix, then the packages name, ", " and the OTC
	 * name.
	 */
	private void updateActiveFiltersLabelIfneeded() {
		if (!isAnyFilterSelected()) { 
			setActiveFiltersLabel(I18NUtility.getMessageForLanguage("medication.searchbox.nofilters", getLanguage()));
		} else if (areAllFiltersSelected()) {
			// Only show filters when some, but not all, are selected!
			setActiveFiltersLabel("");
		} else {
			String activeFilters = String.join(", ", getActiveFilters(getLanguage()));
			setActiveFiltersLabel(I18NUtility.getMessageForLanguage("medication.searchbox.selectedfilters", getLanguage()) + " " + activeFilters);
		}
	}
	
	/**
	 * Old nodes are removed first; the text is split by FXTools.htmlToText into Text nodes, each
	 * styled as a label.
	 */
	private void setActiveFiltersLabel(final String text) {

		getActiveFiltersLabel().getChildren().clear();
		List<Text> texts = FXTools.htmlToText(text);
		texts.forEach(t -> {
			t.getStyleClass().add("label");
			getActiveFiltersLabel().getChildren().add(t);
		});
	}

	/**
	 * The tooltip text is bound to the language, so it re-translates on every language change.
	 */
	private PermanentTooltipButton getActiveFiltersTooltip() {
		if (filtersTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(FXConstants.PIXELS_400);
			tooltip.setWrapText(true);
			tooltip.textProperty().bind(new StringBinding() {
				{
					bind(languageProperty());
				}
				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage("medication.searchbox.filters.tooltip", getLanguage());
				}
			});
			
			filtersTooltip = FxComponentFactory.buildPermanentTooltipLabel(tooltip);
		}
		return filtersTooltip;
	}

	/**
	 * Each filter button is created once through createFilterToggleButton and tied to its own
	 * include flag.
	 */
	@NotNull
	private ToggleButton getPackageFilterButton() {
		if (packageFilterButton == null) {
			ToggleButton toggleButton = createFilterToggleButton("ui-icon-prescription-bottle", 
					"Medication.properties.filter.Brands.mouseover", includePackagesProperty);
			packageFilterButton = toggleButton;
		}
		return packageFilterButton;
	}

	@NotNull
	private ToggleButton getVosFilterButton() {
		if (vosFilterButton == null) {
			ToggleButton toggleButton = createFilterToggleButton("ui-icon-vos", 
					"Medication.properties.filter.VOS.mouseover", includeVosProperty);
			vosFilterButton = toggleButton;
		}
		return vosFilterButton;
	}

	@NotNull
	private ToggleButton getMagistralFilterButton() {
		if (magistralFilterButton == null) {
			ToggleButton toggleButton = createFilterToggleButton("ui-icon-magistraal", 
					"Medication.properties.filter.Magistral.mouseover", includeMagistralProperty);
			magistralFilterButton = toggleButton;
		}
		return magistralFilterButton;
	}

	@NotNull
	private ToggleButton getOtcFilterButton() {
		if (otcFilterButton == null) {
			ToggleButton toggleButton = createFilterToggleButton("ui-icon-otc", 
					"Medication.properties.filter.OTC.mouseover", includeOtcProperty);
			otcFilterButton = toggleButton;
		}
		return otcFilterButton;
	}

	@NotNull
	private ToggleButton getMyMedicationFilterButton() {
		if (myMedicationFilterButton == null) {
			ToggleButton toggleButton = createFilterToggleButton("ui-icon-medication-local", 
					"Medication.properties.filter.MyMedication.mouseover", includeMyMedicationProperty);
			myMedicationFilterButton = toggleButton;
		}
		return myMedicationFilterButton;
	}
	
	/**
	 * The control must be in a scene, in BCFI mode and not already showing the popup; otherwise
	 * this does nothing.
	 */
	private void openPopup() {
		IconTextField searchField = getSearchField();
		Popup popup = getPopup();
		if (isBCFIMode() && !popup.isShowing() && getScene() != null) {
			FXUtils.showPopup(searchField, popup);
		}
	}
	
	/**
	 * Wraps the tree in a scroll pane. The popup hides on Escape or on a click outside and keeps
	 * itself on screen.
	 */
	private Popup getPopup() {
		if (this.popup == null) {
			ScrollPane scrollPane =  new ScrollPane(getHierarchyTreeView());
			scrollPane.setFitToWidth(true);
			scrollPane.getStyleClass().addAll("scroll-pane-greybg", "bcfi-popup");

			Popup popup = new Popup();
			popup.setAutoFix(true);
			popup.setHideOnEscape(true);
			popup.setAutoHide(true);
			popup.getContent().add(scrollPane);
			this.popup = popup;
		}
		return this.popup;
	}
	
	/**
	 * Splits the filter on whitespace and highlights each word's first case-insensitive match in
	 * the title. A blank filter, a blank title or no match gives one plain Text node.
	 */
	private TextFlow buildHighlightedTextFlow(final String text, final String filter) {
		if (StringUtils.isNotBlank(filter) && StringUtils.isNotBlank(text)) {
			List<Pair<Integer, Integer>> highlightedParts = getHightlightedParts(text.toLowerCase(), Arrays.asList(StringUtils.split(filter)));
			if (CollectionUtils.isNotEmpty(highlightedParts)) {
				TextFlow textFlow = new TextFlow();
				highlightWords(textFlow.getChildren(), text, highlightedParts);
				return textFlow;
			} else {
				return new TextFlow(buildText(text, false));
			}
		}
		return new TextFlow(buildText(text, false));
	}

	/**
	 * Finds the first match of each word in the lowercased title and stores it as (start, end).
	 * The result is sorted by start so highlightWords can walk left to right.
	 */
	private List<Pair<Integer, Integer>> getHightlightedParts(final String text, final List<String> filterWords) {
		List<Pair<Integer, Integer>> highlightedParts = new ArrayList<>();
		filterWords.forEach(word -> {
			int startIndex = StringUtils.indexOf(text, word.toLowerCase());
			if (startIndex >= 0) {
				highlightedParts.add(new Pair<>(startIndex, startIndex + word.length()));
			}
		});
		highlightedParts.sort(Comparator.comparing(Pair::getKey)); // Sort by startIndex!
		return highlightedParts;
	}

	/*
	 * The nodes are added to the given list directly, so pass the live children list and not a copy.
	 */
	private void highlightWords(final List<Node> nodeList, final String text, final List<Pair<Integer, Integer>> highlightedParts) {
		// Example: "Paracetamol 500" with parts (0,4) and (12,15) gives "Para" highlighted,
		// "cetamol " plain, "500" highlighted, then an empty plain tail.
		int startIndex = 0;
		for (int i = 0; i < highlightedParts.size(); i++) {
			Pair<Integer, Integer> highlight = highlightedParts.get(i);
			int highlightStart = Math.max(startIndex, highlight.getKey());
			if (startIndex < highlight.getKey()) { // Avoid empty words between highlighted words
				nodeList.add(buildText(StringUtils.substring(text, startIndex, highlight.getKey()), false));
			}
			if (highlightStart < highlight.getValue()) {
				nodeList.add(buildText(StringUtils.substring(text, highlightStart, highlight.getValue()), true));
			}
			// After the last part the rest of the text is added as plain; otherwise the next plain
			// run starts where this highlight ended.
			if (i == highlightedParts.size() - 1) { // Last part of the text
				nodeList.add(buildText(StringUtils.substring(text, Math.max(startIndex, highlight.getValue())), false));
			} else {
				startIndex = Math.max(startIndex, highlight.getValue());
			}
		}
	}

	/**
	 * Uses the style class "highlighted-text" for matches and "text" for everything else.
	 */
	private Text buildText(final String txt, final boolean highlight) {
		Text text = new Text(txt);
		text.getStyleClass().add(highlight ? "highlighted-text" : "text");
		return text;
	}
	
	/**
	 * In BCFI mode only the text is passed on. Otherwise the record reads searchTermProperty,
	 * which the binding keeps equal to the field text, together with the five flags.
	 */
	private void callSearchConsumer(final Boolean isBcfiMode, final String text) {
		if(isBcfiMode) {
			bcfiSearchConsumer.accept(text);
		} else {
			FXMedicationQuickSearchData quickSearchData = new FXMedicationQuickSearchData(searchTermProperty.getValue(),
					includePackagesProperty.getValue(), includeVosProperty.getValue(), includeMagistralProperty.getValue(),
					includeOtcProperty.getValue(), includeMyMedicationProperty.getValue());
			medicationSearchConsumer.accept(quickSearchData);
		}
	}

	/**
	 * The mode is set first so that openPopup sees it. Leaving BCFI mode empties the field quietly
	 * and hides the popup, so the search that follows runs in quick mode with empty text. Focus
	 * then returns to the field, with the caret at the end.
	 */
	private void toggleSearchMode(final boolean isBCFI) {
		setBCFIMode(isBCFI);
		IconTextField searchField = getSearchField();
		if (isBCFIMode()) {
			openPopup();
		} else {
			fillSearchField("");
			getPopup().hide();
		}
		collapseTreeView();
		callSearchConsumer(isBCFI, searchField.getText());
		searchField.requestFocus();
		searchField.getTextField().positionCaret(searchField.getText().length());
	}

	private boolean isBCFIMode() {
		return bcfiMode.get();
	}

	private void setBCFIMode(final boolean bcfiMode) {
		this.bcfiMode.set(bcfiMode);
	}

	private boolean isBcfiOnlyMode() {
		return bcfiOnlyMode.get();
	}

	private BooleanProperty bcfiOnlyModeProperty() {
		return bcfiOnlyMode;
	}

	private void setBcfiOnlyMode(final boolean bcfiOnlyMode) {
		this.bcfiOnlyMode.set(bcfiOnlyMode);
	}
	
	/**
	 * Depth first: children are built before their node is added to its parent, and each item is
	 * recorded in the map for isVisible.
	 */
	private void addHierarchyItems(final FilterableTreeItem<HierarchyItem> root, final List<HierarchyItem> hierarchies) {
		hierarchies.forEach(hierarchy -> {
			FilterableTreeItem<HierarchyItem> treeItem = new FilterableTreeItem<>(hierarchy);
			addHierarchyItems(treeItem, hierarchy.getChildren());
			root.getInternalChildren().add(treeItem);
			hierarchyItemTreeItemMap.put(hierarchy, treeItem);
		});
	}

	/**
	 * The selection listener is detached so collapsing fires no callback; it is always re-attached
	 * afterwards.
	 */
	private void collapseTreeView() {
		getHierarchyTreeView().getSelectionModel().selectedItemProperty().removeListener(treeviewSelectionChangeListener);
		
		TreeItem<HierarchyItem> rootItem = getHierarchyTreeView().getRoot();
		if(rootItem != null) {
			rootItem.getChildren().forEach(child -> collapseTreeView(child));
		}
		
		getHierarchyTreeView().getSelectionModel().selectedItemProperty().addListener(treeviewSelectionChangeListener);
	}

	/**
	 * Clears the highlight on every node, leaves included; only non-leaf nodes are collapsed.
	 */
	private void collapseTreeView(final TreeItem<HierarchyItem> treeItem) {
		treeItem.getValue().setHighlightedText(null);
		if (!treeItem.isLeaf()) {
			treeItem.setExpanded(false);
			treeItem.getChildren().forEach(child -> collapseTreeView(child));
		}
	}
	
	/**
	 * Visible if some ancestor below the root is a search result, or if the node itself is
	 * expanded. expandTreeView expands exactly the results and their ancestors. So for a result A
	 * under P, the tree shows P, A and everything below A. The item must be in the map, so it must
	 * come from the last setHierarchyItems.
	 */
	private boolean isVisible(final HierarchyItem item, final List<String> searchResults) {
		TreeItem<HierarchyItem> treeItem = hierarchyItemTreeItemMap.get(item);
		TreeItem<HierarchyItem> parent = treeItem.getParent();
		return (parent.getValue() != null && isParentMatched(parent, searchResults)) || treeItem.isExpanded();
	}

	/**
	 * The recursion stops at the root, whose value is null.
	 */
	private boolean isParentMatched(final TreeItem<HierarchyItem> item, final List<String> searchResults) {
		return item.getValue() != null && (searchResults.contains(item.getValue().getHyr()) || isParentMatched(item.getParent(), searchResults));
	}

	/**
	 * Each node is first set expanded only if it is a result, and then its children are visited. A
	 * child result's expandParent therefore runs after this reset and re-expands the node. In the
	 * opposite order, a non-result parent would collapse again after its child opened it.
	 */
	private void expandTreeView(final String key, final TreeItem<HierarchyItem> item, final List<String> searchResults) {
		if (item != null) {
			boolean isSearchResult = searchResults.contains(item.getValue().getHyr());
			item.setExpanded(isSearchResult);
			if (!item.isLeaf()) {
				item.getChildren().forEach(child -> expandTreeView(key, child, searchResults));
			}
			if (isSearchResult) {
				expandParent(item);
				item.getValue().setHighlightedText(key);
			} else {
				item.getValue().setHighlightedText(null);
			}
		}
	}

	/**
	 * Expands each ancestor up to, but not including, the root; the item must not be the root
	 * itself.
	 */
	private void expandParent(final TreeItem<HierarchyItem> item) {
		TreeItem<HierarchyItem> parent = item.getParent();
		if (!parent.equals(getHierarchyTreeView().getRoot())) {
			parent.setExpanded(true);
			expandParent(parent);
		}
	}

	/**
	 * The text listener is detached, so this neither clears the selected item nor starts a search.
	 * searchTermProperty still follows through its binding.
	 */
	private void fillSearchField(final String text) {
		IconTextField searchField = getSearchField();
		searchField.textProperty().removeListener(searchFieldTextListener);
		searchField.setText(text);
		searchField.getTextField().positionCaret(text.length());		
		searchField.textProperty().addListener(searchFieldTextListener);
	}
	
	/**
	 * The button's selected state is bound both ways to its flag. Visibility is tied to non-BCFI
	 * mode, and managed follows visible so hidden buttons take no space. A click saves the filters
	 * and then runs a quick-mode search with the current text.
	 */
	private ToggleButton createFilterToggleButton(final String iconStyleClass, final String tooltipMessageKey, final BooleanProperty bindProperty) {
		ToggleButton toggleButton = new ToggleButton();
		toggleButton.getStyleClass().addAll("emr-button", "emr-button-fancy", "emr-button-icon", iconStyleClass);
		toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), tooltipMessageKey , languageProperty()));
		toggleButton.selectedProperty().bindBidirectional(bindProperty);
		toggleButton.managedProperty().bind(toggleButton.visibleProperty());
		toggleButton.visibleProperty().bind(bcfiMode.not());
		toggleButton.setOnAction(actionEvent -> {
			callSaveFiltersConsumer();
			callSearchConsumer(false, searchField.getText());
		});
		return toggleButton;
	}

	/**
	 * Does nothing when no save consumer is set or while initializeFilters is running.
	 */
	private void callSaveFiltersConsumer() {
		if (saveFiltersConsumer != null && !initializingFilters) {
			saveFiltersConsumer.accept(new FXMedicationSearchFilters(
					includePackagesProperty.getValue(),
					includeVosProperty.getValue(),
					includeMagistralProperty.getValue(),
					includeOtcProperty.getValue(),
					includeMyMedicationProperty.getValue()));
		}
	}
	
	/**
	 * Returns the names of the active filters in a fixed order, in the given language; the label
	 * joins them in that order.
	 */
	private List<String> getActiveFilters(final Language language) {
		List<String> activeFilters = new ArrayList<>();
		if(includePackagesProperty.getValue()) {
			activeFilters.add(I18NUtility.getMessageForLanguage("medication.searchbox.filters.packages", language));
		}
		if(includeVosProperty.getValue()) {
			activeFilters.add(I18NUtility.getMessageForLanguage("medication.searchbox.filters.substances", language));
		}
		if(includeMagistralProperty.getValue()) {
			activeFilters.add(I18NUtility.getMessageForLanguage("medication.searchbox.filters.magistral", language));
		}
		if(includeOtcProperty.getValue()) {
			activeFilters.add(I18NUtility.getMessageForLanguage("medication.searchbox.filters.otc", language));
		}
		if(includeMyMedicationProperty.getValue()) {
			activeFilters.add(I18NUtility.getMessageForLanguage("medication.searchbox.filters.ownmedications", language));
		}
		return activeFilters;
	}

	/**
	 * True if at least one of the five flags is on.
	 */
	private boolean isAnyFilterSelected() {
		return includePackagesProperty.getValue() || includeVosProperty.getValue() || 
				includeMagistralProperty.getValue()|| includeOtcProperty.getValue() || 
				includeMyMedicationProperty.getValue();
	}

	/**
	 * True only if all five flags are on.
	 */
	private boolean areAllFiltersSelected() {
		return includePackagesProperty.getValue() && includeVosProperty.getValue() && 
				includeMagistralProperty.getValue()&& includeOtcProperty.getValue() && 
				includeMyMedicationProperty.getValue();
	}
}
