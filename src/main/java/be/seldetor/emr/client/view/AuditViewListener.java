/*
 * Listener type bound to AuditView; it declares no callback methods.
 */
package be.seldetor.emr.client.view;

public interface AuditViewListener {

}
