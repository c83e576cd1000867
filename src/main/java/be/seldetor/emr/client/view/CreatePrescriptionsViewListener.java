/*
 * Declares no callbacks; it only names the listener type that CreatePrescriptionsView registers.
 */
package be.seldetor.emr.client.view;

public interface CreatePrescriptionsViewListener {
}
