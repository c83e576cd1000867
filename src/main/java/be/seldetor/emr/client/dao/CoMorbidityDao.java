/*
 * Extends SubContactItemDao for co-morbidities, adding no methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;

public interface CoMorbidityDao extends SubContactItemDao<FXCoMorbidity> {

}
