/*
 * Agenda view that can show an error or a warning text.
 */
package be.seldetor.emr.client.view;

public interface AgendaView extends View {

    void showError(String value);

    void showWarning(String value);
}
