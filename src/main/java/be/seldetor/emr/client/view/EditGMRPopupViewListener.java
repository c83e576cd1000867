/*
 * Listener type for the edit GMR popup, adding no callbacks.
 */
package be.seldetor.emr.client.view;

public interface EditGMRPopupViewListener extends AbstractGMRPopupViewListener {
}
