/*
 * Single callback reporting which ExtraSubModule tab the user selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface MyQuaroMexManagementViewListener {

    void onTabSelected(ExtraSubModule searchModule);

}
