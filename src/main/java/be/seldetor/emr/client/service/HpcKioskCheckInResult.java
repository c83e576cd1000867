/*
 * Plain holder whose Lombok-generated getters and setters carry a person, a contact address and a
 * check-in Date. Each field is null until it is set.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * The most recent check-in data that the HPC Kiosk reported for a patient.
 */
public class HpcKioskCheckInResult {

    @Setter
    @Getter
    private FXPerson person;

    @Setter
    @Getter
    private FXAddress contactAddress;

    @Setter
    @Getter
    private Date checkedInAt;

}
