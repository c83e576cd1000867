/*
 * Offline kiosk lookup that always answers Optional.empty(), so callers see no recent check-in
 * instead of an exception. The patient argument is ignored, and the injectable empty constructor
 * needs no dependencies.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.HpcKioskCheckInResult;
import be.seldetor.emr.client.service.HpcKioskService;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;

import java.util.Optional;

@ContextScoped
public class HpcKioskServiceOffline implements HpcKioskService {


    @Inject
    public HpcKioskServiceOffline() {
    }

    @Override
    public Optional<HpcKioskCheckInResult> findMostRecentCheckIn(FXPatient patient) {
        return Optional.empty();
    }
}
