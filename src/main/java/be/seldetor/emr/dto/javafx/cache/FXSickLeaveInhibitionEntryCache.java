/*
 * Cache contract for sick-leave inhibition entries, inheriting everything from the abstract entity
 * cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

public interface FXSickLeaveInhibitionEntryCache<T extends FXSickLeaveInhibitionEntry> extends FXAbstractEntityCache<T> {}
