/*
 * Physiotherapy variant of the privacy management view, adding nothing to
 * AbstractPrivacyManagementView's contract.
 */
package be.seldetor.emr.client.view;

public interface PhysioPrivacyManagementView extends AbstractPrivacyManagementView<PhysioPrivacyManagementViewListener> {

}
