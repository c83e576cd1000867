/*
 * Controller callbacks for the create-user popup. They cover save and cancel, requests to change
 * rights and the license, and change events for the INSS, NIHII and speciality fields, each of
 * which passes the new value.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.LookupSpeciality;

/**
 * MVC-Controller interface for the popup for creating a user account.
 */
public interface CreateUserManagementViewListener {

    void onCreateUserCancel();

    void onCreateUserSave();

    void onChangeRightsSelect();

    void onINSSChange(String value);

    void onNihiiChange(String value);

    void onSpecialityChange(LookupSpeciality speciality);

    void onChangeLicense();

}
