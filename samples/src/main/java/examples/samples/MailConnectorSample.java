package examples.samples;

import examples.jca.jca17.mailconnector.ra.inbound.LongRunningHintContext;
import examples.jca.jca17.mailconnector.ra.outbound.ManagedConnectionImpl;

import javax.resource.spi.ManagedConnectionMetaData;

/**
 * Does the container's part for the mail connector pieces: reads the metadata of a managed
 * connection before and after it is destroyed, and the hints of a long running work context.
 * The user name is the only argument.
 */
public class MailConnectorSample {

    public static void main(String[] args) throws Exception {
        ManagedConnectionImpl mc = new ManagedConnectionImpl(args[0]);
        ManagedConnectionMetaData metaData = mc.getMetaData();
        System.out.println("EIS product: " + metaData.getEISProductName() + " " + metaData.getEISProductVersion()
                + ", max connections: " + metaData.getMaxConnections());
        System.out.println("user name: " + metaData.getUserName());

        mc.destroy();
        try {
            metaData.getUserName();
        } catch (javax.resource.spi.IllegalStateException e) {
            System.out.println("after destroy: " + e.getClass().getName() + ": " + e.getMessage());
        }

        System.out.println("work hints: " + new LongRunningHintContext().getHints());
    }
}
