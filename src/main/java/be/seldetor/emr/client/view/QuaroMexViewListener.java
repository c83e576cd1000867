/*
 * Listener for the entry view, told about close requests and when a stage event has been handled.
 */
package be.seldetor.emr.client.view;

/**
 * Listener that listens to the entry view of Care Connect.
 */
public interface QuaroMexViewListener {

    /**
     * Indicates that the application should be closed
     */
    void onApplicationClose();

    void onStageEventHandled();
}
