/*
 * Accumulates server-side request statistics: counts and summed times overall, for sync calls and
 * for external calls, plus derived means and the end of the measured interval. fromValues builds a
 * snapshot stamped with the current time and computes its means immediately. addValues merges
 * another snapshot's raw totals into this one but leaves the means untouched, so updateMeanTimes
 * must be called after merging to bring them back in line. The five mean fields are only ever
 * written by updateMeanTimes or their setters; they are never summed.
 */
package be.seldetor.emr.common.dto;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.sql.Timestamp;
import java.util.Date;

@XmlRootElement(name = "ServerPerformanceInformation")
@XmlType(name = "ServerPerformanceInformation")
public class ServerPerformanceInformation implements PerformanceInformation {
    /**
     * Total accesses, which includes the sync and external accesses counted separately below.
     */
    private long nbAccesses;
    private long nbRetries;
    private long nbFailures;
    private long cpuTime;
    private long sqlTime;
    private long requestTime;
    private long meanRequestTime;
    private long meanSqlTime;
    private long syncRequestTime;
    private long nbSyncAccesses;
    private long meanSyncRequestTime;
    private long externalRequestTime;
    private long nbExternalAccesses;
    private long meanExternalRequestTime;
    private long meanBaseRequestTime;
    /**
     * Later of the merged interval ends when both are known.
     */
    private Timestamp intervalEnd;

    /**
     * The arguments go through as raw totals; means are derived last, once every counter is set.
     */
    public static ServerPerformanceInformation fromValues(final long nbAccesses, final long nbRetries, final long nbFailures, final long cpuTime, final long sqlTime,
                                                          final long requestTime, final long nbSyncAccesses, final long syncRequestTime,
                                                          final long nbExternalAccesses, final long externalRequestTime) {
        ServerPerformanceInformation performanceInformation = new ServerPerformanceInformation();

        performanceInformation.setCpuTime(cpuTime);
        // Stamped with creation time, not with any time supplied by the caller.
        performanceInformation.setIntervalEnd(new Timestamp(new Date().getTime()));
        performanceInformation.setNbAccesses(nbAccesses);
        performanceInformation.setNbFailures(nbFailures);
        performanceInformation.setNbRetries(nbRetries);
        performanceInformation.setRequestTime(requestTime);
        performanceInformation.setSqlTime(sqlTime);
        performanceInformation.setExternalRequestTime(externalRequestTime);
        performanceInformation.setNbExternalAccesses(nbExternalAccesses);
        performanceInformation.setSyncRequestTime(syncRequestTime);
        performanceInformation.setNbSyncAccesses(nbSyncAccesses);
        // Must stay after all setters, since the means read the counters set above.
        performanceInformation.updateMeanTimes();

        return performanceInformation;
    }

    public long getNbAccesses() {
        return nbAccesses;
    }

    public void setNbAccesses(final long nbAccesses) {
        this.nbAccesses = nbAccesses;
    }

    public long getNbRetries() {
        return nbRetries;
    }

    public void setNbRetries(final long nbRetries) {
        this.nbRetries = nbRetries;
    }

    public long getNbFailures() {
        return nbFailures;
    }

    public void setNbFailures(final long nbFailures) {
        this.nbFailures = nbFailures;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public void setCpuTime(final long cpuTime) {
        this.cpuTime = cpuTime;
    }

    public long getSqlTime() {
        return sqlTime;
    }

    public void setSqlTime(final long sqlTime) {
        this.sqlTime = sqlTime;
    }

    public Timestamp getIntervalEnd() {
        return intervalEnd;
    }

    public void setIntervalEnd(final Timestamp intervalEnd) {
        this.intervalEnd = intervalEnd;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(final long requestTime) {
        this.requestTime = requestTime;
    }

    public long getMeanRequestTime() {
        return meanRequestTime;
    }

    public void setMeanRequestTime(final long meanRequestTime) {
        this.meanRequestTime = meanRequestTime;
    }

    public long getMeanSqlTime() {
        return meanSqlTime;
    }

    public void setMeanSqlTime(final long meanSqlTime) {
        this.meanSqlTime = meanSqlTime;
    }

    public long getSyncRequestTime() {
        return syncRequestTime;
    }

    public void setSyncRequestTime(final long syncRequestTime) {
        this.syncRequestTime = syncRequestTime;
    }

    public long getNbSyncAccesses() {
        return nbSyncAccesses;
    }

    public void setNbSyncAccesses(final long nbSyncAccesses) {
        this.nbSyncAccesses = nbSyncAccesses;
    }

    public long getMeanSyncRequestTime() {
        return meanSyncRequestTime;
    }

    public void setMeanSyncRequestTime(final long meanSyncRequestTime) {
        this.meanSyncRequestTime = meanSyncRequestTime;
    }

    public long getExternalRequestTime() {
        return externalRequestTime;
    }

    public void setExternalRequestTime(final long externalRequestTime) {
        this.externalRequestTime = externalRequestTime;
    }

    public long getNbExternalAccesses() {
        return nbExternalAccesses;
    }

    public void setNbExternalAccesses(final long nbExternalAccesses) {
        this.nbExternalAccesses = nbExternalAccesses;
    }

    public long getMeanExternalRequestTime() {
        return meanExternalRequestTime;
    }

    public void setMeanExternalRequestTime(final long meanExternalRequestTime) {
        this.meanExternalRequestTime = meanExternalRequestTime;
    }

    public long getMeanBaseRequestTime() {
        return meanBaseRequestTime;
    }

    public void setMeanBaseRequestTime(final long meanBaseRequestTime) {
        this.meanBaseRequestTime = meanBaseRequestTime;
    }

    @Override
    public void addValues(final PerformanceInformation performanceInformation) {
        // Only ServerPerformanceInformation is supported; any other implementation throws
        // ClassCastException here. Means are not recomputed, so call updateMeanTimes after one or
        // more merges.
        ServerPerformanceInformation serverPerformanceInformation = (ServerPerformanceInformation) performanceInformation;

        this.setNbAccesses(getNbAccesses() + serverPerformanceInformation.getNbAccesses());
        this.setNbRetries(getNbRetries() + serverPerformanceInformation.getNbRetries());
        this.setNbFailures(getNbFailures() + serverPerformanceInformation.getNbFailures());
        this.setCpuTime(getCpuTime() + serverPerformanceInformation.getCpuTime());
        this.setSqlTime(getSqlTime() + serverPerformanceInformation.getSqlTime());
        this.setRequestTime(getRequestTime() + serverPerformanceInformation.getRequestTime());
        this.setSyncRequestTime(getSyncRequestTime() + serverPerformanceInformation.getSyncRequestTime());
        this.setNbSyncAccesses(getNbSyncAccesses() + serverPerformanceInformation.getNbSyncAccesses());
        this.setExternalRequestTime(getExternalRequestTime() + serverPerformanceInformation.getExternalRequestTime());
        this.setNbExternalAccesses(getNbExternalAccesses() + serverPerformanceInformation.getNbExternalAccesses());
        // This end is kept only when both ends are set and this one is later; otherwise the
        // other's value is taken, including a null.
        this.setIntervalEnd(getIntervalEnd() != null && serverPerformanceInformation.getIntervalEnd() != null && getIntervalEnd().after(serverPerformanceInformation.getIntervalEnd()) ?
                getIntervalEnd() :
                serverPerformanceInformation.getIntervalEnd());
    }

    /**
     * Each mean is total divided by count in long integer division, truncating, and is 0 when the
     * count is 0. Example: requestTime 1000 over 3 accesses gives 333.
     */
    @Override
    public void updateMeanTimes() {
        // Mean request time
        long meanRequestTime = getNbAccesses() == 0 ? 0 : getRequestTime() / getNbAccesses();
        this.setMeanRequestTime(meanRequestTime);

        // Mean SQL request time
        long meanSqlTime = getNbAccesses() == 0 ? 0 : getSqlTime() / getNbAccesses();
        this.setMeanSqlTime(meanSqlTime);

        // Mean Sync request time
        long meanSyncRequestTime = getNbSyncAccesses() == 0 ? 0 : getSyncRequestTime() / getNbSyncAccesses();
        this.setMeanSyncRequestTime(meanSyncRequestTime);

        // Mean External request time
        long meanExternalRequestTime = getNbExternalAccesses() == 0 ? 0 : getExternalRequestTime() / getNbExternalAccesses();
        this.setMeanExternalRequestTime(meanExternalRequestTime);

        // Mean base request time (neither sync nor external)
        long nbBaseAccesses = getNbAccesses() - getNbSyncAccesses() - getNbExternalAccesses();
        long baseRequestTime = getRequestTime() - getSyncRequestTime() - getExternalRequestTime();
        long meanBaseRequestTime = nbBaseAccesses == 0 ? 0 : (baseRequestTime / nbBaseAccesses);
        this.setMeanBaseRequestTime(meanBaseRequestTime);
    }

    /**
     * Lists raw and mean fields; means reflect the last updateMeanTimes call, not necessarily the
     * current totals.
     */
    @Override
    public String toString() {
        return "ServerPerformanceInformation [nbAccesses=" + nbAccesses + ", nbRetries=" + nbRetries + ", nbFailures=" + nbFailures + ", cpuTime=" + cpuTime + ", sqlTime="
                + sqlTime + ", requestTime=" + requestTime + ", meanRequestTime=" + meanRequestTime + ", meanSqlTime=" + meanSqlTime
                + ", syncRequestTime=" + syncRequestTime + ", nbSyncAccesses=" + nbSyncAccesses + ", meanSyncRequestTime=" + meanSyncRequestTime + ", externalRequestTime="
                + externalRequestTime + ", nbExternalAccesses=" + nbExternalAccesses + ", meanExternalRequestTime=" + meanExternalRequestTime
                + ", meanBaseRequestTime=" + meanBaseRequestTime + ", intervalEnd=" + intervalEnd + "]";
    }
}
