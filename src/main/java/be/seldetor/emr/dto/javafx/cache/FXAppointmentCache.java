package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAppointment;

/**
 * The cache for {@link FXAppointment}s.
 */
public interface FXAppointmentCache<T extends FXAppointment> extends FXAbstractEntityCache<T> {}
