// Stand-in for the IBAN/BIC web service (an outside server): publishes the org.tempuri IBANBICSoap port on localhost.
package be.seldetor.emr.stubserver.ibanbic;

import jakarta.jws.WebService;
import jakarta.xml.ws.Endpoint;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.tempuri.IBANBICSoap;

/**
 * Start: {@code java be.seldetor.emr.stubserver.ibanbic.IbanBicServer [port] [bankTable]}; port 8098 and
 * stubs/ibanbic/banks.txt by default. The port is served at http://localhost:port/ibanbic (its WSDL at ?wsdl).
 * The bank table has one line per range of bank codes (the first three digits of a Belgian account number):
 * {@code first-last BIC bank name}; lines starting with # are left out. A Belgian account number (BBAN) is
 * taken with or without its dashes and spaces; one that is not valid, or whose bank is not in the table, gets a
 * SOAP fault where an IBAN, BIC or bank name is asked.
 */
@WebService(serviceName = "IBANBIC", portName = "IBANBICSoap", targetNamespace = "http://tempuri.org/",
        endpointInterface = "org.tempuri.IBANBICSoap")
public class IbanBicServer implements IBANBICSoap {

    private static final Logger LOG = Logger.getLogger(IbanBicServer.class.getName());

    private record Bank(int first, int last, String bic, String name) {
    }

    private final List<Bank> banks;

    public IbanBicServer(final Path bankTable) throws IOException {
        this.banks = read(bankTable);
    }

    public static void main(final String[] args) throws IOException {
        final int port = Integer.parseInt(args.length > 0 ? args[0] : "8098");
        final Path table = Path.of(args.length > 1 ? args[1] : "stubs/ibanbic/banks.txt");
        final String address = "http://localhost:" + port + "/ibanbic";
        Endpoint.publish(address, new IbanBicServer(table));
        LOG.info("IBAN/BIC stand-in listening on " + address + ", banks from " + table.toAbsolutePath());
    }

    private static List<Bank> read(final Path table) throws IOException {
        final List<Bank> banks = new ArrayList<>();
        for (final String line : Files.readAllLines(table)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            final String[] parts = line.trim().split("\\s+", 3);
            final String[] range = parts[0].split("-");
            banks.add(new Bank(Integer.parseInt(range[0]), Integer.parseInt(range[range.length - 1]), parts[1], parts[2]));
        }
        return banks;
    }

    @Override
    public String version() {
        return "IBAN/BIC stand-in 1.0, " + banks.size() + " bank code ranges";
    }

    /** The Belgian account number of a Belgian IBAN, as 123-4567890-12. */
    @Override
    public String getBelgianBBAN(final String value) {
        final String iban = value == null ? "" : value.replaceAll("[\\s-]", "").toUpperCase();
        if (!iban.matches("BE\\d{14}") || mod97(iban.substring(4) + "1114" + iban.substring(2, 4)) != 1 || !checkBBAN(iban.substring(4))) {
            throw new IllegalArgumentException("Not a valid Belgian IBAN: " + value);
        }
        final String bban = iban.substring(4);
        return bban.substring(0, 3) + "-" + bban.substring(3, 10) + "-" + bban.substring(10);
    }

    @Override
    public String bbaNtoIBANandBIC(final String value) {
        return bbaNtoIBAN(value) + " " + bbaNtoBIC(value);
    }

    @Override
    public String bbaNtoIBAN(final String value) {
        final String bban = bban(value);
        // the check digits make BBAN + "BE" (B = 11, E = 14) + check digits 1 modulo 97
        return "BE" + String.format("%02d", 98 - mod97(bban + "111400")) + bban;
    }

    @Override
    public String bbaNtoBIC(final String value) {
        return bank(value).bic();
    }

    @Override
    public String bbaNtoBANKNAME(final String value) {
        return bank(value).name();
    }

    /** Twelve digits whose last two are the first ten modulo 97 (97 where that is 0). */
    @Override
    public boolean checkBBAN(final String value) {
        final String digits = value == null ? "" : value.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12}")) {
            return false;
        }
        final int check = mod97(digits.substring(0, 10));
        return (check == 0 ? 97 : check) == Integer.parseInt(digits.substring(10));
    }

    private String bban(final String value) {
        if (!checkBBAN(value)) {
            throw new IllegalArgumentException("Not a valid Belgian account number: " + value);
        }
        return value.replaceAll("[\\s-]", "");
    }

    private Bank bank(final String value) {
        final int code = Integer.parseInt(bban(value).substring(0, 3));
        return banks.stream().filter(bank -> bank.first() <= code && code <= bank.last()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No bank for bank code " + String.format("%03d", code)));
    }

    private static int mod97(final String digits) {
        int rest = 0;
        for (int i = 0; i < digits.length(); i++) {
            rest = (rest * 10 + digits.charAt(i) - '0') % 97;
        }
        return rest;
    }
}
