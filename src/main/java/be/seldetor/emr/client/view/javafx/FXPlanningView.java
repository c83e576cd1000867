/*
 * Builds the planning tab: a header row with a title label and three toggle buttons (overview,
 * new, edit) above a center area that holds whichever sub-view the view manager attaches. attach
 * builds the header once, then registers this view at the planning location and at its three child
 * locations. attachChild swaps the center and selects the toggle that matches the location. Button
 * clicks only forward to the registered PlanningViewListener callbacks. All labels are decorated
 * with the shared record-language property, which setRecordLanguage updates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PlanningView;
import be.seldetor.emr.client.view.PlanningViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXPlanningView extends BorderPane implements PlanningView {

	protected final ViewManager viewManager;
	protected final Context context;
	protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

	/**
	 * One group shared by all three buttons, so at most one is selected at a time.
	 */
	protected final ToggleGroup group = new StickyToggleGroup();
	/**
	 * Insertion order is kept for notification, and a listener added twice is stored once.
	 */
	protected final Collection<PlanningViewListener> listeners = new LinkedHashSet<>();

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private ToggleButton overviewButton;
	private ToggleButton newButton;
	private ToggleButton editButton;

	@Inject
	public FXPlanningView(final ViewManager viewManager, final Context context,
			final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		// Padding on the top and left only; right and bottom stay zero.
		this.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Only a Node can be placed in the center. Each supported location first syncs its toggle,
		// then replaces the center; any other location or type throws before anything changes.
		if (subView instanceof Node) {
			switch (location) {
				case PLANNING_OVERVIEW:
					selectOverviewButton();
					setCenter((Node) subView);
					break;
				case PLANNING_NEW:
					selectNewButton();
					setCenter((Node) subView);
					break;
				case PLANNING_EDIT:
					// The edit button starts hidden, so attaching an edit sub-view must also make
					// it visible.
					enableEditPlanning();
					setCenter((Node) subView);
					break;
				default:
					throw new IllegalArgumentException("location " + location + " is not supported");
			}
		} else {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Identity check: only the node currently in the center can be detached. A null argument
		// while the center is empty passes and leaves the center empty.
		if (getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void attach() {
		// The header must exist before the view manager shows this view; init is safe to repeat
		// because it checks for an existing top node.
		init();
		viewManager.attach(this, ViewLocation.PLANNING);
		viewManager.registerLocations(this, ViewLocation.PLANNING_OVERVIEW, ViewLocation.PLANNING_NEW,
				ViewLocation.PLANNING_EDIT);
		context.setActiveScreen("help.planning.link");
	}

	@Override
	public void detach() {
		// Reverse of attach: child locations are released before the planning location itself.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.PLANNING);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(final PlanningViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PlanningViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setEnableEditPlanning(final boolean enable) {
		// Goes through the lazy getter, so it works even before attach has built the header.
		getEditButton().setVisible(enable);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	protected void init() {
		// Keeps the header built once across repeated attach/detach cycles instead of creating a
		// new row each time.
		if (getTop() == null) {
			setTop(buildPlanningView());
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Node buildPlanningView() {
		final var planningLabel = I18NControlDecorator.I18N(new Label(), "tab.title.planning",
				recordLanguageProperty());
		planningLabel.setPrefWidth(FXConstants.PIXELS_300);

		final var overviewButton = getOverviewButton();
		// Overview is the initial selection, before any sub-view has been attached.
		group.selectToggle(overviewButton);

		// The new and edit buttons are wrapped in ClipContainer; the overview button is added
		// directly.
		final var hbox = new HBox(FXConstants.PIXELS_15, planningLabel, overviewButton,
				new ClipContainer(getNewButton()), new ClipContainer(getEditButton()));
		hbox.getStyleClass().add("tab-title");
		return hbox;
	}

	/**
	 * Lazy creation: each button, its handler and its keyboard shortcut are set up exactly once.
	 * The handler reads the listener set at click time, so listeners added later are still
	 * notified.
	 */
	private ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "planning.overview",
					recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the button never shrinks
			// below its preferred width.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(listener -> listener.onPlanningOverview()));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_PLANNING_OVERVIEW.toString());
			overviewButton = button;
		}

		return overviewButton;
	}

	private ToggleButton getNewButton() {
		if (newButton == null) {

			final var button = I18NControlDecorator.I18N(new ToggleButton(), "planning.new",
					recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(listener -> listener.onPlanningNewSelected()));
			// The view manager applies the create permission for the medical-planning module to
			// this button, with HIDE as the access action.
			viewManager.applyAccessAttributes(button,
					new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
							.crudTypes(CRUDType.CREATE).build(),
					ViewAccessAction.HIDE);

			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_PLANNING_NEW.toString());
			newButton = button;
		}

		return newButton;
	}

	private ToggleButton getEditButton() {
		if (editButton == null) {
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "planning.edit",
					recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(listener -> listener.onPlanningEdit()));
			// Stays hidden until attachChild gets PLANNING_EDIT or setEnableEditPlanning(true) is
			// called.
			button.setVisible(false);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_PLANNING_EDIT.toString());
			editButton = button;
		}

		return editButton;
	}

	private void selectOverviewButton() {
		final var overviewButton = getOverviewButton();
		// Programmatic selectToggle does not fire onAction, so syncing the toggle here never
		// notifies listeners again.
		if (group.getSelectedToggle() != overviewButton) {
			group.selectToggle(overviewButton);
		}
	}

	private void selectNewButton() {
		final var newPlanningButton = getNewButton();
		if (group.getSelectedToggle() != newPlanningButton) {
			group.selectToggle(newPlanningButton);
		}
	}

	private void enableEditPlanning() {
		setEnableEditPlanning(true);
		if (group.getSelectedToggle() != getEditButton()) {
			group.selectToggle(getEditButton());
		}
	}

}
