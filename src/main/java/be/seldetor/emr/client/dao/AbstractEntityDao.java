/*
 * Narrows the inherited FXAbstractEntityDao contract to FXAbstractEntity subtypes and adds no
 * methods of its own.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

public interface AbstractEntityDao<T extends FXAbstractEntity> extends FXAbstractEntityDao<T> {

}
