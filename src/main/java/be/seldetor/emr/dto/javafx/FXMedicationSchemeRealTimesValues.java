/*
 * JAXB wrapper that marshals a list of strings as repeated realTimesValue elements under a
 * realTimesValues root.
 */
package be.seldetor.emr.dto.javafx;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "realTimesValues")
public class FXMedicationSchemeRealTimesValues {
    /**
     * Final and never replaced; callers fill it through the getter.
     */
    private final List<String> realTimesValues = new ArrayList<>();

    @XmlElement(name = "realTimesValue")
    public List<String> getRealTimesValues() {
        return realTimesValues;
    }
}
