/*
 * Builds the patient area as a border pane: a title row at the top with an overview toggle and,
 * when the main local context allows it, a search toggle, plus a center slot that holds one child
 * view at a time. The ViewManager places this view at PATIENT_OVERVIEW and routes child views for
 * PATIENT_DETAILS and PATIENT_CONSULT_RN_SEARCH back through attachChild, which also selects the
 * matching button. Button clicks only notify the registered PatientViewListeners, which decide
 * what to show next. Captions follow recordLanguageProperty, which setRecordLanguage updates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * Represents the patient subview of healthConnect.
 */
@Singleton
public class FXPatientView extends BorderPane implements PatientView {

	/**
	 * Both toggle buttons join this group, so at most one of them is selected.
	 */
	protected final ToggleGroup			group	= new StickyToggleGroup();
	private final ViewManager				viewManager;
	private final Context					context;
	/**
	 * Title and button captions are decorated with this property, so they follow the record
	 * language.
	 */
	private final ObjectProperty<Language>	recordLanguageProperty	= new SimpleObjectProperty<Language>();
	/**
	 * Listeners are notified in the order they were added; a listener added twice is notified
	 * twice.
	 */
	private final List<PatientViewListener> listeners = new ArrayList<>(); 
	
	private ToggleButton overviewButton;
	private ToggleButton searchButton;

	@Inject
	public FXPatientView(ViewManager viewManager, Context context) {
		this.viewManager = viewManager;
		this.context = context;
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attach() {
		// init runs first so the title row exists before the manager shows this view; it builds
		// that row only once, so attaching again reuses it.
		init();
		this.viewManager.attach(this, ViewLocation.PATIENT_OVERVIEW);
		this.viewManager.registerLocations(this, ViewLocation.PATIENT_DETAILS, ViewLocation.PATIENT_CONSULT_RN_SEARCH);
	}

	@Override
	public void detach() {
		// Undoes attach in reverse order: child locations first, then this view itself.
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.PATIENT_OVERVIEW);
	}
	
	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void addListener(PatientViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(PatientViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Non-Node views are rejected before the location switch, because both supported locations
		// cast the view to Node.
		if (subView instanceof Node == false) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		// Selecting the button here keeps the toggles in step when the manager switches views
		// without a click; selectToggle does not fire the button's action, so listeners are not
		// notified again.
		switch (location) {
			case PATIENT_DETAILS -> {
				selectOverviewButton();
				setCenter((Node) subView);
			}
			case PATIENT_CONSULT_RN_SEARCH -> {
				selectSearchButton();
				setCenter((Node) subView);
			}
			default -> {
				throw new IllegalArgumentException("location " + location + " is not supported");
			} 
		}

	}

	@Override
	public void detachChild(final Object subView) {
		// Compared by identity, so only the view currently in the center can be detached.
		if (getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void setRecordLanguage(Language language) {
		recordLanguageProperty.set(language);
	}

	private void init() {
		if (getTop() == null) {
			setTop(buildTopView());
		}
	}

	private Node buildTopView() {
		Label label = I18NControlDecorator.I18N(new Label(), "tab.title.patientDetails", recordLanguageProperty);
		label.setPrefWidth(FXConstants.PIXELS_300);
		HBox hBox;
		// The search button is added to the row only when consult RN is available, although
		// selectSearchButton can still create it and select it in the group.
		if (context.getMainLocalContext().isConsultRNAvailable()) {
			hBox = new HBox(FXConstants.PIXELS_15, label, getOverviewButton(), getSearchButton());
		} else {
			hBox = new HBox(FXConstants.PIXELS_15, label, getOverviewButton());
		}
		hBox.getStyleClass().add("tab-title");
		// The overview toggle starts selected.
		group.selectToggle(getOverviewButton());
		return hBox;
	}
	
	/**
	 * Created lazily on first use and reused on every later call, so there is one button per view.
	 */
	private ToggleButton getSearchButton() {
		if (searchButton == null) {
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "consult.search.title", recordLanguageProperty);
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// A negative-infinity minimum width is JavaFX's use-pref-size value, so the button
			// never shrinks below its caption.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction((evt) -> {
				listeners.forEach(PatientViewListener::onSearchClicked);
			});
			searchButton = button;
		}
		return searchButton;
	}
	
	private void selectSearchButton() {
		final var btn = getSearchButton();
		// Reselecting is skipped when the button is already selected.
		if (group.getSelectedToggle() != btn) {
			group.selectToggle(btn);
		}
	}
	
	private void selectOverviewButton() {
		final var btn = getOverviewButton();
		if (group.getSelectedToggle() != btn) {
			group.selectToggle(btn);
		}
	}
	
	private ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "planning.overview", recordLanguageProperty);
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction((evt) -> {
				listeners.forEach(PatientViewListener::onOverviewClicked);
			});
			overviewButton = button;
		}
		return overviewButton;
	}
}
