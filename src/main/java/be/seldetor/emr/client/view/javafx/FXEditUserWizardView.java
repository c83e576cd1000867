/*
 * Container view that shows one child node in its center. It attaches itself at EDIT_USER_WIZARD
 * and registers as host for USER_EDIT, LICENSE_NEW_CONDITIONS and LICENSE_CHANGE, so sub-views
 * sent to those locations appear here and replace whatever is currently shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.EditUserWizardView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public class FXEditUserWizardView extends BorderPane implements EditUserWizardView {

    private final ViewManager viewManager;

    @Inject
    public FXEditUserWizardView(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setPadding(new Insets(0));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be placed; any other object is rejected before the location is
        // checked.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case USER_EDIT:
            case LICENSE_NEW_CONDITIONS:
            case LICENSE_CHANGE:
                // All three locations share the center, so attaching one replaces the previous
                // child.
                setCenter((Node) subView);
                break;

            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Clears the center whatever subView is passed, even if a different child is currently
        // shown.
        setCenter(null);
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.EDIT_USER_WIZARD);
        viewManager.registerLocations(this,
                ViewLocation.LICENSE_NEW_CONDITIONS,
                ViewLocation.USER_EDIT,
                ViewLocation.LICENSE_CHANGE);
    }

    @Override
    public void detach() {
        // The hosted locations are released before the wizard itself is detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.EDIT_USER_WIZARD);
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
