/*
 * Cache contract for sick leaves, inheriting everything from the sub-contact item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface FXSickLeaveCache<T extends FXSickLeave> extends FXSubContactItemCache<T> {}
