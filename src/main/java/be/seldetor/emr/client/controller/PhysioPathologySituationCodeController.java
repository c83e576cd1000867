/*
 * Declares a controller that receives a PhysioPathology, a current situation code string and a
 * record Language, and reports back through PhysioPathologySituationCodeControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioPathology;

public interface PhysioPathologySituationCodeController extends Controller, HasListeners<PhysioPathologySituationCodeControllerListener> {

    void setPhysioPathology(PhysioPathology physioPathology);

    void setPhysioPathologySituationCode(String physioPathologySituationCode);

    void setRecordLanguage(Language recordLanguage);
}
