/*
 * Plain holder grouping a conflict queue entry with a request entity and a patient. It has no
 * logic, and every field stays null until its setter is called.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.ConflictQueueEntity;

public class FXConflictData {
    private ConflictQueueEntity queueEntity;
    private FXAbstractEntity request;
    private FXPatient patient;



    public ConflictQueueEntity getQueueEntity() {
        return queueEntity;
    }

    public void setQueueEntity(ConflictQueueEntity queueEntity) {
        this.queueEntity = queueEntity;
    }

    public FXAbstractEntity getRequest() {
        return request;
    }

    public void setRequest(FXAbstractEntity request) {
        this.request = request;
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(FXPatient patient) {
        this.patient = patient;
    }
}
