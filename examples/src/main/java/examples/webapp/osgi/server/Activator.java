/*
 * Registers a new CoordinationServiceImpl under the CoordinationService interface name when the
 * bundle starts, and withdraws that same registration when the bundle stops.
 */
package examples.webapp.osgi.server;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the CoordinationService while the bundle runs.
 */
public class Activator implements BundleActivator {

	private ServiceRegistration<?> registration;

	public void start(BundleContext context) {
		registration = context.registerService(CoordinationService.class.getName(), new CoordinationServiceImpl(), null);
	}

	public void stop(BundleContext context) {
		// Relies on start having run first, since start is the only place that sets registration.
		registration.unregister();
	}
}
