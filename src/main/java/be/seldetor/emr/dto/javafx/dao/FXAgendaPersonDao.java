/*
 * DAO contract for FXAgendaPerson, adding nothing beyond FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAgendaPerson;

public interface FXAgendaPersonDao<T extends FXAgendaPerson> extends FXVersionableEntityDao<T> {
}
