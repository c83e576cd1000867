/*
 * Marshals a PhysioApproachTarificationData holding one OrderResponse to XML, through a JAXB
 * context built for that class alone. It checks that the order comes out as an
 * executedSessionsOrders element carrying orderStatus 2 as an attribute.
 */
package be.seldetor.emr.common.dto.response;

import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.xml.bind.JAXBContext;

import java.io.StringWriter;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrderResponseTest {

    @Test
    void tarificationDataWithAnOrderIsWrittenToXml() throws Exception {
        final PhysioApproachTarificationData data = new PhysioApproachTarificationData(7L, 1,
                List.of(new OrderResponse(12L, 3, null, true, null, 2)), null, 0, 3, null, true);
        final StringWriter xml = new StringWriter();

        // Only PhysioApproachTarificationData is given to newInstance, so OrderResponse must be
        // reachable from that class for JAXB to know it.
        JAXBContext.newInstance(PhysioApproachTarificationData.class).createMarshaller().marshal(data, xml);

        assertTrue(xml.toString().contains("<executedSessionsOrders orderStatus=\"2\">"), xml.toString());
    }
}
