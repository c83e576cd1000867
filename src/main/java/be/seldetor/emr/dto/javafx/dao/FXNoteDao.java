package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXNote;

/**
 * The Dao for {@link FXNote}s.
 */
public interface FXNoteDao<T extends FXNote> extends FXSubContactItemDao<T> {}
