/*
 * Adds no callbacks to MessageBoxControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface FailedMessageControllerListener extends MessageBoxControllerListener {

}
