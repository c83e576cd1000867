/*
 * Shows a single button that asks listeners to expand or collapse all lab result sets, and
 * relabels it when told the new state. attach builds the button once and registers the view at its
 * view location. detach only unregisters it, so the button and the listeners survive a reattach.
 * Labels are looked up in the record language held at the time of the call, so setRecordLanguage
 * alone does not relabel the button.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.LabResultsSetsButtonBarView;
import be.seldetor.emr.client.view.LabResultsSetsButtonBarViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

@Singleton
public class FXLabResultsSetsButtonBarView extends StackPane implements LabResultsSetsButtonBarView {

	protected final ViewManager viewManager;

	/**
	 * A LinkedHashSet, so adding the same listener twice has no effect and listeners are notified
	 * in the order they were added.
	 */
	protected final Collection<LabResultsSetsButtonBarViewListener> listeners = new LinkedHashSet<>();

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private Button expandAllButton;

	@Inject
	public FXLabResultsSetsButtonBarView(final ViewManager viewManager) {
		this.viewManager = viewManager;
	}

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

		init();
		// init runs first so the bar already holds its button when the view manager places it.
		viewManager.attach(this, ViewLocation.LAB_RESULTS_SETS_BUTTON_BAR);

	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.LAB_RESULTS_SETS_BUTTON_BAR);
	}

	@Override
	public void done() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addListener(final LabResultsSetsButtonBarViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LabResultsSetsButtonBarViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setExpanded(final boolean expanded) {
		// The text names the next action: when the sets are expanded the button offers to collapse
		// them, otherwise to expand them.
		final String key = expanded ? "lab.sets.collapse.all" : "lab.sets.expand.all";

		getExpandAllButton().setText(I18NUtility.getMessageForLanguage(key, getRecordLanguage()));
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	protected void init() {
		// Guarded so that repeated attach calls do not add the button twice.
		if (getChildren().isEmpty()) {
			getChildren().add(getExpandAllButton());
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Button getExpandAllButton() {
		if (this.expandAllButton == null) {
			final var button = new Button(I18NUtility.getMessageForLanguage("lab.sets.expand.all", getRecordLanguage()));

			button.getStyleClass().add("emr-button");
			// Every click fires onExpand whatever the current label says; listeners decide whether
			// that expands or collapses.
			button.setOnAction(action -> listeners.forEach(LabResultsSetsButtonBarViewListener::onExpand));

			button.setFocusTraversable(false);

			this.expandAllButton = button;
		}
		return this.expandAllButton;
	}

}
