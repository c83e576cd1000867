/*
 * Client contract for agendas: create, delete and lookup by id or as a full list, URL retrieval,
 * sync and reset, and read, update or delete of the online agenda configuration.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;

import java.util.List;

public interface AgendaService {

    FXAgenda create(FXAgenda agenda);

    void delete(FXAgenda agenda);

    List<FXAgenda> findAll();

    FXAgenda findById(Long id);

    String getAgendaUrl(FXAgenda agenda);
    
    /**
     * Takes only an agenda id; no patient is passed in.
     */
    String getAgendaUrlForCurrentPatient(final Long agendaId);

    int sync();

    void reset();

    FXOnlineAgendaInformation getConfiguration();

    FXOnlineAgendaInformation updateConfiguration(FXOnlineAgendaInformation dto);

    void deleteConfiguration();
}
