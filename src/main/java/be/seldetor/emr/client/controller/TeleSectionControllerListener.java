/*
 * Extends the common section listener with one parameterless tele start callback.
 */
package be.seldetor.emr.client.controller;

public interface TeleSectionControllerListener extends AbstractSectionControllerListener {

    void onTeleStart();
}
