/*
 * A JavaFX wizard frame that shows a single sub-view in its center, for the user-profile and
 * licence locations. attach() places it at MY_USER_WIZARD and registers the three locations it
 * accepts. done() and disable() switch the whole frame between enabled and disabled.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MyUserWizardView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public class FXMyUserWizardView extends BorderPane implements MyUserWizardView {

    private final ViewManager viewManager;

    @Inject
    public FXMyUserWizardView(final ViewManager viewManager) {
        this.viewManager = viewManager;
        super.setPadding(new Insets(0));
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Any of the three locations replaces whatever is currently shown, so only the last
        // attached sub-view stays visible.
        switch (location) {
            case USER_MY_USER:
            case LICENSE_NEW_CONDITIONS:
            case LICENSE_CHANGE:
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // The center is cleared whatever the argument is, so detaching any sub-view removes the
        // one currently shown.
        setCenter(null);
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.MY_USER_WIZARD);
        viewManager.registerLocations(this, ViewLocation.LICENSE_NEW_CONDITIONS, ViewLocation.USER_MY_USER, ViewLocation.LICENSE_CHANGE);
    }

    @Override
    public void detach() {
        // The locations are unregistered before the frame detaches, mirroring the order used in
        // attach().
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.MY_USER_WIZARD);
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
