/*
 * Told which sub-module tab the user selected in conflict management.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface ConflictManagementViewListener {

    void onTabSelected(ExtraSubModule currentSubModule);

}
