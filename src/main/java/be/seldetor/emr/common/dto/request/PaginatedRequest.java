/*
 * Tracks results a client has already received so that later pages can skip them. Server ids go
 * into skipIds, and results without one are tracked by local id in skipLocalIds.
 * updateWithResult(s) filters each batch against the local ids and then records it. On the wire
 * the server ids travel either as gzipped deltas (skipIdBytes) or as a plain list (skipIdList);
 * skipIdListSet, set by whichever setter ran last, makes exactly one of those getters non-null.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.dto.IAbstractEntity;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(name = "PaginatedRequest")
@XmlType(name = "PaginatedRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, property = "@type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = PaginatedMedicationRequest.class),
    @JsonSubTypes.Type(value = PaginatedRiskRequest.class),
    @JsonSubTypes.Type(value = PaginatedSearchPatientRequest.class),
    @JsonSubTypes.Type(value = PaginatedStsRequest.class),
    @JsonSubTypes.Type(value = PaginatedPrescriptionRequest.class),
    @JsonSubTypes.Type(value = PaginatedObservationRequest.class),
})
public class PaginatedRequest {

    private SortedSet<Long> skipIds;
    private SortedSet<Long> skipLocalIds;

    // True when the ids came in as a plain list; it picks which transport getter returns data and
    // is part of equals and hashCode.
    private boolean skipIdListSet;

    /**
     * Compresses a set of Longs by storing diffs between consecutive values in a ByteStream and gzipping the result.
     *
     * @param data a sorted set of Longs
     * @return the gzipped bytes representing the diffs between consecutive values in the input data
     */
    private static byte[] compress(final SortedSet<Long> data) {
        byte[] diffEncoded = new byte[data.size() * 8];
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(diffEncoded.length);) {
            try (GZIPOutputStream gzip = new GZIPOutputStream(bos); DataOutputStream dos = new DataOutputStream(gzip)) {
                // Starting at -1 and subtracting one more turns dense runs into zeros: {3, 5, 9}
                // is written as 3, 1, 3 and {0, 1, 2} as 0, 0, 0, which gzip shrinks well; this
                // relies on ascending iteration order.
                long previousValue = -1L;
                for (final long value : data) {
                    dos.writeLong(value - previousValue - 1);
                    previousValue = value;
                }
            }
            // The bytes are read only after the inner try has closed the GZIP stream, which writes
            // its trailer; reading before that would give a truncated stream.
            return bos.toByteArray();
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Basically does the reverse operation of {@link PaginatedRequest#compress(SortedSet)}.
     *
     * @param data GZIP compressed data containing a series of diffs between an expected set of Long values
     * @return the derived set of Longs found in the {@code data} bytes
     */
    private static SortedSet<Long> decompress(final byte[] data) {
        SortedSet<Long> result = new TreeSet<>();
        try (ByteArrayInputStream bis = new ByteArrayInputStream(data); GZIPInputStream gzip = new GZIPInputStream(bis); DataInputStream dis =
            new DataInputStream(gzip)) {
            // Undoes the encoding by adding each delta plus one to a running value, so 3, 1, 3
            // becomes 3, 5, 9 again.
            long value = -1L;
            // GZIPInputStream can still report data after the last value, so the end often
            // surfaces as an EOFException, which is caught and treated as the normal end.
            while (dis.available() > 0) {
                value += dis.readLong() + 1;
                result.add(value);
            }
        } catch (final EOFException ignore) {
            // end of stream reached
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    // Renders at most maxLen elements and appends ", ..." when more remain: with maxLen 10, twelve
    // ids print the first ten and then the marker, and an empty collection prints [].
    protected static String toString(final Collection<?> collection, final int maxLen) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int i = 0;
        Iterator<?> iterator = collection.iterator();
        for (; iterator.hasNext() && i < maxLen; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(iterator.next());
        }

        if (iterator.hasNext()) {
            builder.append(", ...");
        }
        builder.append("]");
        return builder.toString();
    }

    @XmlElement
    public byte[] getSkipIdBytes() {
        // We only use compressed bytes when List<Long> transport was not explicitly set
        if (skipIdListSet) {
            return null;
        } else {
            // The getter never returns null, so an empty set is compressed instead and this form
            // is never null.
            SortedSet<Long> skipIds = getSkipIds();
            return compress(skipIds);
        }
    }

    public void setSkipIdBytes(final byte[] skipIdBytes) {
        // We reset the flag
        skipIdListSet = false;
        setSkipIds(skipIdBytes == null ? null : decompress(skipIdBytes));
    }

    @XmlElement
    public List<Long> getSkipIdList() {
        return skipIdListSet ? new ArrayList<>(getSkipIds()) : null;
    }

    public void setSkipIdList(final List<Long> skipIdList) {
        // We set the flag to true to be able to ignore the skipIdBytes set attribute
        skipIdListSet = true;
        setSkipIds(skipIdList == null ? null : new TreeSet<>(skipIdList));
    }

    @XmlTransient
    public SortedSet<Long> getSkipIds() {
        if (skipIds == null) {
            skipIds = new TreeSet<>();
        }
        return skipIds;
    }

    public void setSkipIds(final SortedSet<Long> skipIds) {
        this.skipIds = skipIds;
    }

    @XmlTransient
    public SortedSet<Long> getSkipLocalIds() {
        if (skipLocalIds == null) {
            skipLocalIds = new TreeSet<>();
        }
        return skipLocalIds;
    }

    public void setSkipLocalIds(final SortedSet<Long> skipLocalIds) {
        this.skipLocalIds = skipLocalIds;
    }

    // Returns the result unless its local id is already skipped, in which case it returns null.
    // Either way it then records the result, by server id when it has one and otherwise by a
    // non-zero local id. With id 42 and local id 7 already skipped, it returns null and adds 42.
    public <T extends IAbstractEntity> T updateWithResult(final T result) {
        T filtered = null;
        SortedSet<Long> skipIds = getSkipIds();
        SortedSet<Long> skipLocalIds = getSkipLocalIds();

        if (!skipLocalIds.contains(result.getLocalId())) {
            filtered = result;
        }

        if (result.getId() != null) {
            // These checks run only when assertions are enabled; otherwise the set silently
            // absorbs a repeated id.
            assert !skipIds.contains(result.getId());
            skipIds.add(result.getId());

        } else if (result.getLocalId() != 0L) {
            assert !skipLocalIds.contains(result.getLocalId());
            skipLocalIds.add(result.getLocalId());
        }

        return filtered;
    }

    // Keeps the surviving results in input order; the sets grow as it goes, so a later element is
    // checked against local ids recorded for earlier ones.
    public <T extends IAbstractEntity> List<T> updateWithResults(final Collection<? extends T> results) {
        List<T> filtered = new ArrayList<>(results.size());
        SortedSet<Long> skipIds = getSkipIds();
        SortedSet<Long> skipLocalIds = getSkipLocalIds();
        for (T result : results) {
            if (!skipLocalIds.contains(result.getLocalId())) {
                filtered.add(result);
            }

            if (result.getId() != null) {
                assert !skipIds.contains(result.getId()) : "id " + result.getId() + " was already contained in skipIds [" + skipIds + "]";
                skipIds.add(result.getId());

            } else if (result.getLocalId() != 0L) {
                assert !skipLocalIds.contains(result.getLocalId()) : "localId " + result.getLocalId() + " was already contained in localskipIds [" + skipLocalIds + "]";
                skipLocalIds.add(result.getLocalId());
            }
        }
        return filtered;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset skip lists print as null and no empty sets are
        // created.
        final int maxLen = 10;
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" [skipIds=");
        builder.append(skipIds != null ? toString(skipIds, maxLen) : null);
        builder.append(", skipLocalIds=");
        builder.append(skipLocalIds != null ? toString(skipLocalIds, maxLen) : null);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PaginatedRequest that = (PaginatedRequest) o;

        // The transport flag is compared as well, so two requests with equal ids differ when one
        // was filled from a list and the other from bytes.
        return (new EqualsBuilder()).append(skipIdListSet, that.skipIdListSet).append(skipIds, that.skipIds).append(skipLocalIds, that.skipLocalIds).isEquals();
    }

    @Override
    public int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(skipIds).append(skipLocalIds).append(skipIdListSet).toHashCode();
    }
}
