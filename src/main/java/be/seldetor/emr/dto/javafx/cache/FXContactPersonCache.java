package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContactPerson;

/**
 * The cache for {@link FXContactPerson}s.
 */
public interface FXContactPersonCache<T extends FXContactPerson> extends FXSubContactItemCache<T> {}
