/*
 * Wraps a single tarification error message in the message field inherited from
 * AbstractTarificationMessage. The protected constructor serves JAXB, and toString labels the text
 * so errors stand apart from warnings.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarifPlusTarificationSessionKey")
@XmlAccessorType(XmlAccessType.FIELD)
public class TarificationError extends AbstractTarificationMessage {

    protected TarificationError() {
    }

    public TarificationError(final String errorMessage) {
        this.message = errorMessage;
    }

    @Override
    public String toString() {
        return "TarificationError{" +
                "message='" + message + '\'' +
                '}';
    }
}
