package examples.jca.jca17.mailconnector.ra.outbound;

import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * ManagedConnectionMetaDataImpl provides information about the underlying EIS
 * instance associated with a ManagedConnection instance.
 *
 * Application servers use this information to find out how they can manage
 * the resources in this resource-adapter's ManagedConnections
 */
public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {

	/**
	 * The associated ManagedConnection represented by the operations.
	 */
	private ManagedConnectionImpl mc;

	/**
	 * Logger and resource bundle using the package's localized strings
	 */
	static Logger logger = Logger.getLogger("examples.jca.jca17.mailconnector.ra.outbound", "examples.jca.jca17.mailconnector.ra.outbound.LocalStrings");
	/**
	 * This per-instance bundle supplies exception messages, and the static logger reads the same
	 * LocalStrings bundle for its log text.
	 */
	ResourceBundle resource = ResourceBundle.getBundle("examples.jca.jca17.mailconnector.ra.outbound.LocalStrings");

	/**
	 * Constructor.
	 * 
	 * @param mc {@link ManagedConnectionImpl}
	 */
	public ManagedConnectionMetaDataImpl(ManagedConnectionImpl mc) {
		logger.info("ManagedConnectionMetaDataImpl::Constructor");
		// The reference is kept, not copied, so getUserName sees the connection's state at call
		// time, including a later destroy.
		this.mc = mc;
	}

	/**
	 * Returns the Product Name.
	 */
	public String getEISProductName() throws ResourceException {
		String productName = null;
		//code to retrieve EIS product name goes here
		return productName;
	}

	/**
	 * Returns the Product Version.
	 */
	public String getEISProductVersion() throws ResourceException {
		String productVersion = null;
		//code to retrieve EIS product version goes here
		return productVersion;
	}

	/**
	 * Returns the maximum limit on number of active concurrent connections.
	 */
	public int getMaxConnections() throws ResourceException {
		int maxConnections = 0;
		//code to retrieve number of limit on active connections goes here

		return maxConnections;
	}

	/**
	 * Returns the username associated with the ManagedConnection instance.
	 */
	public String getUserName() throws ResourceException {
		// Once the connection is destroyed this throws the JCA IllegalStateException, not the
		// java.lang one, with its text taken from the DESTROYED_CONNECTION key.
		if (mc.isDestroyed()) {
			throw new javax.resource.spi.IllegalStateException(resource.getString("DESTROYED_CONNECTION"));
		}
		return mc.getUserName();
	}
	
}
