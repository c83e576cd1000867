/*
 * Waiting room events: day navigation, date choice (as java.util.Date, while the view's setDate
 * takes LocalDate), patient selection, appointment linking and agenda display.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;

public interface AgendaWaitingRoomViewListener {
    void onPreviousDay();

    void onNextDay();

    void onDateSelected(Date date);

    /**
     * Answered by the view's setTooltipForPatient, which takes the same untyped appointment
     * object.
     */
    void onShowTooltipForPatient(Object fxAppointment, FXPatient patient);

    void onPatientSelected(FXPatient patient);

    void onLinkAppointment(FXAppointment personalUserAppointmentsList);

    void onUnlinkAppointment(FXAppointment personalUserAppointmentsList);

    void onShowAgenda(FXAgenda agenda);
}
