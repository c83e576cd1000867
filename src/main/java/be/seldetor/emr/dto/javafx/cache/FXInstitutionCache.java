package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXInstitution;

/**
 * The cache for {@link FXInstitution}s.
 */
public interface FXInstitutionCache<T extends FXInstitution> extends FXPartyCache<T> {}
