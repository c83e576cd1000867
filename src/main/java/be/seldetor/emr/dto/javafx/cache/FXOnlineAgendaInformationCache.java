package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;

/**
 * The cache for {@link FXOnlineAgendaInformation}s.
 */
public interface FXOnlineAgendaInformationCache<T extends FXOnlineAgendaInformation> extends FXVersionableEntityCache<T> {}
