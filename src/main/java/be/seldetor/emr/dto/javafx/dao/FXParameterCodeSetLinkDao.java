package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;

/**
 * The Dao for {@link FXParameterCodeSetLink}s.
 */
public interface FXParameterCodeSetLinkDao<T extends FXParameterCodeSetLink> extends FXAbstractEntityDao<T> {}
