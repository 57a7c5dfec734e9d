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
        // The hint is set in the constructor so every instance carries it from creation.
        setHint(HintsContext.LONGRUNNING_HINT, true);
    }
}
