/*
 * Listener type for the medical record view; it declares no callbacks.
 */
package be.seldetor.emr.client.view;

public interface MedicalRecordViewListener {
}
