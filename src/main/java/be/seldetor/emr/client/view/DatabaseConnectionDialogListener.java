/*
 * Reset passes back a host and a schema; cancel carries nothing.
 */
package be.seldetor.emr.client.view;

public interface DatabaseConnectionDialogListener {
    void onResetSelected(final String host, final String schema);

    void onCancelSelected();
}
