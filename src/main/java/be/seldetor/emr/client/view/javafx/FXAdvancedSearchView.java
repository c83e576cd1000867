/*
 * Shows the advanced search form in a singleton auto-hiding popup and turns popup and keyboard
 * events into search or cancel calls for its listeners. The popup creates the FXAdvancedSearchPane
 * lazily and registers itself as that pane's listener, so a validated search from the pane is
 * relayed to the view's listeners. attach() adds the pane once, sizes the popup and moves focus to
 * the family-name field.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AdvancedSearchPaneListener;
import be.seldetor.emr.client.view.AdvancedSearchView;
import be.seldetor.emr.client.view.AdvancedSearchViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.scene.input.KeyEvent;
import javafx.stage.Popup;

@Singleton
public class FXAdvancedSearchView extends Popup implements AdvancedSearchView, AdvancedSearchPaneListener {

	protected final ViewManager viewManager;

	protected final Context context;

	protected final Collection<AdvancedSearchViewListener> listeners = new LinkedHashSet<>();

	protected FXAdvancedSearchPane advancedSearchPane;

	@Inject
	public FXAdvancedSearchView(Context context, ViewManager viewManager) {
		this.context = context;
		this.viewManager = viewManager;
		this.setAutoFix(true);
		this.setAutoHide(true);
		this.setHideOnEscape(true);
		// Auto-hiding, such as a click outside the popup, counts as a cancel for the listeners.
		setOnAutoHide(event -> listeners.forEach(l -> l.onPatientAdvancedSearchCancel()));
		// A filter on the popup handles the keys before the controls inside receive them, and
		// consuming the event stops them from handling it too.
		addEventFilter(KeyEvent.KEY_RELEASED, keyEvent -> {
			switch (keyEvent.getCode()) {
				case ESCAPE:
					keyEvent.consume();
					listeners.forEach(l -> l.onPatientAdvancedSearchCancel());
					break;
				// Unlike the pane's Search button, Enter notifies the listeners without running
				// the form validator.
				case ENTER:
					keyEvent.consume();
					listeners.forEach(l -> l.onPatientAdvancedSearch());
					break;
			}
		});
	}

	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// The popup has no sub-locations, so sub-views cannot be attached to it.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		init();
		viewManager.attach(this, getViewLocation());
		sizeToScene();
		// Nudge the pane back and forth
		getFXAdvancedSearchPane().relocate(1, 0);
		getFXAdvancedSearchPane().relocate(0, 0);

		// The focus request is deferred with runLater so it runs after the popup has been shown.
		Platform.runLater(()-> getFXAdvancedSearchPane().getFamilyName().requestFocus());
	}

	@Override
	public void detach() {
		// The null check avoids creating the pane just to close a calendar that cannot be open.
		// Closing it first keeps the birth-date popup from outliving the search popup.
		if (advancedSearchPane != null) {
			advancedSearchPane.hideCalendarPopup();
		}
		viewManager.detach(this, getViewLocation());
	}

	@Override
	public void done() {
		//Not required
	}

	@Override
	public void addListener(AdvancedSearchViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(AdvancedSearchViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(FXSearchPatientData searchData) {
		getFXAdvancedSearchPane().setModel(searchData);
	}

	@Override
	public void onPatientAdvancedSearch() {
		// Relays the pane's validated search to the view's own listeners.
		listeners.forEach(l -> l.onPatientAdvancedSearch());
	}

	protected void init() {
		if (getContent().isEmpty()) {
			getContent().add(getFXAdvancedSearchPane());
		}
	}

	protected ViewLocation getViewLocation() {
		return ViewLocation.ADVANCED_SEARCH;
	}

	protected FXAdvancedSearchPane getFXAdvancedSearchPane() {
		// The pane is created once, and registering this view as its listener is what lets a
		// search from the pane reach onPatientAdvancedSearch.
		if (advancedSearchPane == null) {
			final FXAdvancedSearchPane pane = new FXAdvancedSearchPane(context);
			pane.addListener(this);
			advancedSearchPane = pane;
		}
		return advancedSearchPane;
	}

}
