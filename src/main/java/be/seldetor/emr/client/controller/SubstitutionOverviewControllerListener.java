/*
 * Asks the listener to edit the selected FXSubstitutionAccess item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

public interface SubstitutionOverviewControllerListener {

    void onEditSubstitution(FXSubstitutionAccess selectedAccessItem);

}
