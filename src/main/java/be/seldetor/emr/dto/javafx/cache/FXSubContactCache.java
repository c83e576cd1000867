/*
 * Cache contract for sub-contacts, inheriting everything from the record item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSubContact;

public interface FXSubContactCache<T extends FXSubContact> extends FXRecordItemCache<T> {}
