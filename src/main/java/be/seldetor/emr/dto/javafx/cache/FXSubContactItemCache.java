/*
 * Cache contract for sub-contact items, inheriting everything from the patient record item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface FXSubContactItemCache<T extends FXSubContactItem> extends FXPatientRecordItemCache<T> {}
