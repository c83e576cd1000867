/*
 * Callbacks that receive the saved situation code string or a close notification.
 */
package be.seldetor.emr.client.controller;

public interface PhysioPathologySituationCodeControllerListener {

    void onSavePathologySituationCode(String pathologySituationCode);

    void onClosePathologySituationCode();
}
