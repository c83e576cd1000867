/*
 * Callbacks the configuration view raises: save, add an agenda for a user by name, remove one,
 * reset online agenda sync, and configure with the disclaimer state.
 */
package be.seldetor.emr.client.view;

public interface AbstractInterfacesConfigurationViewListener {
	void onSave();

	public void onAddAgenda(be.seldetor.emr.dto.javafx.FXUser fxUser, String agendaName);

	public void onRemoveAgenda(be.seldetor.emr.dto.javafx.FXAgenda fxAgenda);

	public void onResetOnlineAgendaSync();

	public void onConfigureProgenda(boolean disclaimerChecked);

}
