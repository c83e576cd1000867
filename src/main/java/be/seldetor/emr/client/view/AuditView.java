/*
 * Audit screen view whose only own operation shows a loading mask with a given label.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface AuditView extends View, HasListeners<AuditViewListener> {

    void showLoadingMask(String labelText);

}
