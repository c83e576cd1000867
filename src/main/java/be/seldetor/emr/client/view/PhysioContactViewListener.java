/*
 * Callbacks for the mode buttons of the physio contact view.
 */
package be.seldetor.emr.client.view;

public interface PhysioContactViewListener {
    void onJournal();

    void onNew();

    void onEdit();

    void onOverview();

    void onLog();
}
