package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXNote;

/**
 * The cache for {@link FXNote}s.
 */
public interface FXNoteCache<T extends FXNote> extends FXSubContactItemCache<T> {}
