/*
 * Subscription outcomes; cancel passes the gmrPlus flag along with the cancellation.
 */
package be.seldetor.emr.client.controller;

public interface GMRSubscriptionPopupControllerListener extends EHealthCommunicationControllerListener {
    void onCancel(final boolean gmrPlus);

    void onOperationPerformedInOfflineMode();

    void onSubscribed();
}
