/*
 * A singleton JavaFX container for the episode screen. Its top bar holds an episodes label and two
 * toggle buttons, overview and edit, that share one toggle group; its center holds whichever
 * sub-view the view manager attaches. attach() builds the top bar once through init(), registers
 * this view at EPISODE and declares the EPISODES_OVERVIEW and EPISODE_EDIT child locations.
 * attachChild then selects the button that matches the location. Button clicks only notify the
 * registered listeners; the center changes only through attachChild and detachChild.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.EpisodeViewListener;
import be.seldetor.emr.client.view.PhysioEpisodeView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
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
public class FXPhysioEpisodeView extends BorderPane implements PhysioEpisodeView {
	
	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * Insertion-ordered set: listeners are notified in the order they were added, and adding the
	 * same listener twice has no effect.
	 */
	protected final Collection<EpisodeViewListener> listeners = new LinkedHashSet<EpisodeViewListener>();
	
	/**
	 * Passed to every I18N-decorated label and button, so all translated texts here follow the
	 * record language.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	
	/**
	 * Both toggle buttons join this group, so at most one of them is selected; the selection is
	 * also driven from code in attachChild.
	 */
	private final ToggleGroup group = new StickyToggleGroup();
	
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	
	private ToggleButton overviewButton;
	private ToggleButton editEpisodeButton;
	
	@Inject
	public FXPhysioEpisodeView(final ViewManager viewManager,
			final Context context,
			final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		super();
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		// Only top and left padding; the right and bottom edges get none.
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}
	
	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}
	
	@Override
	public void setRecordLanguage(Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}
	
	@Override
	public void attach() {
		// init() runs only while the top is still empty, so repeated attach calls reuse the same
		// top bar and buttons.
		init();
		this.viewManager.attach(this, ViewLocation.EPISODE);
		this.viewManager.registerLocations(this, ViewLocation.EPISODES_OVERVIEW, ViewLocation.EPISODE_EDIT);
		// Tells the shared context that this screen is active, using its help key.
		context.setActiveScreen("help.careelements.link");
	}
	
	@Override
	public void detach() {
		// Teardown mirrors attach() in reverse: the child locations are dropped before the view
		// itself is detached.
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.EPISODE);
	}
	
	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// Children are placed directly into the center slot, so only Nodes are accepted.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		
		switch (location) {
			case EPISODES_OVERVIEW:
				selectOverViewButton();
				setCenter((Node) subView);
				break;
			case EPISODE_EDIT:
				// Entering edit mode also makes the edit button visible; it stays visible until
				// setEditTabVisible(false) is called.
				enableEditEpisode();
				setCenter((Node) subView);
				break;
			default:
				// Only the two locations registered in attach() are valid here; any other location
				// fails.
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}
	
	@Override
	public void detachChild(Object subView) {
		// Identity check: detaching a sub-view that has already been replaced in the center throws
		// instead of clearing the newer one.
		if (getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}
	
	@Override
	public void done() {
		// empty
	}
	
	@Override
	public void addListener(EpisodeViewListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(EpisodeViewListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public boolean isEditTabVisible() {
		// Builds the edit button lazily if needed, so this works even before attach().
		return getEditEpisodeButton().isVisible();
	}
	
	@Override
	public void setEditTabVisible(boolean editTabVisible) {
		showEditEpisode(editTabVisible);
	}
	
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
	
	protected void init() {
		if (getTop() == null) {
			setTop(buildEpisodeView());
			// The edit button starts hidden on first build and appears only when EPISODE_EDIT is
			// attached or the tab is made visible.
			showEditEpisode(false);
		}
	}
	
	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "episodes.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE marker, so the button never shrinks
			// below its text width.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Clicking only informs the listeners; the view changes when a listener gets the view
			// manager to attach the overview child.
			button.setOnAction(__ -> listeners.forEach(EpisodeViewListener::onEpisodesOverview));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EPISODE_OVERVIEW.toString());
			overviewButton = button;
		}
		
		return overviewButton;
	}
	
	private Node buildEpisodeView() {
		Label episodesLabel = I18NControlDecorator.I18N(new Label(), "tab.title.episodes", recordLanguageProperty());
		episodesLabel.setId("EPISODE_LABEL");
		episodesLabel.setPrefWidth(FXConstants.PIXELS_300);
		ToggleButton overviewButton = getOverviewButton();
		// The overview button is selected on first build, before any child is attached.
		group.selectToggle(overviewButton);
		
		HBox hbox = new HBox(FXConstants.PIXELS_15, episodesLabel, overviewButton, getEditEpisodeButton());
		hbox.getStyleClass().add("tab-title");
		
		return hbox;
	}
	
	private void selectOverViewButton() {
		// Selects only when needed, so an already selected button doesn't cause a redundant
		// selection change.
		if (group.getSelectedToggle() != getOverviewButton()) {
			group.selectToggle(getOverviewButton());
		}
	}
	
	private void enableEditEpisode() {
		showEditEpisode(true);
		if (group.getSelectedToggle() != getEditEpisodeButton()) {
			group.selectToggle(getEditEpisodeButton());
		}
	}
	
	private void showEditEpisode(final boolean visible) {
		getEditEpisodeButton().setVisible(visible);
	}
	
	private ToggleButton getEditEpisodeButton() {
		if (editEpisodeButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "episodes.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Tying managed to visible makes the hidden button give up its space in the HBox
			// instead of leaving a gap.
			button.managedProperty().bind(button.visibleProperty());
			button.setVisible(false);
			button.setOnAction(__ -> listeners.forEach(EpisodeViewListener::onEpisodeEdit));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EPISODE_EDIT.toString());
			editEpisodeButton = button;
		}
		
		return editEpisodeButton;
	}
}
