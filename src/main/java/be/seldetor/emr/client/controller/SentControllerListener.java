/*
 * Listener for the sent view; it adds nothing to the callbacks it inherits from
 * MessageBoxControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface SentControllerListener extends MessageBoxControllerListener {

}
