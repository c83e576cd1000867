/*
 * Custom indication DAO adding a title search scoped to one language, returning the matches as a
 * list.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomIndication;

import java.util.List;

public interface CustomIndicationDao extends AbstractEntityDao<FXCustomIndication> {

    List<FXCustomIndication> findByTitle(final Language language, final String titleQuery);

}
