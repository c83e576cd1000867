/*
 * Listener type for the risk edit view, declaring no callbacks.
 */
package be.seldetor.emr.client.view;

public interface EditRiskViewListener {
}
