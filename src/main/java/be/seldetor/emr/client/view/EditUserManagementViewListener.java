/*
 * Callbacks from the user-editing form. The SSIN and NIHII hooks receive the changed value as a
 * string, and the other hooks take no arguments.
 */
package be.seldetor.emr.client.view;

public interface EditUserManagementViewListener {

   void onEditUserCancel();

   void onEditUserSave();

   void onChangeRightsSelect();

   void onINSSChange(String ssin);

   void onNIHIIChange(String nihii);

   void onUnregisterDevices();

   void onChangePIN();

   void onChangeLicense();
}
