package examples.jca.jca17.mailconnector.ra.inbound;

import javax.resource.spi.work.HintsContext;

/**
 * This hints context class extends {@link HintsContext} and, in its
 * constructor, sets the hint "javax.resource.LongRunning" to true,
 * marking the work as long running.
 * 
 * In <em>this</em> case, the hint is set unconditionally to true, but conditions
 * may be applied, where, based on some criteria a thread may be marked as long
 * running.
 */
public class LongRunningHintContext extends HintsContext {
    private static final long serialVersionUID = 32L;

    public LongRunningHintContext() {
        super();
        // This key is the same string as HintsContext.LONGRUNNING_HINT. It is set in the
        // constructor so every instance carries the hint from creation.
        setHint("javax.resource.LongRunning", true);
    }
}
