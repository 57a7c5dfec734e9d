/*
 * Fills the shared naming tree with an H2 in-memory data source, two greeter homes and ActiveMQ
 * queue objects, then drives ExampleUtils against those names as a client would. The bindings must
 * come first, because each later lookup, connection and home call resolves a name bound at the
 * start of main.
 */
package examples.samples;

import examples.common.utils.ExampleUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.h2.jdbcx.JdbcDataSource;

/**
 * Does the examples server's part for ExampleUtils: binds a data source, two EJB homes and JMS
 * objects in the naming tree, then uses ExampleUtils as an example client would.
 */
public class ExampleUtilsSample {

    /**
     * Local home whose public no-argument create returns a plain string. getLocalObj calls create
     * by reflection, so the call below has a method to invoke and a value to log.
     */
    public static class GreeterLocalHome implements EJBLocalHome {
        public String create() {
            return "local greeter";
        }

        public void remove(Object primaryKey) {
        }
    }

    /**
     * Remote counterpart of the local home. Only create is used here, so the metadata and handle
     * methods return null and the remove methods do nothing.
     */
    public static class GreeterHome implements EJBHome {
        public String create() {
            return "remote greeter";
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

    public static void main(String[] args) throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database open after its last connection closes, so
        // a connection opened after cleanup still sees the same database.
        dataSource.setURL("jdbc:h2:mem:examples;DB_CLOSE_DELAY=-1");

        Context ctx = ExampleUtils.getInitialContext();
        // rebind, unlike bind, replaces an existing entry, so running main again in the same JVM
        // does not fail on a name that is already bound.
        ctx.rebind(ExampleUtils.DEFAULT_DATASOURCE_NAME, dataSource);
        ctx.rebind("examples.ejb.GreeterLocalHome", new GreeterLocalHome());
        ctx.rebind("examples.ejb.GreeterHome", new GreeterHome());
        // Creating the factory does not contact the broker; the address is used only when a JMS
        // connection is opened, which this sample never does.
        ctx.rebind("examples.jms.QueueConnectionFactory", new ActiveMQConnectionFactory("tcp://localhost:61616"));
        ctx.rebind("examples.jms.exampleQueue", new ActiveMQQueue("exampleQueue"));
        ExampleUtils.log("naming tree of " + ExampleUtils.DEFAULT_WLS_URL + " is ready");

        Connection con = ExampleUtils.getConnection();
        PreparedStatement statement = con.prepareStatement(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ?");
        statement.setString(1, "INFORMATION_SCHEMA");
        ResultSet result = statement.executeQuery();
        // COUNT(*) yields exactly one row, so a single next() is enough before reading column 1.
        result.next();
        ExampleUtils.log("tables in INFORMATION_SCHEMA: " + result.getInt(1));
        // Closes the result set, then the statement, then the connection; the isClosed call on the
        // next line reports whether the connection really ended up closed.
        ExampleUtils.cleanup(result, statement, con);
        ExampleUtils.log("connection closed: " + con.isClosed());

        ExampleUtils.log("getLocalObj: " + ExampleUtils.getLocalObj("examples.ejb.GreeterLocalHome"));
        ExampleUtils.log("getObj: " + ExampleUtils.getObj("examples.ejb.GreeterHome", GreeterHome.class));

        ExampleUtils utils = new ExampleUtils();
        ExampleUtils.log("lookupQCFactory: " + utils.lookupQCFactory("examples.jms.QueueConnectionFactory"));
        ExampleUtils.log("lookupQueue: " + utils.lookupQueue("examples.jms.exampleQueue"));
        ExampleUtils.log("encodeXSS: " + ExampleUtils.encodeXSS("<script>alert('hi')</script>"));

        try {
            // Nothing is bound under this name, so the lookup fails; the catch takes it as a
            // NamingException and logs the exception's concrete class.
            ExampleUtils.lookupLocalHome("examples.ejb.NotBound");
        } catch (NamingException e) {
            ExampleUtils.log("not bound: " + e.getClass().getName());
        }
    }
}
