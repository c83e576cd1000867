/*
 * Builds the journal filter choices for one language from the user overview and the full
 * speciality lookup list. The sorted contact types, medical role types, users, specialities and
 * practice nurse ids come from JournalUtils. This class adds a per-language external placeholder
 * user to the user list and returns that same instance as the external author. As an injected
 * singleton it keeps the two placeholder objects alive across calls. loadFilterData neither stores
 * its result in filterData nor sets filtersLoaded.
 */
package be.seldetor.emr.client.service.journal;

import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * Holds the journal filter data per language.
 */
@Singleton
public class JournalCache {
    /**
     * Nothing in this class writes to this map; it is only exposed through its getter.
     */
    @Getter
    private final Map<Language, JournalUtils.JournalFilterData> filterData = new HashMap<>();
    /**
     * One placeholder per language, reused by every load, so each language's filter data points at
     * a stable instance.
     */
    private final FXUser externalUserNl = new FXUser();
    private final FXUser externalUserFr = new FXUser();

    @Getter
    private final AtomicBoolean filtersLoaded = new AtomicBoolean(false);

    @Inject
    public JournalCache() {
    }


    public JournalUtils.JournalFilterData loadFilterData(List<FXUserOverviewResponse> userOverview, List<LookupSpeciality> completeSpecialityList, Language language) {
        List<ContactType> contactTypes = JournalUtils.getContactTypes(language);
        List<RoleType> roleTypes = JournalUtils.getRoleTypes(userOverview, language);
        // This must run before getExternalUser, because getUsers fills in the placeholder's person
        // and type that the returned externalUser carries. Specialities are derived from this list
        // too, so the placeholder takes part in the speciality id lookup.
        List<FXUser> users = getUsers(userOverview, language);
        List<LookupSpeciality> specialities = JournalUtils.getSpecialities(completeSpecialityList, users, language);
        FXUser externalUser = getExternalUser(language);
        return new JournalUtils.JournalFilterData(contactTypes, roleTypes, specialities, users, externalUser, JournalUtils.getPracticeNurseIds(userOverview));
    }

    private FXUser getExternalUser(Language language) {
        if (language == Language.FR) {
            return externalUserFr;
        }
        return externalUserNl;
    }

    private List<FXUser> getUsers(List<FXUserOverviewResponse> response, Language language) {
        // Users sort by last name and then first name, and the placeholder is appended afterwards,
        // so it always ends up last.
        List<FXUser> allUsers = response.stream().map(FXUserOverviewResponse::getUser).sorted(FXUserUtility.USER_LASTNAME_COMPARATOR.thenComparing(FXUserUtility.USER_FIRSTNAME_COMPARATOR)).collect(Collectors.toList());
        //Add an external placeholder user, named according to the language.
        FXPerson externalPerson = new FXPerson();
        // Every call replaces the placeholder's person with a fresh one, so the localized name is
        // refreshed on each load while the object identity stays the same.
        if (language == Language.FR) {
            externalPerson.setLastName(I18NUtility.getMessageForLanguage("contact.journal.externalauthor", Language.FR));
            externalUserFr.setPerson(externalPerson);
            externalUserFr.setType(UserType.EXTERNAL);
            allUsers.add(externalUserFr);
        } else {
            externalPerson.setLastName(I18NUtility.getMessageForLanguage("contact.journal.externalauthor", Language.NL));
            externalUserNl.setPerson(externalPerson);
            externalUserNl.setType(UserType.EXTERNAL);
            allUsers.add(externalUserNl);
        }
        // The wrapper keeps callers from adding to or reordering the shared list that ends up in
        // JournalFilterData.
        return Collections.unmodifiableList(allUsers);
    }
}
