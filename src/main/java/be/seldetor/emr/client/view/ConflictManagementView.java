/*
 * Conflict management view without own operations; it reports selected tabs to its listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ConflictManagementView extends View, HasListeners<ConflictManagementViewListener> {
}
