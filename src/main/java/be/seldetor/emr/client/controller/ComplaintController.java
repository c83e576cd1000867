/*
 * Complaint controller that accepts ComplaintControllerListener listeners and adds no methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ComplaintController extends Controller, HasListeners<ComplaintControllerListener> {
}
