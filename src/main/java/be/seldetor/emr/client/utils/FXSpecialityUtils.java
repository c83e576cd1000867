/*
 * Localizes lookup specialities to the user language read from the Context. Also offers a
 * comparator that sorts specialities by that localized description, ignoring case. The comparator
 * reads the language again on every comparison through getLocalizedDescription.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LookupSpeciality;

import java.util.Comparator;

public class FXSpecialityUtils {

    public static Comparator<? super LookupSpeciality> getLocalizedDescriptionComparator(final Context context) {
        return new Comparator<>() {

            @Override
            public int compare(LookupSpeciality speciality1, LookupSpeciality speciality2) {

                // When only the second speciality has no description, this returns -1 and places the
                // first before it.
                final String description1 = FXSpecialityUtils.getLocalizedDescription(speciality1, context);
                final String description2 = FXSpecialityUtils.getLocalizedDescription(speciality2, context);
                if (description2 == null) {
                    return description1 == null ? 0 : -1;
                }
                if (description1 == null) {
                    return 1;
                }

                return description1.compareToIgnoreCase(description2);
            }
        };
    }

    /**
     * Dutch is chosen only for Language.NL; every other language, not just FR, falls back to the
     * French description. The assert on context only fires when assertions are enabled with -ea. A
     * null speciality returns null without touching the context.
     */
    public static String getLocalizedDescription(final LookupSpeciality speciality, Context context) {
        if (speciality != null) {
            assert context != null;
            if (context.getUserLanguage().equals(Language.NL)) {
                return speciality.getDescriptionNL();
            } else {
                return speciality.getDescriptionFR();
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike getLocalizedDescription, this picks among three languages: NL, then FR, then English
     * for anything else.
     */
    public static String getLocalizedSpecialist(final LookupSpeciality speciality, Context context) {
        if (speciality != null) {
            assert context != null;
            if (context.getUserLanguage().equals(Language.NL)) {
                return speciality.getSpecialistNL();
            } else if (context.getUserLanguage().equals(Language.FR)) {
                return speciality.getSpecialistFR();
            } else {
                return speciality.getSpecialistEN();
            }
        } else {
            return null;
        }
    }
}
