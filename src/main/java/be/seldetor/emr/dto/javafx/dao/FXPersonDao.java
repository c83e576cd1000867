package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * The Dao for {@link FXPerson}s.
 */
public interface FXPersonDao<T extends FXPerson> extends FXPartyDao<T> {}
