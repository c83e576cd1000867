package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertSame;

import be.seldetor.emr.client.service.journal.JournalCache;
import be.seldetor.emr.client.service.journal.JournalUtils.JournalFilterData;
import be.seldetor.emr.common.enums.Language;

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
}
