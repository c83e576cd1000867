/*
 * DAO contract for FXAgenda, adding nothing beyond FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAgenda;

public interface FXAgendaDao<T extends FXAgenda> extends FXVersionableEntityDao<T> {
}
