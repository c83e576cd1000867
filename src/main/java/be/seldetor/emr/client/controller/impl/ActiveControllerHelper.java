/*
 * Tracks one child controller for a parent and keeps its activation in step with the parent. A
 * child is activated only while the parent is active. Switching to another child deactivates the
 * old one before the new one is activated. Each call checks the child's own isActive state first,
 * so repeated calls never activate or deactivate twice.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;

public class ActiveControllerHelper {

    private Controller activeController;

    // PARENT

    private final Controller parentController;

    public ActiveControllerHelper(final Controller parentController) {
        this.parentController = parentController;
    }

    // PUBLIC methods

    public void activateActiveController() {
        // A child chosen while the parent is inactive is only stored here. It is activated by a
        // later call made once the parent is active.
        if(parentController.isActive()) {
            if(activeController != null && !activeController.isActive()) {
                activeController.activate();
            }
        }
    }

    public void deactivateActiveController() {
        if(activeController != null && activeController.isActive()) {
            activeController.deactivate();
        }
    }

    public void activateController(final Controller controller) {
        if(activeController != controller) {
            deactivateActiveController();
            this.activeController = controller;
            activateActiveController();
        } else {
            activateActiveController();
        }
    }

    /**
     * This only fills an empty slot, so it never replaces, activates or deactivates a controller
     * already chosen.
     */
    public void initActiveController(final Controller controller) {
        if(activeController == null) {
            this.activeController = controller;
        }
    }

    // GETTERS / SETTERS

    public Controller getActiveController() {
        return activeController;
    }

    /**
     * Like reset, this swaps the reference without deactivating the old child. Use
     * deactivateAndResetActiveController when the old one may still be active.
     */
    public void setActiveController(final Controller activeController) {
        this.activeController = activeController;
    }

    // RESET

    public void reset() {
        activeController = null;
    }

    public void deactivateAndResetActiveController() {
        deactivateActiveController();
        reset();
    }

}
