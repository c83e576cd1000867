/*
 * Holds one tarification warning text in the message field inherited from
 * AbstractTarificationMessage. The constructor argument is stored as given, and toString labels it
 * TarificationWarning so it stands apart from errors in printed lists.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarifPlusTarificationSessionKey")
@XmlAccessorType(XmlAccessType.FIELD)
public class TarificationWarning extends AbstractTarificationMessage {

    protected TarificationWarning() {
    }

    public TarificationWarning(final String warningMessege) {
        this.message = warningMessege;
    }

    @Override
    public String toString() {
        return "TarificationWarning{" +
                "message='" + message + '\'' +
                '}';
    }
}
