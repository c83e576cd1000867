/*
 * Groups one patient with their identifiers and transactions: zero or more id elements come first,
 * then the required patient, then zero or more transaction elements. The two lists are created
 * lazily and edited in place; only patient has a setter.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderType", propOrder = {"ids", "patient", "transactions"})
public class FolderType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    // Required in the schema mapping, yet it stays null until setPatient is called.
    @XmlElement(required = true)
    protected PersonType patient;

    @XmlElement(name = "transaction")
    protected List<TransactionType> transactions;

    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public PersonType getPatient() {
        return patient;
    }

    public void setPatient(PersonType value) {
        this.patient = value;
    }

    public List<TransactionType> getTransactions() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        return this.transactions;
    }

}
