/*
 * Models a legacy tarification response: a required Msg attribute and a Result element that holds
 * the registered items, each identified by an Id attribute. The two nested static classes give the
 * path response, then result, then list of items, then id. Callers must step through each level,
 * and any level can be null when the input lacks it. None of these classes has a root element, so
 * the response is read as part of a larger document or through an explicit type.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TarificationLegacyResponse {
    @XmlAttribute(name = "Msg", required = true)
    private String message;

    @XmlElement(name = "Result", required = true)
    private TarificationLegacyResponseResult result;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public TarificationLegacyResponseResult getResult() {
        return result;
    }

    public void setResult(final TarificationLegacyResponseResult result) {
        this.result = result;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TarificationLegacyResponseResult {
        /**
         * Each item is a separate RegisteredItems element with no wrapper element. When none is
         * present the list stays null rather than empty.
         */
        @XmlElement(name = "RegisteredItems", required = true)
        private List<TarificationLegacyResponseItem> registeredItems;

        public List<TarificationLegacyResponseItem> getRegisteredItems() {
            return registeredItems;
        }

        public void setRegisteredItems(final List<TarificationLegacyResponseItem> registeredItems) {
            this.registeredItems = registeredItems;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TarificationLegacyResponseItem {
        @XmlAttribute(name = "Id", required = true)
        private String id;

        public String getId() {
            return id;
        }

        public void setId(final String id) {
            this.id = id;
        }
    }
}
