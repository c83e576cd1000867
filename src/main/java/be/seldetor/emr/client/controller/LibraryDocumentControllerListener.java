/*
 * Listener type for the library document controller; it declares no callbacks.
 */
package be.seldetor.emr.client.controller;

public interface LibraryDocumentControllerListener {

}
