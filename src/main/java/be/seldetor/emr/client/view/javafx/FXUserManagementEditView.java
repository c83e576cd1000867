/*
 * Hosts the user-information sub-view of the user edit screen in a stack pane. attach places this
 * view at USER_EDIT and then registers it as the host for USER_EDIT_USER_INFO; detach undoes both
 * in reverse order. Sub-views attached through attachChild must be JavaFX nodes and may only
 * target USER_EDIT_USER_INFO.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.UserManagementEditView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class FXUserManagementEditView extends StackPane implements UserManagementEditView {

    protected final ViewManager viewManager;

    @Inject
    public FXUserManagementEditView(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Both attach and detach reject non-Node sub-views with an IllegalArgumentException before
        // touching the children.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case USER_EDIT_USER_INFO: {
                // Children stack on top of each other, so a later sub-view covers an earlier one.
                getChildren().add((Node) subView);
                return;
            }
            default: {
                // Any other location is refused instead of being ignored silently.
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    @Override
    public void detachChild(Object subView) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        getChildren().remove(subView);
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.USER_EDIT);
        // Registration happens after this view is placed, so children for USER_EDIT_USER_INFO
        // arrive in a view already on screen.
        viewManager.registerLocation(this, ViewLocation.USER_EDIT_USER_INFO);
    }

    @Override
    public void detach() {
        // Unregistering first means no new child is routed here while the view is being removed.
        viewManager.unregisterLocation(ViewLocation.USER_EDIT_USER_INFO);
        viewManager.detach(this, ViewLocation.USER_EDIT);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }
}
