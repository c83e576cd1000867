package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXEnrollment;

/**
 * The Dao for {@link FXEnrollment}s.
 */
public interface FXEnrollmentDao<T extends FXEnrollment> extends FXSubContactItemDao<T> {}
