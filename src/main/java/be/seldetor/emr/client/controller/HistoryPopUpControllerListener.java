/*
 * Single callback fired when the parameters history popup closes.
 */
package be.seldetor.emr.client.controller;

public interface HistoryPopUpControllerListener {

    void onParametersHistoryClose();

}
