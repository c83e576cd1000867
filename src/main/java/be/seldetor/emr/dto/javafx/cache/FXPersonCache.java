package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * The cache for {@link FXPerson}s.
 */
public interface FXPersonCache<T extends FXPerson> extends FXPartyCache<T> {}
