package examples.samples;

import examples.webapp.osgi.server.Activator;
import examples.webapp.osgi.server.CoordinationService;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Does the OSGi framework's part for the coordination service: an embedded Apache Felix whose
 * system bundle runs the Activator, and two threads in the role of the two web applications.
 */
public class CoordinationSample {

    /**
     * Starts Felix, with its cache in storage, and the Activator in its system bundle.
     */
    public static Framework startFramework(File storage) throws BundleException {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "examples.webapp.osgi.server");
        config.put("felix.systembundle.activators", Collections.singletonList(new Activator()));
        Framework framework = new Felix(config);
        framework.start();
        return framework;
    }

    /**
     * Looks the service up by the interface's name, as an application would.
     */
    public static CoordinationService lookup(Framework framework) {
        BundleContext context = framework.getBundleContext();
        return (CoordinationService) context.getService(context.getServiceReference(CoordinationService.class.getName()));
    }

    public static void main(String[] args) throws Exception {
        Framework framework = startFramework(Files.createTempDirectory("felix").toFile());
        final CoordinationService service = lookup(framework);

        Thread other = new Thread(new Runnable() {
            public void run() {
                System.out.println("other application: got the service");
                service.gotService();
            }
        });
        Thread first = new Thread(new Runnable() {
            public void run() {
                try {
                    System.out.println("first application, waited for the other: " + service.waitForOtherApplication(5000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        first.start();
        other.start();
        first.join();
        other.join();
        System.out.println("waited again once synchronized: " + service.waitForOtherApplication(500));

        framework.stop();
        framework.waitForStop(5000);
    }
}
