/*
 * Display contract for a screen that manages users' agendas and an online agenda configuration. A
 * presenter pushes users, agendas and settings in through the setters, and the view reports user
 * actions to listeners of type T.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

public interface AbstractInterfacesConfigurationView<T extends AbstractInterfacesConfigurationViewListener> extends View, HasListeners<T> {
	public void save();

	public void setUsers(java.util.List<FXUser> users);

	public void setAgendas(java.util.List<be.seldetor.emr.dto.javafx.FXAgenda> agendas);

	public void setAgendaConfiguration(be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation agendaConfiguration);

	public boolean getAgendaConfigurationVisibility();

	public void setAgendaConfigurationVisibility(boolean visible);

	public void setAgendaConfigurationAvailable(boolean available);

	public void setDirty(boolean isDirty);

	public void setAgendaAlreadyExists(boolean exists);
}
