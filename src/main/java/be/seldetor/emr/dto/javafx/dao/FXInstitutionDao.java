package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXInstitution;

/**
 * The Dao for {@link FXInstitution}s.
 */
public interface FXInstitutionDao<T extends FXInstitution> extends FXPartyDao<T> {}
