/*
 * Hosts the current user's own account screen as a stack of JavaFX nodes. attach places the pane
 * at USER_MY_USER and offers it as the host for USER_EDIT_USER_INFO, after which sub-views arrive
 * through attachChild and leave through detachChild. disable and done switch the whole pane's
 * input off and on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.UserManagementMyUserView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class FXUserManagementMyUserView extends StackPane implements UserManagementMyUserView {

    protected final ViewManager viewManager;

    @Inject
    public FXUserManagementMyUserView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Sub-views go straight into the scene graph, so anything that is not a Node is refused
        // before the child list changes.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "+Node.class.getName());
        }
        
        // Only the edit-user-info slot is hosted here; any other location fails before anything is
        // added.
        switch (location) {
            case USER_EDIT_USER_INFO:
                getChildren().add((Node)subView);
                break;
                
            default:
                throw new IllegalArgumentException("location "+location+" is not supported");
        }
        
    }

    @Override
    public void detachChild(Object subView) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "+Node.class.getName());
        }
        getChildren().remove(subView);
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.USER_MY_USER);
        viewManager.registerLocation(this, ViewLocation.USER_EDIT_USER_INFO);
    }

    @Override
    public void detach() {
        // Teardown runs in the reverse order of attach, so the hosted slot is withdrawn before the
        // pane that hosts it leaves the view manager.
        viewManager.unregisterLocation(ViewLocation.USER_EDIT_USER_INFO);
        viewManager.detach(this, ViewLocation.USER_MY_USER);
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
