package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXEnrollment;

/**
 * The cache for {@link FXEnrollment}s.
 */
public interface FXEnrollmentCache<T extends FXEnrollment> extends FXSubContactItemCache<T> {}
