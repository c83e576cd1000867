/*
 * JAXB adapter converting Timestamp to Date and back through epoch milliseconds, so precision
 * below a millisecond is lost when marshalling.
 */
package be.seldetor.emr.common.dto;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampAdapter extends XmlAdapter<Date, Timestamp> {

    @Override
    public Timestamp unmarshal(final Date v) throws Exception {
        return new Timestamp(v.getTime());
    }

    @Override
    public Date marshal(final Timestamp v) throws Exception {
        return new Date(v.getTime());
    }
}
