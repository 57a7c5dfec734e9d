package examples.webapp.osgi.server;

/**
 * The coordination service that the bundle Activator registers: one application waits, the
 * other tells through gotService that it got the service.
 */
public class CoordinationServiceImpl implements CoordinationService {

	private boolean serviceGot = false;

	private boolean synchronizedApplications = false;

	public boolean waitForOtherApplication(long millis) throws InterruptedException {
		synchronized (this) {
			if (!synchronizedApplications) {
				long end = System.currentTimeMillis() + millis;
				long left = millis;
				while (!serviceGot && left > 0) {
					wait(left);
					left = end - System.currentTimeMillis();
				}
				synchronizedApplications = serviceGot;
				return synchronizedApplications;
			}
		}
		Thread.sleep(millis);
		return false;
	}

	public synchronized void gotService() {
		serviceGot = true;
		notifyAll();
	}
}
