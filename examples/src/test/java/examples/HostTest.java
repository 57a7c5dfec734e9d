/*
 * Starts embedded TomEE once for the class, deploys the test classpath as the /jaxrs-async web
 * app, and runs each example client's main against it while capturing what the client prints. The
 * chat is also called directly to check a refused message.
 */
package examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import examples.javaee7.jaxrs.async.MessageApplication;
import examples.javaee7.jaxrs.async.client.AsyncChatClient;
import examples.webservices.jaxws.client.SimpleEjbClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web application that the README starts in Apache TomEE, at a random port: the async chat
 * and the EJB web service, each called through its client.
 */
class HostTest {

    static Container container;

    static String port;

    @BeforeAll
    static void start() throws Exception {
        // A random HTTP port avoids clashes with other servers. It is read back after deployment
        // and handed to every client as its second argument.
        container = new Container(new Configuration().randomHttpPort());
        container.deployClasspathAsWebApp("/jaxrs-async", null);
        port = String.valueOf(container.getConfiguration().getHttpPort());
    }

    @AfterAll
    static void stop() throws Exception {
        container.close();
    }

    /** Runs a client's main against the container and returns what it printed. */
    static String run(Class<?> client) throws Exception {
        // System.out is swapped for an autoflushing buffer and restored in finally, so a client
        // that throws does not leave the output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // main is static, so the target is null. The array is cast to Object so that it is
            // passed as the single String[] argument, not spread as varargs.
            client.getMethod("main", String[].class).invoke(null, (Object) new String[] {"localhost", port});
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void chatAnswersOnlyTheUltimateQuestion() throws Exception {
        String printed = run(AsyncChatClient.class);
        assertTrue(printed.contains(MessageApplication.ULTIMATEANSWER), printed);

        Client client = ClientBuilder.newClient();
        // A message other than the ultimate question must be refused with 400.
        int status = client.target("http://localhost:" + port + "/jaxrs-async/async/chat")
                .request().post(Entity.text("What is the question?")).getStatus();
        client.close();
        assertEquals(400, status);
    }

    @Test
    void webServiceRunsSayHelloInATransactionAndSayHelloNoTransWithout() throws Exception {
        String printed = run(SimpleEjbClient.class);
        // Both replies must appear on consecutive lines in call order, each starting with
        // "constructed:".
        assertTrue(printed.contains("constructed:with transaction\nconstructed:without transaction"), printed);
    }
}
