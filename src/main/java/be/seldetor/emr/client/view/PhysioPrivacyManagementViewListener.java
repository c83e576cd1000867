/*
 * Physiotherapy privacy management listener type; every callback comes from
 * AbstractPrivacyManagementViewListener.
 */
package be.seldetor.emr.client.view;

public interface PhysioPrivacyManagementViewListener extends AbstractPrivacyManagementViewListener {

}
