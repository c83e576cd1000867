/*
 * Shows a medication search box above a results area and passes every search action from the box
 * on to all registered listeners. The box is built lazily on first use and placed in the top slot
 * by attach; a results view given through attachChild fills the center. attach sets up the layout,
 * asks for focus and registers the child locations with the ViewManager, and detach clears the box
 * and undoes that registration. When the view is flagged as coming from the contact screen, the
 * box is hidden and only the results location is registered. disable and done switch the whole
 * pane off and back on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchMedicationView;
import be.seldetor.emr.client.view.SearchMedicationViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;

public @Singleton class FXSearchMedicationView extends BorderPane implements SearchMedicationView {

	protected final Dialogs dialogs;
	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a second add of
	 * the same listener.
	 */
	protected final Collection<SearchMedicationViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;

	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<Language>();

	private MedicationSearchBox searchField;

	/**
	 * Read by attach to choose which locations to register, so setFromContactScreen has to run
	 * before attach for the choice to apply.
	 */
	private boolean fromContactScreen;

	@Inject
	public FXSearchMedicationView(final ViewManager viewManager, Dialogs dialogs) {
		this.viewManager = viewManager;
		this.dialogs = dialogs;
		this.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
	}

	/**
	 * Only the results and advanced-search locations are accepted; a wrong subView type or any
	 * other location throws IllegalArgumentException.
	 */
	public void attachChild(Object subView, ViewLocation location) {
		switch (location) {
		case MEDICATION_SEARCHRESULTS:
			if (!(subView instanceof Node)) {
				throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
			}
			this.setCenter((Node) subView);
			break;
		case ADVANCEDSEARCH_MEDICATION:
			if (!(subView instanceof Popup)) {
				throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
			}
			// The popup is shown through FXUtils with the search box as its anchor node, and the
			// box is built here if it does not exist yet.
			FXUtils.showPopup(this.getSearchField(), (Popup) subView);
			break;
		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * A Popup is hidden; any other object clears the center only if it is the node shown there
	 * now, and otherwise nothing happens.
	 */
	public void detachChild(Object subView) {
		if (subView instanceof Popup) {
			((Popup) subView).hide();
		} else if (this.getCenter() == subView) {
			this.setCenter(null);
		}
	}

	public void attach() {
		init();
		this.viewManager.attach(this, ViewLocation.MEDICATION_SEARCH);
		// From the contact screen the search box is hidden, so only the results location is
		// registered and no advanced-search popup location is offered.
		if (isFromContactScreen()) {
			this.viewManager.registerLocations(this, ViewLocation.MEDICATION_SEARCHRESULTS);
		} else {
			this.viewManager.registerLocations(this, ViewLocation.ADVANCEDSEARCH_MEDICATION, ViewLocation.MEDICATION_SEARCHRESULTS);
		}
	}

	@Override
	public void detach() {
		// Clearing the box first means a later attach starts with an empty search.
		this.getSearchField().clear();
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.MEDICATION_SEARCH);
	}

	public void disable() {
		this.setDisable(true);
	}

	public void done() {
		this.setDisable(false);
	}

	public void addListener(SearchMedicationViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SearchMedicationViewListener listener) {
		listeners.remove(listener);
	}

	public void reset() {
		this.getSearchField().clear();
	}

	public void setHierarchyItems(List<HierarchyItem> hierarchyItems) {
		this.getSearchField().setHierarchyItems(hierarchyItems);
	}

	public void setBcfiResults(String key, List<String> searchResults) {
		this.getSearchField().setSearchResults(key, searchResults);
	}

	public Language getLanguage() {
		return languageProperty.get();
	}

	@Override
	public void setLanguage(Language language) {
		this.languageProperty.set(language);
		this.getSearchField().setLanguage(language);
	}

	@Override
	public void hideMedicationSearchPopup() {
		this.getSearchField().hidePopup();
	}

	@Override
	public void initializeSearchFilter(final FXMedicationSearchFilters searchFilters) {
		this.getSearchField().initializeFilters(searchFilters);
	}

	protected void init() {
		// The top is built only once, so calling attach again reuses the same HBox and search box.
		if (this.getTop() == null) {
			this.setTop(new HBox(FXConstants.PIXELS_10, this.getSearchField()));
		}
		this.focusOnSearchField();
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	/**
	 * Every public setter goes through this getter, so calling setLanguage, setHierarchyItems or
	 * setFromContactScreen before attach still builds and configures the single box instance.
	 */
	protected MedicationSearchBox getSearchField() {
		if (searchField == null) {
			MedicationSearchBox searchField = new MedicationSearchBox(false);
			searchField.setMedicationSearchConsumer((FXMedicationQuickSearchData quickSearchData) -> listeners
					.forEach((listener) -> listener.onMedicationQuickSearch(quickSearchData)));
			searchField.setBcfiSearchConsumer((String searchText) -> listeners
					.forEach((listener) -> listener.onBCFIQuickSearch(searchText)));
			searchField.setBcfiSelectedConsumer((String selectedHyr) -> listeners
					.forEach((listener) -> listener.onBcfiSelected(selectedHyr)));
			searchField.setSaveFiltersConsumer((FXMedicationSearchFilters filters) -> listeners
					.forEach((listener) -> listener.onSaveSearchFilters(filters)));
			searchField.setId("CREATEMEDICATION_SEARCHFIELD");
			// While the box's popup is showing, the results in the center are disabled, and they
			// are enabled again when it closes; the null check covers the time before any results
			// view is attached.
			searchField.popupShowingProperty().addListener((obs, oldVal, newVal) -> {
				final Node center = this.getCenter();
				if (center != null) {
					center.setDisable(newVal);
				}
			});
			// Tying managed to visible means a box hidden by setFromContactScreen(true) takes no
			// space in the top HBox.
			searchField.managedProperty().bind(searchField.visibleProperty());
			this.searchField = searchField;
		}
		return this.searchField;
	}

	private void focusOnSearchField() {
		// Focus is requested on a later pulse, once the box added in init belongs to the scene.
		Platform.runLater(() -> this.getSearchField().requestFocus());
	}

	private boolean isFromContactScreen() {
		return this.fromContactScreen;
	}

	public void setFromContactScreen(boolean fromContactScreen) {
		this.fromContactScreen = fromContactScreen;
		this.getSearchField().setVisible(!fromContactScreen);
	}

}
