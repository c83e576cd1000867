/*
 * Looks up a patient's latest check-in and signals that there is none with an empty Optional.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Optional;

public interface HpcKioskService {
    Optional<HpcKioskCheckInResult> findMostRecentCheckIn(FXPatient base);
}
