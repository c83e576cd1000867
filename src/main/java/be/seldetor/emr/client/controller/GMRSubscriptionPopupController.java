/*
 * Subscription popup that declares no members beyond Controller and listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface GMRSubscriptionPopupController extends Controller, HasListeners<GMRSubscriptionPopupControllerListener> {

}
