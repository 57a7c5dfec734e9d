package examples.jca.jca17.mailconnector.ra.outbound;

/**
 * ManagedConnectionImpl is the physical connection of the mail connector, as far as its
 * metadata needs it: the user it was opened for, and whether it has been destroyed.
 */
public class ManagedConnectionImpl {

	private final String userName;

	private boolean destroyed = false;

	public ManagedConnectionImpl(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
	}

	public ManagedConnectionMetaDataImpl getMetaData() {
		return new ManagedConnectionMetaDataImpl(this);
	}
}
