/*
 * Declares person lookups by INSS, id, NIHII or ContactPersonType, with detach and updateDetached
 * for detached FXPerson objects.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface PersonService extends SyncedService<FXPerson> {

    FXPerson findByINSS(String inss);

    /**
     * Takes a primitive long, so a null id cannot be passed.
     */
    FXPerson findById(final long id);

    void updateDetached(final FXPerson person);

    FXPerson findByNihii(String nihii);

    FXPerson detach(FXPerson fxPerson);

    List<FXPerson> findByContactPersonType(final ContactPersonType contactPersonType);
}
