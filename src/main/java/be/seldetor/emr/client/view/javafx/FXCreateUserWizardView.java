/*
 * A border-pane shell for the create-user wizard that shows one step at a time in its centre,
 * either the new-user form or one of the license screens. Attaching registers the four locations
 * it hosts with the view manager, and detaching unregisters them before removing the shell itself.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.CreateUserWizardView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public class FXCreateUserWizardView extends BorderPane implements CreateUserWizardView {

    private final ViewManager viewManager;

    @Inject
    public FXCreateUserWizardView(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setPadding(new Insets(0));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be set as the centre.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case USER_NEW:
            case LICENSE_NEW:
            case LICENSE_NEW_CONDITIONS:
            case LICENSE_CHANGE:
                // All supported locations share the centre slot, so attaching one replaces
                // whichever step was shown.
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Clears the centre no matter which sub-view is passed.
        setCenter(null);
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.CREATE_USER_WIZARD);
        viewManager.registerLocations(this, ViewLocation.LICENSE_NEW, ViewLocation.LICENSE_NEW_CONDITIONS, ViewLocation.USER_NEW, ViewLocation.LICENSE_CHANGE);
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CREATE_USER_WIZARD);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }
}
