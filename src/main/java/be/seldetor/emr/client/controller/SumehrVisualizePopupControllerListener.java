/*
 * Single callback telling the listener that the SUMEHR visualize popup was closed.
 */
package be.seldetor.emr.client.controller;

public interface SumehrVisualizePopupControllerListener {

    void onSumehrVisualizePopupClose();

}
