package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertSame;

import be.seldetor.emr.client.service.journal.JournalCache;
import be.seldetor.emr.client.service.journal.JournalUtils.JournalFilterData;
import be.seldetor.emr.client.service.offline.JournalServiceOffline;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNote;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The journal's filters are cached for the two record languages; a record in any other language
 * (a user without a language of his own records in EN) reads the NL filters.
 */
class JournalServiceOnlineTest {

    @Test
    void filterDataOfTheRecordLanguageFallsBackToDutch() {
        JournalCache cache = new JournalCache();
        JournalFilterData dutch = new JournalFilterData(List.of(), List.of(), List.of(), List.of(), null, Set.of());
        JournalFilterData french = new JournalFilterData(List.of(), List.of(), List.of(), List.of(), null, Set.of());
        cache.getFilterData().put(Language.NL, dutch);
        cache.getFilterData().put(Language.FR, french);
        cache.getFiltersLoaded().set(true);
        JournalServiceOnline service = new JournalServiceOnline(null, null, null, null, null, null, null, cache);

        assertSame(french, service.getFilterData(Language.FR));
        assertSame(dutch, service.getFilterData(Language.NL));
        assertSame(dutch, service.getFilterData(Language.EN));
    }

    /** A record without an action date is listed after the dated ones. */
    @Test
    void undatedRecordComesAfterTheDatedOnes() {
        FXNote dated = new FXNote();
        dated.setActionDate(new Date());
        FXNote undated = new FXNote();
        List<FXNote> notes = new ArrayList<>(List.of(dated, undated));
        notes.sort(JournalServiceOffline.ACTION_DATE_ID_LOCALID_COMPARATOR);

        assertSame(dated, notes.get(0));
        assertSame(undated, notes.get(1));
    }
}
