/*
 * Called on close; the flag is true when the modal closed because the upgrade request was sent.
 */
package be.seldetor.emr.client.controller;

/**
 * Controller Listener
 */
public interface RequestUpgradeControllerListener {

    void onRequestUpgradeClosed(final boolean modalIsClosedBySendingTheUpgradeRequest);
}
