/*
 * Cache contract for weekday coded posology regime entries, inheriting everything from the coded
 * posology regime entry cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;

public interface FXWeekdayCodedPosologyRegimeEntryCache<T extends FXWeekdayCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryCache<T> {}
