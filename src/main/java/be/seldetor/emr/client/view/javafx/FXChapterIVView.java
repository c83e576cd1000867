/*
 * Hosts the Chapter IV screen: a top bar with a localized title and two toggle tabs, consult and
 * ask, plus a center that holds one sub-view at a time, placed by the view manager at
 * CHAPTER_IV_CONSULT or CHAPTER_IV_ASK. Clicking a tab only notifies the listeners; the tab
 * selection is brought in line when the matching sub-view is attached through attachChild. Labels
 * are tied to recordLanguageProperty, so they follow the record language. attach() builds the top
 * bar once, then registers the view and its two child locations, and detach() undoes this in
 * reverse order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.ChapterIVView;
import be.seldetor.emr.client.view.ChapterIVViewListener;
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
public class FXChapterIVView extends BorderPane implements ChapterIVView {

	protected final ViewManager viewManager;

	protected final Context context;

	protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

	protected final ToggleGroup group = new StickyToggleGroup();

	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores duplicates.
	 */
	protected final Collection<ChapterIVViewListener> listeners = new LinkedHashSet<>();

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private ToggleButton consultButton;
	private ToggleButton askButton;

	@Inject
	public FXChapterIVView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;

		setPadding(new Insets(10.0, 0, 0, 20.0));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The sub-view becomes the center node, so anything that is not a Node is rejected before
		// the layout changes.
		if(!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		switch(location) {
			case CHAPTER_IV_CONSULT:
				// Selects the matching tab, so the highlighted tab matches the center even when
				// the attach was not started by a click.
				selectConsultButton();
				setCenter((Node)subView);
				break;
			case CHAPTER_IV_ASK:
				selectAskButton();
				setCenter((Node)subView);
				break;
			default:
				// Only the two Chapter IV child locations can be hosted here; any other location
				// fails.
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Compares by identity: only the sub-view currently in the center can be detached, and one
		// that was already replaced makes this method throw.
		if(getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void attach() {
		init();
		viewManager.attach(this, ViewLocation.CHAPTER_IV);
		// Announces the two child locations that attachChild accepts.
		viewManager.registerLocations(this, ViewLocation.CHAPTER_IV_CONSULT, ViewLocation.CHAPTER_IV_ASK);
		context.setActiveScreen("help.chapterIV.link");
	}

	@Override
	public void detach() {
		// Unregisters the child locations before detaching itself, the reverse of the order used
		// in attach().
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.CHAPTER_IV);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void addListener(final ChapterIVViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ChapterIVViewListener listener) {
		listeners.remove(listener);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	protected void init() {
		// The top is null only before the first init, so the tab bar is built once and kept across
		// later attaches.
		if(getTop() == null) {
			setTop(buildChapterIVView());
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Node buildChapterIVView() {
		Label chapterIVLabel = I18NControlDecorator.I18N(new Label(), "tab.title.insurance.civics", recordLanguageProperty());
		chapterIVLabel.setPrefWidth(FXConstants.PIXELS_300);

		ToggleButton consultButton = getConsultButton();
		// On first build the consult tab starts out selected.
		group.selectToggle(consultButton);

		final HBox hbox = new HBox(FXConstants.PIXELS_15, chapterIVLabel, consultButton, getAskButton());
		hbox.getStyleClass().addAll("tab-title", "padding-0");

		return hbox;
	}

	private ToggleButton getConsultButton() {
		if(consultButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.chapterIV.consult.tab", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// A negative-infinity minimum width makes the button use its preferred width as its
			// minimum, so it never shrinks below its label.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ChapterIVViewListener::onChapterIVConsult));
			// Registers a keyboard shortcut for this button, so the shortcut leads to the same
			// consult action as a click.
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER_IV_CONSULT.toString());
			consultButton = button;
		}
		return consultButton;
	}

	private ToggleButton getAskButton() {
		if(askButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.chapterIV.ask.tab", recordLanguageProperty());
			button.setId("CHAPTERIV_ASK_TAB");
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ChapterIVViewListener::onChapterIVAsk));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK.toString());
			askButton = button;
		}
		return askButton;
	}

	private void selectConsultButton() {
		ToggleButton consultButton = getConsultButton();
		// Selects the tab only when it is not already selected, so an attach never reselects a tab
		// that is already current.
		if(group.getSelectedToggle() != consultButton) {
			group.selectToggle(consultButton);
		}
	}

	private void selectAskButton() {
		ToggleButton askButton = getAskButton();
		if(group.getSelectedToggle() != askButton) {
			group.selectToggle(askButton);
		}
	}
}
