/*
 * Dialog that shows a host and a database from setModel; its listeners are added and removed
 * directly rather than through HasListeners.
 */
package be.seldetor.emr.client.view;

public interface DatabaseConnectionDialog extends View {
    void addListener(final DatabaseConnectionDialogListener dialogListener);

    void removeListener(final DatabaseConnectionDialogListener dialogListener);

    void setModel(final String host, final String database);

}
