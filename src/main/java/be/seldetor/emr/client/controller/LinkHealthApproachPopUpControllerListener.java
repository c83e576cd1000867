/*
 * OK and cancel callbacks of the health approach linking pop-up.
 */
package be.seldetor.emr.client.controller;

public interface LinkHealthApproachPopUpControllerListener {

    void onHealthApproachPopUpCancel();

    void onHealthApproachPopUpOk();
}
