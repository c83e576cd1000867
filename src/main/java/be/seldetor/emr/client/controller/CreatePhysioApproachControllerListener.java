package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

/**
 * Extends AbstractPhysioApproachControllerListener with a cancel callback and a creation callback
 * that hands over three objects together.
 */
public interface CreatePhysioApproachControllerListener extends AbstractPhysioApproachControllerListener {

    void onCreateCancel();

    /**
     * Delivers the new FXPhysioApproach together with an FXEAgreement and an FXAgreement in a
     * single call.
     */
    void onPhysioApproachCreated(FXPhysioApproach physioApproach, FXEAgreement eAgreement, FXAgreement agreement);

}
