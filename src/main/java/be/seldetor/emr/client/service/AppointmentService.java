/*
 * Lists an agenda's appointments for a date, and links an appointment to a patient or unlinks it,
 * returning the appointment.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.time.LocalDate;
import java.util.List;

public interface AppointmentService {

    List<FXAppointment> findAllAppointmentsByDate(FXAgenda agenda, LocalDate startDate);

    FXAppointment linkWithPatient(FXAppointment appointment, FXPatient patient);

    /**
     * Unlink takes only the appointment, without a patient.
     */
    FXAppointment unlink(FXAppointment appointment);

}
