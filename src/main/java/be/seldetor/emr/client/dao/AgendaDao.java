/*
 * Agenda DAO that adds a single lookup returning every agenda as a list.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXAgenda;

import java.util.List;

public interface AgendaDao extends AbstractEntityDao<FXAgenda> {

    List<FXAgenda> findAll();

}
