/*
 * Sends one mail described by an FXMailRequest and returns nothing.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXMailRequest;

public interface ProvMailService {
    void sendMail(FXMailRequest fxMailRequest);
}
