/*
 * Checks the mail connector's managed connection metadata, which gives the user name only while
 * the connection is not destroyed, and the hint context for its work, which marks the work as
 * long-running.
 */
package examples.jca.jca17.mailconnector.ra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import examples.jca.jca17.mailconnector.ra.inbound.LongRunningHintContext;
import examples.jca.jca17.mailconnector.ra.outbound.ManagedConnectionImpl;

import java.util.ResourceBundle;

import javax.resource.spi.IllegalStateException;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.work.HintsContext;

import org.junit.jupiter.api.Test;

class MailConnectorTest {

    @Test
    void metaDataGivesTheUserNameUntilTheConnectionIsDestroyed() throws Exception {
        ManagedConnectionImpl mc = new ManagedConnectionImpl("mailuser");
        // The metadata is taken before destroy yet refuses afterwards, so it checks the
        // connection's state on each call.
        ManagedConnectionMetaData metaData = mc.getMetaData();
        assertEquals("mailuser", metaData.getUserName());

        mc.destroy();
        // The exception is javax.resource.spi.IllegalStateException, not java.lang's. Its message
        // is the DESTROYED_CONNECTION text from the LocalStrings bundle.
        IllegalStateException refused = assertThrows(IllegalStateException.class, metaData::getUserName);
        assertEquals(ResourceBundle.getBundle("examples.jca.jca17.mailconnector.ra.outbound.LocalStrings")
                .getString("DESTROYED_CONNECTION"), refused.getMessage());
    }

    @Test
    void workIsMarkedLongRunning() {
        assertEquals(Boolean.TRUE, new LongRunningHintContext().getHints().get(HintsContext.LONGRUNNING_HINT));
    }
}
