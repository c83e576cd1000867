package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;

/**
 * The cache for {@link FXCodedPosologyEntryTemplate}s.
 */
public interface FXCodedPosologyEntryTemplateCache<T extends FXCodedPosologyEntryTemplate> extends FXVersionableEntityCache<T> {}
