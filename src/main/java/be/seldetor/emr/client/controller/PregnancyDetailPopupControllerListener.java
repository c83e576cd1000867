/*
 * Callbacks for closing the details popup or reporting a deleted pregnancy.
 */
package be.seldetor.emr.client.controller;

public interface PregnancyDetailPopupControllerListener {

    void onCloseDetails();

    void onPregnancyDeleted();
}
