package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetter;

/**
 * The cache for {@link FXLetter}s.
 */
public interface FXLetterCache<T extends FXLetter> extends FXSubContactItemCache<T> {}
