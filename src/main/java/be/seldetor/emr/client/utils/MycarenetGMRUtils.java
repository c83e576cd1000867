/*
 * Converts statistics responses between forms: Java serialization to and from byte arrays, and
 * mapping of the client-side FX wrapper into the common StatisticsResponseWrapper. Deserialization
 * runs through a class filter. Both directions log failures instead of throwing and return an
 * empty wrapper or null bytes.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.response.MessageFaultDTO;
import be.seldetor.emr.common.dto.response.StatisticsResponseDTO;
import be.seldetor.emr.common.dto.response.StatisticsResponseWrapper;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class MycarenetGMRUtils {

    private static final Logger LOG = Logger.getLogger(MycarenetGMRUtils.class.getName());

    /**
     * In filter syntax, "pkg.**" admits a package and its subpackages, "pkg.*" admits only classes
     * directly in that package, and the final "!*" rejects everything else. Every class in a
     * serialized wrapper's object graph must match one allowed pattern, or reading fails.
     */
    private static final ObjectInputFilter STATISTICS_RESPONSE_FILTER = ObjectInputFilter.Config.createFilter(
            "be.seldetor.emr.common.**;java.lang.*;java.util.*;java.time.*;java.math.*;!*");

    public static StatisticsResponseWrapper convertToStatisticsResponseWrappers(final byte[] binaryContent) {
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        // This empty wrapper is returned for null input and for any failure, including a filter
        // rejection or a ClassCastException, so a caller cannot tell failure apart from an empty
        // result.
        StatisticsResponseWrapper responses = new StatisticsResponseWrapper();
        try {
            if (binaryContent != null) {
                bis = new ByteArrayInputStream(binaryContent);
                ois = new ObjectInputStream(bis);
                // The filter has to be set before the first readObject call; ObjectInputStream
                // refuses a filter change once reading has begun.
                ois.setObjectInputFilter(STATISTICS_RESPONSE_FILTER);
                responses = (StatisticsResponseWrapper) ois.readObject();
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "An error occurred", e);
        } finally {
            // Closes the outer stream before the inner one; closeQuietly ignores nulls left by an
            // early failure.
            IOUtils.closeQuietly(ois);
            IOUtils.closeQuietly(bis);
        }
        return responses;
    }

    public static byte[] convertToBinaryContent(final StatisticsResponseWrapper results) {
        // Stays null when serialization throws an IOException, and null is what the caller then
        // receives.
        byte[] binaryContent = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(results);
            // Flushing pushes the stream's buffered block data into bos, so toByteArray returns
            // the complete serialized form.
            oos.flush();
            binaryContent = bos.toByteArray();
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Exception during convert to binarycontent", e);
        } finally {
            IOUtils.closeQuietly(oos);
            IOUtils.closeQuietly(bos);
        }

        return binaryContent;
    }

    /**
     * Builds new lists and new DTOs rather than reusing the FX wrapper's lists; responses are
     * copied through the private map, and faults field by field.
     */
    public static StatisticsResponseWrapper map(final FXStatisticsResponseWrapper responseWrapper) {

        StatisticsResponseWrapper response = new StatisticsResponseWrapper();
        // allResponses
        List<StatisticsResponseDTO> allResponses = new ArrayList<>();
        for (FXStatisticsResponseDTO fxDTO : responseWrapper.getResponses()) {
            allResponses.add(map(fxDTO));
        }
        response.setResponses(allResponses);

        // messagesFault
        List<MessageFaultDTO> messagesFaultDTos = new ArrayList<>();
        // Declared outside the loop, but a new DTO is created on every iteration, so each list
        // element is a separate object.
        MessageFaultDTO messageFaultDTO = null;
        for (FXMessageFault messageFault : responseWrapper.getMessageFaults()) {
            messageFaultDTO = new MessageFaultDTO();
            messageFaultDTO.setFaultCode(messageFault.getFaultCode());
            messageFaultDTO.setFaultSource(messageFault.getFaultSource());
            messageFaultDTO.setMessage(messageFault.getMessage());

            messagesFaultDTos.add(messageFaultDTO);
        }
        response.setMessageFault(messagesFaultDTos);

        return response;

    }

    /**
     * Copies only the listed fields: id, patient, address, period, source, payment and quaromex
     * data.
     */
    private static StatisticsResponseDTO map(final FXStatisticsResponseDTO fxDTO) {
        StatisticsResponseDTO dto = new StatisticsResponseDTO();
        dto.setId(fxDTO.getId());
        //---- PATIENT
        dto.setLastName(fxDTO.getLastName());
        dto.setFirstName(fxDTO.getFirstName());
        dto.setInss(fxDTO.getInss());
        //--- ADDRESS
        dto.setStreet(fxDTO.getStreet());
        dto.setMunicipality(fxDTO.getMunicipality());
        dto.setNumber(fxDTO.getNumber());

        dto.setStartDate(fxDTO.getStartDate());
        dto.setEndDate(fxDTO.getEndDate());

        dto.setSource(fxDTO.getSource());
        //--- PAYMENTS
        dto.setPayment(fxDTO.getPayment());
        dto.setPaymentDate(fxDTO.getPaymentDate());
        dto.setPaymentReference(fxDTO.getPaymentReference());
        //--- QUAROMEX
        dto.setQuaromex(fxDTO.getQuaromex());

        return dto;
    }

}
