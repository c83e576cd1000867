package be.seldetor.emr.client.controller;

/**
 * Callbacks for risk information: onRiskCreated and onCancel, both without arguments.
 */
public interface CreateRiskInformationControllerListener {

    void onRiskCreated();

    void onCancel();

}
