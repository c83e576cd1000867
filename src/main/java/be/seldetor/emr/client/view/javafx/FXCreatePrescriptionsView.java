/*
 * A single shared stack-pane container for the prescription-creation screens. attach() places it
 * at CREATE_PRESCRIPTIONS_VIEW and registers four child locations, and attachChild stacks any Node
 * sent to one of them over the ones already present. detach() unregisters those locations before
 * removing the container, which reverses attach(). done() and disable() switch the whole container
 * on and off.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.CreatePrescriptionsView;
import be.seldetor.emr.client.view.CreatePrescriptionsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

@Singleton
public class FXCreatePrescriptionsView extends StackPane implements CreatePrescriptionsView {

	/**
	 * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
	 * listener.
	 */
	private final Collection<CreatePrescriptionsViewListener> listeners = new LinkedHashSet<>();
	private final ViewManager viewManager;

	@Inject
	public FXCreatePrescriptionsView(final ViewManager viewManager) {
		this.viewManager = viewManager;
	}

	@Override
	public void attach() {
		viewManager.attach(this, ViewLocation.CREATE_PRESCRIPTIONS_VIEW);
		viewManager.registerLocations(this, ViewLocation.PRESCRIPTION_BUILDER_VIEW,
				ViewLocation.PRESCRIPTION_PREVIEW_VIEW,
				ViewLocation.MEDICATION_DETAILS_NEW,
				ViewLocation.MEDICATION_MONITORING_OVERVIEW);
	}

	@Override
	public void detach() {
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.CREATE_PRESCRIPTIONS_VIEW);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The type is checked before the location, so a non-Node fails even for a supported
		// location.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		switch (location) {
			case PRESCRIPTION_BUILDER_VIEW:
			case PRESCRIPTION_PREVIEW_VIEW:
			case MEDICATION_DETAILS_NEW:
			case MEDICATION_MONITORING_OVERVIEW:
				// In a StackPane a later child is drawn above earlier ones, so the most recently
				// attached sub-view is on top.
				getChildren().add((Node) subView);
				break;
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		// Removing a Node that is not a child leaves the children unchanged.
		getChildren().remove(subView);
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
	public void addListener(final CreatePrescriptionsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final CreatePrescriptionsViewListener listener) {
		listeners.remove(listener);
	}
}
