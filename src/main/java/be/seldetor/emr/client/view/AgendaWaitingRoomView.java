/*
 * Waiting room view for one agenda and day: the presenter sets the agenda, date and appointments,
 * shows a loading mask, attaches patient tooltips and opens an agenda URL.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.time.LocalDate;
import java.util.List;

public interface AgendaWaitingRoomView extends View, HasListeners<AgendaWaitingRoomViewListener> {
    void setAgenda(FXAgenda agenda);

    void setDate(LocalDate date);

    void setModel(List<FXAppointment> appointments);

    void showLoadingMask();

    void setTooltipForPatient(Object fxAppointment, FXPatient patient);

    void openAgendaURL(String agendaURL);
}
