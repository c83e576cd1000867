/*
 * Configuration management view with no own operations; it reports tab changes to its listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ConfigManagementView extends View, HasListeners<ConfigurationManagementViewListener> {
}
