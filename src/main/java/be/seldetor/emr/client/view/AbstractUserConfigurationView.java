/*
 * Describes the user configuration screen. It edits an FXUserConfiguration and an
 * FXVaultUserConfiguration together, offers the hubs that can be registered on this installation,
 * and can be told to save.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import java.util.List;

/**
 * T is bounded, so registered listeners receive the hyperlink and save events.
 */
public interface AbstractUserConfigurationView<T extends AbstractUserConfigurationViewListener> extends View,  HasListeners<T> {

	/**
	 * Sets the model objects to edit
	 * 
	 * @param userConfiguration
	 * @param vaultUserConfiguration
	 */
	void setModel(final FXUserConfiguration userConfiguration, final FXVaultUserConfiguration vaultUserConfiguration);

	/**
	 * Tell the view to save the configuration.
	 */
	void save();


	/**
	 * Sets the supported hubs available for registration on this installation.
	 * 
	 * @param hubs
	 */
	void setHubs(final List<LookupHub> hubs);
}
