/*
 * Describes a statistics query filter: type and domain tag sets, an optional user id and optional
 * title search text. The constructors always copy into fresh HashSets, while the setters store the
 * caller's set as given, even null.
 */
package be.seldetor.emr.common.dto.statistics;

import be.seldetor.emr.common.statistics.StatisticsMetaData;

import java.util.HashSet;
import java.util.Set;

public class StatisticsQueryRequest {

    private Long userId;
    private Set<String> typeTags;
    private Set<String> domainTags;
    private String titleSearchValue;

    private StatisticsQueryRequest() {
        this.typeTags = new HashSet<>();
        this.domainTags = new HashSet<>();
    }

    public StatisticsQueryRequest(
            final Set<String> typeTags, final Set<String> domainTags) {
        // Copies the given sets, so later changes to the caller's sets do not reach this request;
        // a null argument throws NullPointerException in the HashSet constructor.
        this.typeTags = new HashSet<>(typeTags);
        this.domainTags = new HashSet<>(domainTags);
    }

    public StatisticsQueryRequest(final StatisticsMetaData metaData) {
        // Keeps only each tag's tag() string, so two metadata tags with the same string collapse
        // into one set element.
        typeTags = new HashSet<>(
                metaData.typeTags().stream().map(type -> type.tag()).toList());
        domainTags = new HashSet<>(
                metaData.domainTags().stream().map(type -> type.tag()).toList());
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public String getTitleSearchValue() {
        return titleSearchValue;
    }

    public void setTitleSearchValue(final String titleSearchValue) {
        this.titleSearchValue = titleSearchValue;
    }

    public Set<String> getTypeTags() {
        return typeTags;
    }

    public void setTypeTags(final Set<String> typeTags) {
        this.typeTags = typeTags;
    }

    public Set<String> getDomainTags() {
        return domainTags;
    }

    public void setDomainTags(final Set<String> domainTags) {
        this.domainTags = domainTags;
    }
}
