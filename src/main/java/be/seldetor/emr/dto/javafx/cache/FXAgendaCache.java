package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAgenda;

/**
 * The cache for {@link FXAgenda}s.
 */
public interface FXAgendaCache<T extends FXAgenda> extends FXVersionableEntityCache<T> {}
