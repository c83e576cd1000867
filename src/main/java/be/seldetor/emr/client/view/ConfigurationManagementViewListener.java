/*
 * Told which sub-module tab was chosen; the parameter is named patientSearch, but any
 * ExtraSubModule can be passed.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface ConfigurationManagementViewListener {

    void onConfigurationTabChange(ExtraSubModule patientSearch);
}
