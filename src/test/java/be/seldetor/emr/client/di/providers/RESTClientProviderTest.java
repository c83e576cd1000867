/*
 * Checks that a client from RESTClientProvider, with one-second connect, read and socket timeouts,
 * gives up with a ProcessingException on a loopback server that takes no new connection, and does
 * so within fifteen seconds. Plain sockets first fill the server's backlog of one, so the client's
 * connect cannot complete, and the finally block closes each of those sockets.
 */
package be.seldetor.emr.client.di.providers;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RESTClientProviderTest {

    @Test
    void connectTimeoutEndsACallToAServerThatTakesNoConnection() throws IOException {
        // A server whose queue of waiting connections is full leaves every further connect hanging
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final List<Socket> waiting = new ArrayList<>();
            try {
                // Three attempts against a backlog of one: the first fills the queue, and any
                // later one that is refused or not done within 500 ms throws and is ignored.
                for (int i = 0; i < 3; i++) {
                    final Socket socket = new Socket();
                    // Each socket is kept before it connects, so one whose connect failed is still
                    // closed in the finally block.
                    waiting.add(socket);
                    try {
                        socket.connect(server.getLocalSocketAddress(), 500);
                    } catch (final IOException e) {
                        // the queue is full
                    }
                }
                final Client client = new RESTClientProvider().connectTimeout(1000).readTimeout(1000).socketTimeout(1000).get();
                // The server was opened on port 0, so the port the system chose is read back here.
                final String url = "http://localhost:" + server.getLocalPort() + "/status";
                // The preemptive timeout fails the test if the call hangs past fifteen seconds,
                // instead of blocking the run.
                assertTimeoutPreemptively(Duration.ofSeconds(15),
                        () -> assertThrows(ProcessingException.class, () -> client.target(url).request().get(String.class)));
                client.close();
            } finally {
                for (final Socket socket : waiting) {
                    socket.close();
                }
            }
        }
    }
}
