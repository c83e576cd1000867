/*
 * Client-side call statistics for one interval: access counts, failures, connection exceptions,
 * summed times with their means, and the interval end. fromValues builds a snapshot stamped with
 * the current time. addValues folds another snapshot's counters into this one, but it leaves the
 * means alone, so updateMeanTimes must be called afterwards. JAXB annotations let the object be
 * marshalled as a ClientPerformanceInformation XML element.
 */
package be.seldetor.emr.common.dto;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.sql.Timestamp;
import java.util.Date;

@XmlRootElement(name = "ClientPerformanceInformation")
@XmlType(name = "ClientPerformanceInformation")
public class ClientPerformanceInformation implements PerformanceInformation {
    private long nbAccesses;
    private long nbInteractiveAccesses;
    private long nbFailures;
    private long nbConnectionExceptions;
    private long totalTime;
    private long totalInteractiveTime;
    /**
     * Means are stored rather than computed on read, so they go stale after the counters change
     * until updateMeanTimes runs.
     */
    private long meanTime;
    private long meanInteractiveTime;
    private Timestamp intervalEnd;

    public static ClientPerformanceInformation fromValues(final long nbAccesses, final long nbInteractiveAccesses,
                                                          final long nbFailures, final long nbConnectionExceptions,
                                                          final long totalTime, final long totalInteractiveTime) {
        ClientPerformanceInformation performanceInformation = new ClientPerformanceInformation();

        // The interval end is the moment of construction, not a value supplied by the caller.
        performanceInformation.setIntervalEnd(new Timestamp(new Date().getTime()));

        performanceInformation.setNbAccesses(nbAccesses);
        performanceInformation.setNbInteractiveAccesses(nbInteractiveAccesses);
        performanceInformation.setNbFailures(nbFailures);
        performanceInformation.setNbConnectionExceptions(nbConnectionExceptions);
        performanceInformation.setTotalTime(totalTime);
        performanceInformation.setTotalInteractiveTime(totalInteractiveTime);

        // Integer division truncates: a total of 1000 over 3 accesses gives 333. Zero accesses
        // gives 0 instead of an ArithmeticException.
        long meanTime = nbAccesses == 0 ? 0 : totalTime / nbAccesses;
        performanceInformation.setMeanTime(meanTime);

        // The same zero guard, applied to the interactive count and time on their own.
        long meanInteractiveTime = nbInteractiveAccesses == 0 ? 0 : totalInteractiveTime / nbInteractiveAccesses;
        performanceInformation.setMeanInteractiveTime(meanInteractiveTime);

        return performanceInformation;
    }

    public long getNbAccesses() {
        return nbAccesses;
    }

    public void setNbAccesses(final long nbAccesses) {
        this.nbAccesses = nbAccesses;
    }

    public long getNbInteractiveAccesses() {
        return nbInteractiveAccesses;
    }

    public void setNbInteractiveAccesses(final long nbInteractiveAccesses) {
        this.nbInteractiveAccesses = nbInteractiveAccesses;
    }

    public long getNbFailures() {
        return nbFailures;
    }

    public void setNbFailures(final long nbFailures) {
        this.nbFailures = nbFailures;
    }

    public long getNbConnectionExceptions() {
        return nbConnectionExceptions;
    }

    public void setNbConnectionExceptions(final long nbConnectionExceptions) {
        this.nbConnectionExceptions = nbConnectionExceptions;
    }

    public Timestamp getIntervalEnd() {
        return intervalEnd;
    }

    public void setIntervalEnd(final Timestamp intervalEnd) {
        this.intervalEnd = intervalEnd;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(final long requestTime) {
        this.totalTime = requestTime;
    }

    public long getTotalInteractiveTime() {
        return totalInteractiveTime;
    }

    public void setTotalInteractiveTime(final long totalInteractiveTime) {
        this.totalInteractiveTime = totalInteractiveTime;
    }

    public long getMeanTime() {
        return meanTime;
    }

    public void setMeanTime(final long meanRequestTime) {
        this.meanTime = meanRequestTime;
    }

    public long getMeanInteractiveTime() {
        return meanInteractiveTime;
    }

    public void setMeanInteractiveTime(final long meanInteractiveTime) {
        this.meanInteractiveTime = meanInteractiveTime;
    }

    @Override
    public void addValues(final PerformanceInformation performanceInformation) {
        // Only another ClientPerformanceInformation can be merged; any other
        // PerformanceInformation fails here with ClassCastException.
        ClientPerformanceInformation clientPerformanceInformation = (ClientPerformanceInformation) performanceInformation;
        // Counters and totals are summed, and long sums wrap silently on overflow; the means are
        // not touched.
        setNbAccesses(getNbAccesses() + clientPerformanceInformation.getNbAccesses());
        setNbInteractiveAccesses(getNbInteractiveAccesses() + clientPerformanceInformation.getNbInteractiveAccesses());
        setNbFailures(getNbFailures() + clientPerformanceInformation.getNbFailures());
        setNbConnectionExceptions(getNbConnectionExceptions() + clientPerformanceInformation.getNbConnectionExceptions());
        setTotalTime(getTotalTime() + clientPerformanceInformation.getTotalTime());
        setTotalInteractiveTime(getTotalInteractiveTime() + clientPerformanceInformation.getTotalInteractiveTime());

        // Keeps the later interval end. When both are set, this one survives only if strictly
        // after the incoming one. On equal times, or when either is null, the incoming value is
        // taken, which may itself be null.
        setIntervalEnd(getIntervalEnd() != null && clientPerformanceInformation.getIntervalEnd() != null &&
                getIntervalEnd().after(clientPerformanceInformation.getIntervalEnd()) ? getIntervalEnd() : clientPerformanceInformation.getIntervalEnd());
    }

    @Override
    public void updateMeanTimes() {
        // Recomputes both means from the current totals: merging 2 accesses totalling 300 with 1
        // totalling 100 gives 400 / 3 = 133.
        long meanTime = getNbAccesses() == 0 ? 0 : getTotalTime() / getNbAccesses();
        setMeanTime(meanTime);

        long meanInteractiveTime = getNbInteractiveAccesses() == 0 ? 0 : getTotalInteractiveTime() / getNbInteractiveAccesses();
        setMeanInteractiveTime(meanInteractiveTime);
    }

    @Override
    public String toString() {
        return "ClientPerformanceInformation [nbAccesses=" + nbAccesses + ", nbInteractiveAccesses=" + nbInteractiveAccesses + ", nbFailures=" + nbFailures + ", nbConnectionExceptions="
                + nbConnectionExceptions + ", totalTime=" + totalTime + ", totalInteractiveTime=" + totalInteractiveTime + ", meanTime=" + meanTime + ", meanInteractiveTime="
                + meanInteractiveTime + ", intervalEnd=" + intervalEnd + "]";
    }
}
