/*
 * Single callback signalling that a popup stage event has been handled.
 */
package be.seldetor.emr.client.view;

public interface PopupStageViewListener {

    void onStageEventHandled();

}
