/*
 * Listener for the lab results controller; it adds nothing to the inherited sub-contact item
 * callbacks.
 */
package be.seldetor.emr.client.controller;

public interface LabResultsControllerListener extends SubContactItemControllerListener {
}
