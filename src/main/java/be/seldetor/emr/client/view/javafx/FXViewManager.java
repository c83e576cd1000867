/*
 * Turns an access check into a visible UI change. AccessManager decides access once, and a
 * type-dispatching FXSwitch then disables or hides the given MenuItem, Node or Tab. Any other
 * control type throws.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.impl.ViewManagerImpl;
import be.seldetor.javafx.util.FXSwitch;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;

@Singleton
public class FXViewManager extends ViewManagerImpl {

    @Inject
    public FXViewManager(final Context context, final AccessManager accessManager) {
        super(context, accessManager);
    }

    /**
     * Check access for the given control by using the {@link AccessManager} and apply the given {@link ViewAccessAction}
     *
     * @param control the control to apply the access attributes to.
     * @param attributes the access attributes to check.
     * @param action the {@link ViewAccessAction} to apply.
     * @return true if access is permitted, false otherwise.
     * @throws IllegalArgumentException if given control is not supported.
     */
    @Override
    public boolean applyAccessAttributes(Object control, AccessAttributes attributes, ViewAccessAction action) {
        // Access is evaluated once and returned whatever the action, so an action with no case
        // here only reports the result.
        boolean hasAccess = accessManager.hasAccess(attributes);

        switch (action) {
        case DISABLE:
            new DisableSwitch().hasAccess(hasAccess).doSwitch(control);
            break;
        case HIDE:
            new HideSwitch().hasAccess(hasAccess).doSwitch(control);
            break;
        default:
            break;
        }

        return hasAccess;
    }

    /**
     * Base for both switches. The fluent hasAccess setter allows chaining into doSwitch, and
     * caseObject throws for any control type without a specific case.
     */
    abstract class AccessAttributesSwitch extends FXSwitch<Object> {
        private boolean hasAccess;

        public AccessAttributesSwitch hasAccess(boolean hasAccess) {
            this.hasAccess = hasAccess;
            return this;
        }

        public boolean hasAccess() {
            return this.hasAccess;
        }

        @Override
        public Object caseObject(Object object) {
            throw new IllegalArgumentException("Unsupported object type: " + object.getClass().getName());
        }
    }

    /**
     * The control is disabled without access and re-enabled with access, so repeated calls track
     * the current permission.
     */
    class DisableSwitch extends AccessAttributesSwitch {
        @Override
        public Object caseMenuItem(MenuItem object) {
            object.setDisable(!hasAccess());
            return object;
        }
        @Override
        public Object caseNode(Node object) {
            object.setDisable(!hasAccess());
            return object;
        }
        @Override
        public Object caseTab(Tab object) {
            object.setDisable(!hasAccess());
            return object;
        }
    }

    /**
     * MenuItem and Node follow access through visibility. A Tab has no visible flag, so a denied
     * tab is removed from its tab pane and never re-added, even if access is later granted.
     */
    class HideSwitch extends AccessAttributesSwitch {
        @Override
        public Object caseMenuItem(MenuItem object) {
            object.setVisible(hasAccess());
            return object;
        }
        @Override
        public Object caseNode(Node object) {
            object.setVisible(hasAccess());
            return object;
        }
        @Override
        public Object caseTab(Tab object) {
            // A tab not yet in a tab pane is left untouched, even when access is denied.
            if (object.getTabPane() != null && !hasAccess()) {
                object.getTabPane().getTabs().remove(object);
            }
            return object;
        }
    }
}
