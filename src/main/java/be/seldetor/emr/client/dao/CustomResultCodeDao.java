/*
 * Custom result code DAO adding one bulk lookup by a list of code strings.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;

import java.util.List;

public interface CustomResultCodeDao extends AbstractEntityDao<FXCustomResultCode> {

    List<FXCustomResultCode> findByCodes(final List<String> codes);

}
