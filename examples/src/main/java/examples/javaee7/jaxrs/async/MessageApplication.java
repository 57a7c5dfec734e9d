package examples.javaee7.jaxrs.async;

import examples.javaee7.jaxrs.async.resource.AsyncChatResource;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * This application registers the resources of the asynchronous chat
 * example.
 *
 */
// Defines some metadata about the web app and the URL pattern
@ApplicationPath("/async")
public class MessageApplication extends Application {

    /**
     * AsyncChatClient keeps its own copy of this question text, so the two constants are separate
     * and must be edited together.
     */
    public static final String ULTIMATEQUESTION = "What is the answer to"
            + " the ultimate question of life, the universe and everything?";

    public static final String ULTIMATEANSWER = "After 7.5 million years calculation!"
            + " The answer is: 42.";

    // Explicitly lists the resource classes of this application
    @Override
    public Set<Class<?>> getClasses() {
        // A new set is built on every call, and AsyncChatResource is the only root resource served
        // under /async.
        Set<Class<?>> classes = new HashSet<>();
        // Root resource classes
        classes.add(AsyncChatResource.class);
        return classes;
    }
}
