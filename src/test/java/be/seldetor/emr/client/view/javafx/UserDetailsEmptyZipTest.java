/*
 * Checks that FXUserDetailsPane.validate returns false, without throwing, when the work address is
 * Belgian but has no zip code or city. The pane has zip hints, a user with a person, and a work
 * address with one empty translation.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertFalse;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;

/** User management -> New: Save on the empty form marks the Belgian zip and city that were not chosen, without a fatal error. */
class UserDetailsEmptyZipTest {

    @Test
    void unchosenZipIsMarked() throws Exception {
        final boolean valid = FxTestSupport.onFx(() -> {
            final FXUserDetailsPane pane = new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope()));
            // Two zip hints, Brussel 1000 and Gent 9000; the address chooses neither of them.
            pane.addZipCityHints(List.of(new ZipCity("Brussel", "1000"), new ZipCity("Gent", "9000")));
            final FXUser model = new FXUser();
            model.setPerson(new FXPerson());
            pane.setModel(model);
            final CountryNationality belgium = new CountryNationality();
            // The country is set only by its ISO2 code, in lower case.
            belgium.setISO2Code("be");
            final FXAddress workAddress = new FXAddress();
            workAddress.setLocalizedCountry(belgium);
            // One empty translation, so the address has an entry but no zip code or city.
            workAddress.getTranslations().add(new FXAddressTranslation());
            pane.setWorkAddress(workAddress);
            // Save runs this check; false is expected.
            return pane.validate();
        });
        assertFalse(valid);
    }
}
