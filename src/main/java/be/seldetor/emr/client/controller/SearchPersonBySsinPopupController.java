/*
 * Declares the popup controller for searching a person by SSIN; beyond Controller, it adds only
 * listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface SearchPersonBySsinPopupController extends Controller, HasListeners<SearchPersonBySsinPopupControllerListener> {

}
