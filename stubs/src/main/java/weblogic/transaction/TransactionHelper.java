/*
 * Stand-in for the commercial application server's TransactionHelper, which these examples
 * were written for. It reads the current thread's transaction from the host's
 * TransactionManager, which Apache TomEE binds at java:comp/TransactionManager.
 */
package weblogic.transaction;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class TransactionHelper {

    private static final TransactionHelper HELPER = new TransactionHelper();

    public static TransactionHelper getTransactionHelper() {
        return HELPER;
    }

    /**
     * Returns the transaction of the calling thread, or null when it has none.
     */
    public Transaction getTransaction() throws SystemException {
        try {
            TransactionManager tm = (TransactionManager) new InitialContext().lookup("java:comp/TransactionManager");
            return tm.getTransaction();
        } catch (NamingException e) {
            throw new IllegalStateException("no TransactionManager at java:comp/TransactionManager", e);
        }
    }
}
