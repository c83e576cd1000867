/*
 * Holds the single current view and a flag for whether it is attached, so attach and detach each
 * run once however often they are called. attachView detaches the old view before storing and
 * attaching the new one.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.view.View;

public class ActiveViewHelper {

    private View activeView;
    private boolean attached;

    // PUBLIC methods

    public void attachActiveView() {
        if(activeView != null && !attached) {
            activeView.attach();
            attached = true;
        }
    }

    public void detachActiveView() {
        if(activeView != null && attached) {
            activeView.detach();
            attached = false;
        }
    }

    public void attachView(final View newView) {
        if(activeView != newView) {
            detachActiveView();
            this.activeView = newView;
            attachActiveView();
        } else {
            attachActiveView();
        }
    }

    /**
     * Sets the view only when none is held, and does not attach it.
     */
    public void initActiveView(final View activeView) {
        if(this.activeView == null) {
            this.activeView = activeView;
        }
    }

    public View getActiveView() {
        return activeView;
    }

    public boolean isAttached() {
        return attached;
    }

}
