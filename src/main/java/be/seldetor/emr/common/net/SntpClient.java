/*
 * Asks an NTP server for the time with one SNTP (RFC 4330) request over UDP. After requestTime the
 * server time, corrected for half the round trip, is read with getNtpTime, together with the
 * System.nanoTime()/1e6 reading at which it was valid (getNtpTimeReference).
 */
package be.seldetor.emr.common.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch). */
    private static final long OFFSET_1900_TO_1970 = 2_208_988_800L;

    private long ntpTime;
    private long ntpTimeReference;

    /** Sends one request and waits at most timeout ms for the answer; throws when none comes. */
    public void requestTime(final String host, final int timeout) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            final byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            final long requestTime = System.currentTimeMillis();
            final long requestTicks = System.nanoTime() / 1_000_000L;
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            final DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            final long responseTicks = System.nanoTime() / 1_000_000L;
            final long responseTime = requestTime + (responseTicks - requestTicks);
            final long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            final long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            final long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            final long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
        }
    }

    /** Server time in Java epoch millis, valid at getNtpTimeReference. */
    public long getNtpTime() {
        return ntpTime;
    }

    /** The System.nanoTime()/1e6 reading at which getNtpTime was valid. */
    public long getNtpTimeReference() {
        return ntpTimeReference;
    }


    private static long read32(final byte[] buffer, final int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16) | ((buffer[offset + 2] & 0xFFL) << 8)
                | (buffer[offset + 3] & 0xFFL);
    }

    static long readTimeStamp(final byte[] buffer, final int offset) {
        final long seconds = read32(buffer, offset);
        final long fraction = read32(buffer, offset + 4);
        return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    static void writeTimeStamp(final byte[] buffer, final int offset, final long time) {
        final long seconds = time / 1000L + OFFSET_1900_TO_1970;
        final long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
