package be.seldetor.emr.client.lookup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * The user form offers a caregiver the specialities of type 0 and a paramedic those of type 1, and refuses to
 * save a caregiver without one: the lookup data built from create-lookup.sql holds both lists.
 */
class SpecialityLookupTest {

    @Test
    void lookupDataHoldsSpecialitiesForCaregiversAndParamedics() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:specialities;NON_KEYWORDS=USER,VALUE", "sa", "")) {
            connection.createStatement().execute("runscript from 'classpath:/db/lookup/create-lookup.sql'");
            for (final String type : new String[] {"0", "1"}) {
                try (PreparedStatement statement = connection.prepareStatement("select count(*) from SPECIALITY where type = ?")) {
                    statement.setString(1, type);
                    try (ResultSet count = statement.executeQuery()) {
                        assertTrue(count.next() && count.getInt(1) > 0, "no speciality of type " + type);
                    }
                }
            }
        }
    }
}
