/*
 * Checks ExampleUtils against the shared in-memory naming tree and H2. A bound data source must
 * give a working connection, and EJB homes are looked up, type-checked and created by reflection.
 * cleanup must close all three JDBC objects even when one close fails, and the page helpers must
 * encode markup and open as many tables as they close.
 */
package examples.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;

class ExampleUtilsTest {

    /**
     * Has no create method, so the reflective create in getLocalObj fails; the test expects that
     * NoSuchMethodException to arrive as the cause of an EJBException.
     */
    public static class NoCreateLocalHome implements EJBLocalHome {
        public void remove(Object primaryKey) {
        }
    }

    public static class RemoteHome implements EJBHome {
        public String create() {
            return "created";
        }

        public void remove(Handle handle) {
        }

        public void remove(Object primaryKey) {
        }

        public EJBMetaData getEJBMetaData() {
            return null;
        }

        public HomeHandle getHomeHandle() {
            return null;
        }
    }

    /**
     * An EJBHome subtype that RemoteHome does not implement, used to make the type check in
     * lookupHome fail.
     */
    public interface OtherHome extends EJBHome {
    }

    @Test
    void defaultSettingsGiveTheServerURL() {
        assertEquals("t3://localhost:7001", ExampleUtils.DEFAULT_WLS_URL);
    }

    @Test
    void getConnectionUsesTheBoundDataSource() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // Without DB_CLOSE_DELAY this database lasts only while a connection is open, which is
        // enough for the one query in this test.
        dataSource.setURL("jdbc:h2:mem:utils");
        ExampleUtils.getInitialContext().rebind(ExampleUtils.DEFAULT_DATASOURCE_NAME, dataSource);

        Connection con = ExampleUtils.getConnection();
        Statement statement = con.createStatement();
        ResultSet result = statement.executeQuery("SELECT 6 * 7");
        assertTrue(result.next());
        assertEquals(42, result.getInt(1));
        ExampleUtils.cleanup(result, statement, con);
        assertTrue(con.isClosed());
    }

    @Test
    void homesAreNarrowedAndCreatedReflectively() throws Exception {
        ExampleUtils.getInitialContext().rebind("test.NoCreateLocalHome", new NoCreateLocalHome());
        ExampleUtils.getInitialContext().rebind("test.RemoteHome", new RemoteHome());

        EJBException noCreate = assertThrows(EJBException.class, () -> ExampleUtils.getLocalObj("test.NoCreateLocalHome"));
        assertInstanceOf(NoSuchMethodException.class, noCreate.getCause());
        assertEquals("created", ExampleUtils.getObj("test.RemoteHome", RemoteHome.class));
        // Asking for a home type that the bound object does not implement is expected to throw
        // ClassCastException itself, not a wrapped exception.
        assertThrows(ClassCastException.class, () -> ExampleUtils.lookupHome("test.RemoteHome", OtherHome.class));
    }

    @Test
    void cleanupClosesTheConnectionEvenWhenAnEarlierCloseFails() {
        List<String> closed = new ArrayList<String>();
        // All three proxies record their close, and only the result set's close throws. The
        // assertions below expect that first SQLException to surface, with the statement and
        // connection closed after it.
        SQLException failure = assertThrows(SQLException.class, () -> ExampleUtils.cleanup(
                closing(ResultSet.class, closed), closing(Statement.class, closed), closing(Connection.class, closed)));
        assertEquals("ResultSet", failure.getMessage());
        assertEquals(Arrays.asList("ResultSet", "Statement", "Connection"), closed);
    }

    /** A JDBC object that records its close; the result set's close fails. */
    static <T> T closing(Class<T> type, List<String> closed) {
        // Calls other than close do nothing and return null; close appends the type's simple name,
        // so the recorded order can be compared with the list below.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("close")) {
                closed.add(type.getSimpleName());
                if (type == ResultSet.class) {
                    throw new SQLException(type.getSimpleName());
                }
            }
            return null;
        }));
    }

    @Test
    void pageHelpers() {
        assertTrue(ExampleUtils.isEmpty(null));
        assertTrue(ExampleUtils.isEmpty(""));
        // A single space counts as not empty, so isEmpty tests only for null and zero length, not
        // for blank text.
        assertFalse(ExampleUtils.isEmpty(" "));
        assertFalse(ExampleUtils.isNotEmpty(null));

        assertFalse(ExampleUtils.encodeXSS("<script>alert(1)</script>").contains("<"));

        String page = ExampleUtils.returnHtmlHeader("Title") + ExampleUtils.returnHtmlFooter();
        // Equal split counts mean the page has as many opening as closing table tags: one of each
        // gives two pieces for both splits.
        assertEquals(page.split("<table").length, page.split("</table>").length);
        assertTrue(page.contains("<title>Title</title>") && page.endsWith("</html>"));

        String trace = ExampleUtils.getExceptionString(new EJBException(new IllegalStateException("the cause")));
        // The trace must start with a newline and a pre tag and include the cause's message; the
        // trace itself is passed as the failure message.
        assertTrue(trace.startsWith("\n<pre>") && trace.contains("the cause"), trace);
    }
}
