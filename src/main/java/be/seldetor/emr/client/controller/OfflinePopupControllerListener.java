/*
 * Single callback through which the offline popup asks for the application to close.
 */
package be.seldetor.emr.client.controller;

public interface OfflinePopupControllerListener {

    void onApplicationClose();
}
