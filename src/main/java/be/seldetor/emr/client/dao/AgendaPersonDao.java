/*
 * Agenda-person DAO that adds one bulk delete of all entries.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXAgendaPerson;

public interface AgendaPersonDao extends AbstractEntityDao<FXAgendaPerson> {

    void deleteAll();

}
