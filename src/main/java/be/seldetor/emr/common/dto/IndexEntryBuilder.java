/*
 * Fluent builder for one IndexEntry: id, modification date, revision, change counter and any
 * nested index builders. Nested builders are kept in an ordered list that build walks;
 * getNestedIndexBuilder also records the builders it creates by name so that repeated calls with
 * one name reuse the same builder. IndexBuilder reads the id through getId to key its entry map.
 */
package be.seldetor.emr.common.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexEntryBuilder
{
    /**
     * Order here decides the order of nested indexes in the built entry.
     */
    private final List<IndexBuilder> nestedIndexBuilders = new ArrayList<>();
    /**
     * Only builders created by getNestedIndexBuilder are registered here; builders passed to
     * nestedIndexBuilder or nestedIndexBuilders are not, so a later lookup by the same name
     * creates a second builder.
     */
    private final Map<String, IndexBuilder> nestedIndexBuilderMap = new HashMap<>();

    private Long id;
    private Date lastModificationDate;
    private Integer revision;
    private Integer changeCounter;

    public IndexEntryBuilder id(final Long id)
    {
        this.id = id;
        return this;
    }

    public IndexEntryBuilder lastModificationDate(final Date lastModificationDate)
    {
        this.lastModificationDate = lastModificationDate;
        return this;
    }

    public IndexEntryBuilder revision(final Integer revision)
    {
        this.revision = revision;
        return this;
    }

    public IndexEntryBuilder changeCounter(final Integer changeCounter)
    {
        this.changeCounter = changeCounter;
        return this;
    }

    /**
     * Appends every argument as given, including null elements, which build skips.
     */
    public IndexEntryBuilder nestedIndexBuilders(final IndexBuilder... nestedIndexBuilder)
    {
        this.nestedIndexBuilders.addAll(Arrays.asList(nestedIndexBuilder));
        return this;
    }

    public IndexEntryBuilder nestedIndexBuilder(final IndexBuilder nestedIndexBuilder)
    {
        this.nestedIndexBuilders.add(nestedIndexBuilder);
        return this;
    }

    public boolean containsNestedIndexBuilder(final String name)
    {
        return nestedIndexBuilderMap.containsKey(name);
    }

    /**
     * Get-or-create by name: a new builder is appended to the ordered list and also registered in
     * the map, so later calls with that name return it.
     */
    public IndexBuilder getNestedIndexBuilder(final String name)
    {
        if (containsNestedIndexBuilder(name))
        {
            return nestedIndexBuilderMap.get(name);
        }
        else
        {
            IndexBuilder indexBuilder = new IndexBuilder().name(name);
            nestedIndexBuilder(indexBuilder);
            nestedIndexBuilderMap.put(name, indexBuilder);
            return indexBuilder;
        }
    }

    /**
     * Copies the scalar fields, then builds each nested builder in list order; nulls are skipped
     * and nested indexes with no entries are left out, e.g. a "notes" builder that never received
     * an entry adds nothing.
     */
    public IndexEntry build()
    {
        IndexEntry indexEntry = new IndexEntry();
        indexEntry.setId(this.id);
        indexEntry.setLastModificationDate(this.lastModificationDate);
        indexEntry.setRevision(this.revision);
        indexEntry.setChangeCounter(this.changeCounter);
        for (IndexBuilder nestedIndexBuilder : nestedIndexBuilders)
        {

            if (nestedIndexBuilder != null)
            {
                Index nestedIndex = nestedIndexBuilder.build();
                if (!nestedIndex.getIndexEntries().isEmpty())
                {

                    indexEntry.getNestedIndexes().add(nestedIndex);

                }

            }
        }
        return indexEntry;
    }

    /**
     * Protected so that IndexBuilder in the same package can key entries by id.
     */
    protected Long getId()
    {
        return this.id;
    }
}
