package examples.javaee7.jaxrs.async.resource;

import examples.javaee7.jaxrs.async.MessageApplication;

import javax.annotation.Resource;
import javax.enterprise.concurrent.ManagedExecutorService;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The chat resource: a posted message is answered asynchronously, from the container's
 * managed executor.
 */
@Path("chat")
public class AsyncChatResource {

    @Resource
    private ManagedExecutorService executor;

    /**
     * The ultimate question gets the ultimate answer; any other message gets 400 Bad Request.
     */
    @POST
    @Consumes(MediaType.TEXT_PLAIN)
    @Produces(MediaType.TEXT_PLAIN)
    public void postMessage(final String message, @Suspended final AsyncResponse asyncResponse) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (MessageApplication.ULTIMATEQUESTION.equals(message)) {
                    asyncResponse.resume(MessageApplication.ULTIMATEANSWER);
                } else {
                    asyncResponse.resume(new WebApplicationException(Response.Status.BAD_REQUEST));
                }
            }
        });
    }
}
