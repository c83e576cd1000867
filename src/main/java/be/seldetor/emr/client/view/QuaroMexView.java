/*
 * Entry view of the application; its controller can update the application title from a patient
 * code.
 */
package be.seldetor.emr.client.view;

/**
 * View for the entry view of Care Connect.
 */
public interface QuaroMexView extends View {

    /**
     * Adds a listener to this view.
     * @param listener The listener that will listen to this view.
     */
    void addListener(QuaroMexViewListener listener);

    void updateApplicationTitle(String patientCode);
}
