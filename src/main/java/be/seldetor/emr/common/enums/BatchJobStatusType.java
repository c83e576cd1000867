package be.seldetor.emr.common.enums;

public enum  BatchJobStatusType {
    /**
     * Batch job is not scheduled yet
     */
    TO_BE_SCHEDULED,

    /**
     * Batch job has been scheduled and has started
     */
    IN_PROGRESS,

    /**
     * Batch job has been rejected
     */
    REJECTED,

    /**
     * Batch job has been processed, but not necessarily all items have been processed
     */
    SUCCEEDED,

    /**
     * Batch job was not executed due to an error in the batch job
     */
    FAILED,

    /**
     * Batch job was cancelled throughout the process
     */
    CANCELLED

}
