/*
 * Adds updated, cancelled and deleted callbacks, none of them carrying data, to the shared physio
 * approach listener.
 */
package be.seldetor.emr.client.controller;

public interface EditPhysioApproachControllerListener extends AbstractPhysioApproachControllerListener {
    void onPhysioApproachUpdated();

    void onEditCancel();

    void onPhysioApproachIsDeleted();
}
