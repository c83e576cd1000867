/*
 * Builds and runs the care-approach screen as a single BorderPane. The header row holds a title
 * label and four toggle buttons: overview, new, edit and GMR plus. The center slot holds one
 * sub-view at a time. attach() builds the header once through init(), attaches the pane at
 * HEALTH_APPROACH and registers the four child locations. attachChild then selects the matching
 * toggle and swaps the center node. Button clicks change nothing here; they are forwarded to every
 * registered listener. The buttons are created lazily and cached, so header building, selection
 * and visibility changes all act on the same instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.HealthApproachView;
import be.seldetor.emr.client.view.HealthApproachViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;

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

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.view.ViewAccessAction.HIDE;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildShortcutContainer;
import static be.seldetor.emr.common.enums.security.CRUDType.CREATE;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;

@Singleton
public class FXHealthApproachView extends BorderPane implements HealthApproachView {

	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * Shared by all four header buttons so that selecting one toggle deselects the others.
	 */
	protected final ToggleGroup group = new StickyToggleGroup();
	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
	 * same listener, so each listener gets each event once.
	 */
	protected final Collection<HealthApproachViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Every I18N-decorated label and button is bound to this property, so setting a new record
	 * language re-translates the header.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	private ToggleButton overviewButton;
	private ToggleButton newButton;
	private ToggleButton editButton;
	private ToggleButton gmrPlusButton;

	@Inject
	public FXHealthApproachView(final ViewManager viewManager, final Context context,
								final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;

		// Padding is top 10, right 0, bottom 0 and left 20 pixels.
		setPadding(new Insets(PIXELS_10, 0, 0, PIXELS_20));
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Each supported location first selects its toggle, so the header matches the new sub-view,
	 * and then replaces the center node. A sub-view that is not a Node, or any other location,
	 * throws IllegalArgumentException before anything changes.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		switch (location) {
			case HEALTH_APPROACH_OVERVIEW:
				selectOverviewButton();
				setCenter((Node) subView);
				break;
			case HEALTH_APPROACH_NEW:
				selectNewButton();
				setCenter((Node) subView);
				break;
			case HEALTH_APPROACH_EDIT:
				// The edit button starts hidden by init(), so it is made visible before it is
				// selected.
				enableEditHealthApproach();
				setCenter((Node) subView);
				break;
			case HEALTH_APPROACH_GMR_PLUS:
				// The GMR plus button is hidden by init() as well and must be shown before it is
				// selected.
				showGMRPlusButton(true);
				selectGMRPlusButton();
				setCenter((Node) subView);
				break;
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * The center is compared by identity, so only the exact instance currently shown can be
	 * detached. Passing a sub-view that was already replaced by a later attachChild throws instead
	 * of clearing the new one.
	 */
	@Override
	public void detachChild(final Object subView) {
		if (getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void attach() {
		// The header must exist before the pane is handed to the view manager, so init() runs
		// first. The child locations are registered only after the pane itself is attached.
		this.init();
		viewManager.attach(this, ViewLocation.HEALTH_APPROACH);

		viewManager.registerLocations(this,
				ViewLocation.HEALTH_APPROACH_OVERVIEW, ViewLocation.HEALTH_APPROACH_NEW,
				ViewLocation.HEALTH_APPROACH_EDIT, ViewLocation.HEALTH_APPROACH_GMR_PLUS);

		context.setActiveScreen("help.careapproaches.link");
	}

	@Override
	public void detach() {
		// Undoes attach() in reverse order: the child locations are released before the pane
		// itself is detached.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.HEALTH_APPROACH);
	}

	@Override
	public void done() {
		// Empty on purpose
	}

	@Override
	public void addListener(final HealthApproachViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HealthApproachViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void showOrHideEditTab(final boolean show) {
		showEditButton(show);
	}

	@Override
	public void showOrHideGMRTab(final boolean show) {
		showGMRPlusButton(show);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * The getTop() check makes repeated attach() calls build the header only once. Edit and GMR
	 * plus are therefore hidden only on the first build; any visibility set later survives a
	 * detach and re-attach.
	 */
	protected void init() {
		if (getTop() == null) {
			setTop(buildHealthApproachView());
			showEditButton(false);
			showGMRPlusButton(false);
		}
	}

	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			// Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the button never
			// shrinks below its preferred width and its translated text is not truncated.
			final var button = I18N(new ToggleButton(), "careapproach.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(PIXELS_20);
			// setOnAction fires only on a user click, not on group.selectToggle. Programmatic
			// selection in attachChild therefore does not call back into the listeners.
			button.setOnAction(event -> listeners.forEach(HealthApproachViewListener::onHealthApproachOverview));

			keyboardShortcutHandler.registerShortCutKey(buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_OVERVIEW.toString());

			overviewButton = button;
		}

		return overviewButton;
	}

	protected ToggleButton getNewButton() {
		if (newButton == null) {
			final var button = I18N(new ToggleButton(), "careapproach.new", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(PIXELS_20);
			button.setOnAction(event -> listeners.forEach(HealthApproachViewListener::onHealthApproachNew));

			// With the HIDE action, the view manager ties this button's visibility to the CREATE
			// right in the MEDICAL_EPISODE domain.
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CREATE).build(), HIDE);
			keyboardShortcutHandler.registerShortCutKey(buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_NEW.toString());
			button.setId("HEALTH_APPROACH_NEW");

			newButton = button;
		}
		return newButton;
	}

	protected ToggleButton getEditButton() {
		if (editButton == null) {
			final var button = I18N(new ToggleButton(), "careapproach.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(PIXELS_20);
			button.setOnAction(event -> listeners.forEach(HealthApproachViewListener::onHealthApproachEdit));

			keyboardShortcutHandler.registerShortCutKey(buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_EDIT.toString());

			editButton = button;
		}

		return editButton;
	}

	private Node buildHealthApproachView() {
		final var healthApproachLabel = I18N(new Label(), "tab.title.careapproach", recordLanguageProperty());
		// The label gets a fixed preferred width of 300 pixels, so the toggles start at the same
		// horizontal position whatever the translated title length.
		healthApproachLabel.setPrefWidth(PIXELS_300);

		final var overviewButton = getOverviewButton();
		// The overview toggle is selected as the initial state, before any sub-view has been
		// attached.
		group.selectToggle(overviewButton);

		final var buttons = new HBox(PIXELS_15, healthApproachLabel, overviewButton,
				new ClipContainer(getNewButton()), new ClipContainer(getEditButton()),
				new ClipContainer(getGMRPlusButton()));
		buttons.getStyleClass().add("tab-title");
		return buttons;
	}

	/**
	 * Unlike the other three buttons, this one gets no keyboard shortcut and no access attributes.
	 */
	private ToggleButton getGMRPlusButton() {
		if (gmrPlusButton == null) {
			final var button = I18N(new ToggleButton(), "careapproach.gmrplus", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(PIXELS_20);
			button.setOnAction(event -> listeners.forEach(HealthApproachViewListener::onGMRPlusDetails));

			gmrPlusButton = button;
		}
		return gmrPlusButton;
	}

	private void selectOverviewButton() {
		var overviewButton = getOverviewButton();
		// The same-toggle check skips a redundant selectToggle call when the button is already
		// selected.
		if (group.getSelectedToggle() != overviewButton) {
			group.selectToggle(overviewButton);
		}
	}

	private void selectNewButton() {
		var newHealthApproachButton = getNewButton();
		if (group.getSelectedToggle() != newHealthApproachButton) {
			group.selectToggle(newHealthApproachButton);
		}
	}

	private void selectGMRPlusButton() {
		var gmrPlusButton = getGMRPlusButton();
		if (group.getSelectedToggle() != gmrPlusButton) {
			group.selectToggle(gmrPlusButton);
		}
	}


	private void enableEditHealthApproach() {
		showEditButton(true);
		if (group.getSelectedToggle() != getEditButton()) {
			group.selectToggle(getEditButton());
		}
	}

	/**
	 * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it is
	 * unboxed for setVisible.
	 */
	private void showEditButton(final Boolean isVisible) {
		getEditButton().setVisible(isVisible);

	}

	private void showGMRPlusButton(final boolean show) {
		getGMRPlusButton().setVisible(show);
	}

}
