/*
 * Starts an OSGi framework in a per-test temporary directory, looks up the coordination service it
 * registers and checks waitForOtherApplication. The wait returns true once another thread has
 * called gotService, returns false after its timeout when no thread has, and throws when the
 * caller is already interrupted. Each test stops the framework and waits up to 5 s for it to
 * finish.
 */
package examples.samples;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import examples.webapp.osgi.server.CoordinationService;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.launch.Framework;

/** The coordination service as Felix and the Activator serve it. */
class CoordinationSampleTest {

    @TempDir
    Path storage;

    @Test
    void waitReturnsTrueOnceTheOtherApplicationGotTheServiceThenFalse() throws Exception {
        Framework framework = CoordinationSample.startFramework(storage.toFile());
        CoordinationService service = CoordinationSample.lookup(framework);
        // gotService runs on a second thread after 200 ms, so the wait below is already blocked
        // when the signal arrives.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            service.gotService();
        }).start();

        assertTrue(service.waitForOtherApplication(10000));
        long start = System.currentTimeMillis();
        // The signal is not kept for a second wait: this 300 ms wait returns false, and the
        // elapsed-time check shows it waited out the full timeout.
        assertFalse(service.waitForOtherApplication(300));
        assertTrue(System.currentTimeMillis() - start >= 300);

        framework.stop();
        framework.waitForStop(5000);
    }

    @Test
    void waitReturnsFalseWhenTheOtherApplicationNeverComesAndStopsOnInterrupt() throws Exception {
        Framework framework = CoordinationSample.startFramework(storage.toFile());
        CoordinationService service = CoordinationSample.lookup(framework);

        assertFalse(service.waitForOtherApplication(200));
        // With the interrupt flag set before the call, the 10 s wait throws InterruptedException
        // instead of waiting.
        Thread.currentThread().interrupt();
        assertThrows(InterruptedException.class, () -> service.waitForOtherApplication(10000));

        framework.stop();
        framework.waitForStop(5000);
    }
}
