/*
 * Episode tab: a title row with a label and overview, new and edit toggle buttons, above a centre
 * area that holds one sub-view at a time. attach builds the title row once through init, attaches
 * the view at EPISODE, registers the three child locations and sets the active help screen.
 * attachChild puts a sub-view in the centre and selects the matching button. Buttons are created
 * lazily by their getters, share one toggle group, pass clicks to listeners and register keyboard
 * shortcuts. The edit button stays hidden until an edit sub-view is attached or
 * setEditTabVisible(true) is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.EpisodeView;
import be.seldetor.emr.client.view.EpisodeViewListener;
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
import javafx.scene.layout.Region;

@Singleton
public class FXEpisodeView extends BorderPane implements EpisodeView {
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Collection<EpisodeViewListener> listeners = new LinkedHashSet<EpisodeViewListener>();
	/**
	 * Passed to I18NControlDecorator for the label and every button, so setRecordLanguage feeds
	 * all of them.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * All three buttons join this group, so at most one of them is selected.
	 */
	private final ToggleGroup group= new StickyToggleGroup();
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	/**
	 * The three buttons stay null until their getters first run. Each getter builds its button
	 * once and reuses it afterwards.
	 */
	private ToggleButton overviewButton;
	private ToggleButton newEpisodeButton;
	private ToggleButton editEpisodeButton;

	@Inject
	public FXEpisodeView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;

		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		if (!(subView instanceof Node)) throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

		switch (location) {
			case EPISODES_OVERVIEW:
				// The matching button is selected before the sub-view replaces whatever was in the
				// centre.
				selectOverViewButton();
				setCenter((Node)subView);

				break;
			case EPISODE_NEW:
				// The view is re-enabled only when the selection actually moves to the new button.
				selectCreateButton();
				setCenter((Node)subView);

				break;
			case EPISODE_EDIT:
				// The edit button is made visible first, because attaching an edit sub-view is one
				// of only two ways it becomes visible.
				enableEditEpisode();
				setCenter((Node)subView);

				break;
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Only the current centre can be detached; any other sub-view throws.
		if (getCenter() == subView) setCenter(null);
		else throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
	}

	@Override
	public void attach() {
		init();
		// The view is attached at EPISODE before its child locations are registered, and detach
		// undoes these steps in reverse order.
		viewManager.attach(this, ViewLocation.EPISODE);
		viewManager.registerLocations(this, ViewLocation.EPISODES_OVERVIEW, ViewLocation.EPISODE_NEW, ViewLocation.EPISODE_EDIT);
		context.setActiveScreen("help.careelements.link");
	}

	@Override
	public void detach() {
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.EPISODE);
	}

	@Override
	public void addListener(final EpisodeViewListener listener){
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EpisodeViewListener listener){
		listeners.remove(listener);
	}

	@Override
	public void done() {

	}

	@Override
	public boolean isEditTabVisible() {
		// The getter builds the button when needed, so this works even before init has run.
		return getEditEpisodeButton().isVisible();
	}

	@Override
	public void setEditTabVisible(final boolean editTabVisible) {
		showEditEpisode(editTabVisible);
	}

	protected ObjectProperty<Language> recordLanguageProperty(){
		return recordLanguageProperty;
	}

	protected void init(){
		// The guard builds the title row only on the first attach and hides the edit button at
		// that point.
		if (getTop() == null) {
			setTop(buildEpisodeView());
			showEditEpisode(false);
		}
	}

	protected ToggleButton getOverviewButton(){
		if (overviewButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "episodes.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);

			// A click notifies every listener in the order they were added.
			button.setOnAction(actionEvent -> listeners.forEach(EpisodeViewListener::onEpisodesOverview));

			// Registration happens only when the button is first built, so each shortcut is
			// registered once.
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
		// The overview button is the initial selection when the title row is built.
		group.selectToggle(overviewButton);

		HBox hbox = new HBox(FXConstants.PIXELS_15, episodesLabel, overviewButton, new ClipContainer(getNewEpisodeButton()), new ClipContainer(getEditEpisodeButton()));
		hbox.getStyleClass().add("tab-title");

		return hbox;
	}

	private void selectOverViewButton() {
		// The selection is changed only when another button is selected.
		if (group.getSelectedToggle() != getOverviewButton())
			group.selectToggle(getOverviewButton());
	}

	private void selectCreateButton() {
		if (group.getSelectedToggle() != getNewEpisodeButton()) {
			group.selectToggle(getNewEpisodeButton());
			setDisable(false);
		}
	}

	private void enableEditEpisode() {
		showEditEpisode(true);
		if (group.getSelectedToggle() != getEditEpisodeButton())
			group.selectToggle(getEditEpisodeButton());
	}

	private void showEditEpisode(final boolean visible) {
		getEditEpisodeButton().setVisible(visible);
	}

	private ToggleButton getNewEpisodeButton() {
		if (newEpisodeButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "episodes.new", recordLanguageProperty());
			// The id lets stylesheets or lookups find the new-episode button.
			button.setId("episode_new");
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);

			// A click on the new button notifies every listener through onEpisodeNew.
			button.setOnAction(actionEvent -> listeners.forEach(EpisodeViewListener::onEpisodeNew));

			// Hidden for users without create rights on medical episodes
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);

			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EPISODE_NEW.toString());

			newEpisodeButton = button;
		}

		return newEpisodeButton;
	}

	private ToggleButton getEditEpisodeButton() {
		if (editEpisodeButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "episodes.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Starts hidden; afterwards only showEditEpisode changes its visibility.
			button.setVisible(false);

			// A click on the edit button notifies every listener through onEpisodeEdit.
			button.setOnAction(actionEvent -> listeners.forEach(EpisodeViewListener::onEpisodeEdit));

			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EPISODE_EDIT.toString());

			editEpisodeButton = button;
		}

		return editEpisodeButton;
	}
}
