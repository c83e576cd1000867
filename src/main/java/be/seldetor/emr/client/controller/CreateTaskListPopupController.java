package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Task-list popup controller contract with no members beyond Controller and listener registration.
 */
public interface CreateTaskListPopupController extends Controller, HasListeners<CreateTaskListPopupControllerListener> {

}
