package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertNull;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.impl.AccessManagerImpl;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** A pregnancy is terminated only by a user with update rights on pregnancies. */
class PregnancyServiceOnlineTest {

    /** A user who may only read pregnancies terminates none: nothing is sent and no pregnancy comes back. */
    @Test
    void readOnlyUserTerminatesNoPregnancy() {
        final FXAccessMatrixEntry readOnly = new FXAccessMatrixEntry();
        readOnly.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_PREGNANCY);
        readOnly.setReadRight(true);
        final Context context = new Context();
        context.setUserAccessMatrixEntries(Set.of(readOnly));
        final PregnancyServiceOnline service = new PregnancyServiceOnline(null, null, null, null, new AccessManagerImpl(context), null, null);

        assertNull(service.terminate(new FXPatient(), new FXPregnancy()));
    }
}
