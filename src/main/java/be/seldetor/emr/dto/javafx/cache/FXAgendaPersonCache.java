package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAgendaPerson;

/**
 * The cache for {@link FXAgendaPerson}s.
 */
public interface FXAgendaPersonCache<T extends FXAgendaPerson> extends FXVersionableEntityCache<T> {}
