/*
 * Finds a single person by INSS or by NIHII string, beside the generic entity operations and four
 * string constants.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPerson;

public interface PersonDao extends AbstractEntityDao<FXPerson> {

    String FIRST_NAME = "firstName";
    String LAST_NAME = "lastName";
    String NIHII = "nihii";
    String INSS = "inss";

    FXPerson findByINSS(String inss);

    FXPerson findByNihii(String nihii);
}
