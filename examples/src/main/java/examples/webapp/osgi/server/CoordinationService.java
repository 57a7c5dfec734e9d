package examples.webapp.osgi.server;

/**
 * Implementations decide how waiting works, and a waiting thread that is interrupted gets
 * InterruptedException.
 */
public interface CoordinationService {
	/*
	 * If the other application has already been synchronized with the 
	 * first application, wait for the milliseconds then return false. 
	 * Otherwise wait for the other application and if it has been finished
	 * return true. 
	 */
    public boolean waitForOtherApplication(long millis) throws InterruptedException;
        
    public void gotService();
        
}
