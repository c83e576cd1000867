/*
 * Extends the sub-contact item listener with a created-item callback, a privacy-management
 * redirect, and a callback that receives an EHealthCommunicationException as an argument instead
 * of having it thrown.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface VaccinationControllerListener extends SubContactItemControllerListener {

    void onSubContactItemCreated(FXSubContactItem subContactItem);

    void onRedirectToPrivacyManagement();

    void onEHealthCommunicationException(EHealthCommunicationException aDefault);
}
