package examples.javaee7.jaxrs.async.client;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.InvocationCallback;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

/**
 * A chat client. When started from the command line,
 * host and port of the server have to be given as the
 * two arguments. There is no default so these have to
 * be set explicitly.
 *
 */
public class AsyncChatClient {

    public static final String ULTIMATEQUESTION = "What is the answer to"
            + " the ultimate question of life, the universe and everything?";

    /**
     * Expects the host as args[0] and the port as args[1]. With fewer arguments, args[1] throws
     * ArrayIndexOutOfBoundsException before any connection is made.
     */
    public static void main(String[] args) throws Exception {

        URI wsUri = null;
        // Make sure we have a valid URL for the chat resource:
        try {
            wsUri = new URI("http://" + args[0] + ":" + args[1]
                    + "/jaxrs-async/async/chat");
            System.out.println("wsURL: " + wsUri);
        } catch (URISyntaxException exc) {
            System.out.println("Syntax error in your URI!");
            return;
        }

        // Make a connection
        Client client = ClientBuilder.newClient();
        WebTarget chat = client.target(wsUri.toString());
        // Send a message
        System.out.println(ULTIMATEQUESTION);
        // The count of one lets whichever callback runs, completed or failed, release main exactly
        // once.
        final CountDownLatch messageLatch = new CountDownLatch(1);
        // Async call, close client afterwards
        chat.request(MediaType.TEXT_PLAIN).async()
                .post(Entity.text(ULTIMATEQUESTION), new InvocationCallback<String>(){
            @Override
            public void completed(String msg){
                System.out.println(msg);
                messageLatch.countDown();
            }
            @Override
            public void failed(Throwable throwable){
                System.out.println("Something is wrong: " + throwable.getMessage());
                messageLatch.countDown();
            }
        });
        System.out.println("Waiting for the answer...");
        // Waits at most 30 seconds. The boolean result is not checked, so the client is closed
        // even if no callback has run yet.
        messageLatch.await(30, TimeUnit.SECONDS);
        client.close();
        System.out.println("The end.");
    }// end of main()

} // end of class AsyncChatClient
