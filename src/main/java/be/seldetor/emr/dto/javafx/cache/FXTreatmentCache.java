/*
 * Cache contract for treatments, inheriting everything from the sub-contact item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface FXTreatmentCache<T extends FXTreatment> extends FXSubContactItemCache<T> {}
