/*
 * Advanced search controller adding nothing beyond Controller and listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface AdvancedSearchController extends Controller, HasListeners<AdvancedSearchControllerListener> {
	
}
