/*
 * Library document controller: a Controller with LibraryDocumentControllerListener listeners and
 * no methods of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface LibraryDocumentController extends Controller, HasListeners<LibraryDocumentControllerListener> {

}
