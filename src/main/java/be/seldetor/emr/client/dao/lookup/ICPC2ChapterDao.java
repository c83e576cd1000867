/*
 * Declares data access for ICPC2Chapter lookup entities, adding gender-filtered chapter queries to
 * the generic lookup operations.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.ICPC2Chapter;

import java.util.List;

public interface ICPC2ChapterDao extends LookupEntityDao<ICPC2Chapter> {
    List<ICPC2Chapter> findICPC2Chapter(final Gender gender);
    ICPC2Chapter findICPC2Chapter(final Gender gender, final Long chapterId);
}
