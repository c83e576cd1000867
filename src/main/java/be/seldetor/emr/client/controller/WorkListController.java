/*
 * Declares a worklist controller that adds no operations beyond Controller and the registration of
 * WorklistControllerListener objects.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface WorkListController extends Controller, HasListeners<WorklistControllerListener> {

}
