/*
 * Adds no methods and reuses AdvancedSearchControllerListener as its listener type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ImportAdvancedSearchController extends Controller, HasListeners<AdvancedSearchControllerListener> {

}
