package examples.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * This utility class provides helper methods that are used by most of the
 * examples in WLS.
 * This helper class contains generic methods which can be reused by examples
 */
public class ExampleUtils {
	
	/**
	 * These are read once from ServerEnvProperties when the class loads. Later changes to system
	 * properties do not affect them, and any of them may be null if nothing was configured.
	 */
	public static final String DEFAULT_WLS_URL = ServerEnvProperties.WLS_URL;
	public static final String DEFAULT_EXAMPLES_USERNAME = ServerEnvProperties.EXAMPLES_USERNAME;
	public static final String DEFAULT_EXAMPLES_PASSWORD = ServerEnvProperties.EXAMPLES_PASSWORD;
	public static final String DEFAULT_DATASOURCE_NAME = "examples-dataSource-demoXAPool";
	public static final String DEFAULT_JNDI_FACTORY = "weblogic.jndi.WLInitialContextFactory";

	/**
	 * Returns a weblogic.jndi.WLInitialContextFactory InitialContext.
	 *
	 * @return InitialContext of WLS.
	 * @throws NamingException If an error occurs
	 */
	public static Context getInitialContext() throws
			NamingException {
		// Uses the server URL, user and password resolved by ServerEnvProperties, plus the
		// WebLogic JNDI factory.
		return getInitialContext(DEFAULT_WLS_URL, DEFAULT_JNDI_FACTORY,
				DEFAULT_EXAMPLES_USERNAME, DEFAULT_EXAMPLES_PASSWORD);
	}

	/**
	 * Returns a weblogic.jndi.WLInitialContextFactory InitialContext.
	 *
	 * @param url The URL of the server.
	 * @return InitialContext of WLS.
	 * @throws NamingException If an error occurs
	 */
	public static Context getInitialContext(String url) throws
			NamingException {
		return getInitialContext(url, DEFAULT_JNDI_FACTORY,
				DEFAULT_EXAMPLES_USERNAME, DEFAULT_EXAMPLES_PASSWORD);
	}

	/**
	 * Returns a weblogic.jndi.WLInitialContextFactory InitialContext.
	 *
	 * @param url         The URL of the server.
	 * @param factoryName The naming context factory to use.
	 * @param user        The username required to open the context.
	 * @param passwd      The password required to open the context.
	 * @return InitialContext of WLS.
	 * @throws NamingException If an error occurs
	 */
	@SuppressWarnings("unchecked")
	public static Context getInitialContext(String url, String factoryName,
											String user, String passwd) throws
			NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		// Hashtable rejects null values with a NullPointerException. So a null url, user or
		// password fails here, before any context is created.
		env.put(Context.PROVIDER_URL, url);
		env.put(Context.INITIAL_CONTEXT_FACTORY, factoryName);
		env.put(Context.SECURITY_PRINCIPAL, user);
		env.put(Context.SECURITY_CREDENTIALS, passwd);
		return new InitialContext(env);
	}

	/**
	 * Returns an EJBLocalHome interface for the given JNDI name.
	 *
	 * @param ejbJndiName The JNDI name of the EJB you are looking for.
	 * @return The EJBLocalHome Interface.
	 * @throws NamingException When naming encounters error
	 */
	public static EJBLocalHome lookupLocalHome(String ejbJndiName)
			throws NamingException, ClassCastException {

		EJBLocalHome home = null;
		Context ctx = null;

		try {
			// create the InitialContext using weblogic t3 url as protocol
			ctx = getInitialContext();
			// lookup the local home
			home = (EJBLocalHome) ctx.lookup(ejbJndiName);

		} catch (NamingException ne) {
			// Logs the message and rethrows the same exception, so callers still see the original
			// type. A null message prints as "null".
			logErr(ne.getMessage());
			throw ne;
		} catch (ClassCastException cce) {
			logErr(cce.getMessage());
			throw cce;
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
		return home;
	}

	/**
	 * Returns an EJBLocalHome interface for the given InitialContext.
	 *
	 * @param ic          The InitialContext that you want to get the ejb local handle from.
	 * @param ejbJndiName The JNDI name of the EJB you are looking for.
	 * @return The EJBLocalHome Interface.
	 * @throws NamingException When naming encounters error
	 */
	public static EJBLocalHome lookupLocalHome(
			Context ic, String ejbJndiName) throws NamingException, ClassCastException {

		EJBLocalHome home = null;

		try {
			// lookup the local home
			home = (EJBLocalHome) ic.lookup(ejbJndiName);

		} catch (NamingException ne) {
			logErr(ne.getMessage());
			throw ne;
		} catch (ClassCastException cce) {
			logErr(cce.getMessage());
			throw cce;
		}
		return home;
	}

	/**
	 * Returns an EJBHome interface for the given JNDI name.
	 *
	 * @param ejbJndiName The JNDI name of the EJB you are looking for.
	 * @param ejbHome     The class type of the EJBHome.
	 * @return The EJBHome Interface.
	 * @throws NamingException When naming encounters error
	 */
	public static EJBHome lookupHome(String ejbJndiName, Class ejbHome)
			throws NamingException, ClassCastException {
		EJBHome home = null;
		Object object = null;
		Context ic = null;
		try {
			// create the InitialContext using weblogic t3 url as protocol
			ic = getInitialContext();
			// lookup the home
			object = ic.lookup(ejbJndiName);
			// narrow converts the looked-up reference into the requested home class and throws
			// ClassCastException if it cannot. That exception is logged and rethrown below like a
			// failed lookup.
			home = (EJBHome) PortableRemoteObject.narrow(object, ejbHome);
		} catch (NamingException ne) {
			logErr(ne.getMessage());
			throw ne;
		} catch (ClassCastException cce) {
			logErr(cce.getMessage());
			throw cce;
		} finally {
			if (ic != null) {
				ic.close();
			}
		}
		return home;
	}

	/**
	 * Returns an EJBHome interface for the given initial context and JNDI name
	 *
	 * @param ejbHome     The class type of the EJBHome.
	 * @param ic          The InitialContext object to used for looking up.
	 * @param ejbJndiName The JNDI name of the EJB you are looking for.
	 * @return The EJBHome Interface.
	 * @throws NamingException When naming encounters error
	 */
	public static EJBHome lookupHome(Context ic,
									 String ejbJndiName, Class ejbHome)
			throws NamingException, ClassCastException {
		EJBHome home = null;

		try {
			Object objRef = ic.lookup(ejbJndiName);
			// Prints the looked-up reference before narrowing, which helps when narrow later
			// fails.
			log("objRef: " + objRef);
			// narrow rather than a plain cast, so a remote stub can be turned into the requested
			// ejbHome type.
			home = (EJBHome) PortableRemoteObject.narrow(objRef, ejbHome);
		} catch (NamingException ne) {
			logErr(ne.getMessage());
			throw ne;
		} catch (ClassCastException cce) {
			logErr(cce.getMessage());
			throw cce;
		}
		return home;
	}

	/**
	 * Method in Examples Utility will be responsible for looking up the Home
	 * interface of the EJB stateless Session Bean and create an instance of it.
	 *
	 * @param name JNDI name of the home interface for the EJB that needs to be
	 *             refferenced.
	 * @return a generic Object which the client can convert to a specific class
	 * that needs to be refferenced.
	 * @throws EJBException When ejb exception occurs
	 */
	public static Object getLocalObj(String name)
			throws EJBException, NamingException {
		Object obj = null;
		try {
			// getDeclaredMethod only sees methods declared on the home's runtime class itself, not
			// inherited ones, so that class must declare a public no-argument create. Any other
			// shape ends up as an EJBException.
			EJBLocalHome home = lookupLocalHome(name);
			Method m = home.getClass().getDeclaredMethod("create",
					new Class[]{});
			// The null argument array means create is called with no arguments. An exception
			// thrown by create arrives wrapped in InvocationTargetException, so the EJBException's
			// cause chain holds it one level down.
			obj = m.invoke(home, null);
		} catch (NoSuchMethodException n) {
			throw new EJBException(n);
		} catch (InvocationTargetException i) {
			throw new EJBException(i);
		} catch (IllegalAccessException il) {
			throw new EJBException(il);
		}
		return obj;
	}

	/**
	 * Returns an Object interface from the given JNDI name.
	 *
	 * @param name        The JNDI name of the EJB you are looking for.
	 * @param ejbHomeCls  The class type of the EJBHome
	 * @return The Object Interface.
	 * @throws EJBException When ejb exception occurs
	 * @throws NamingException When naming encounters error
	 */
	public static Object getObj(String name, Class ejbHomeCls) throws EJBException, NamingException {
		Object obj = null;
		try {
			EJBHome home = lookupHome(name, ejbHomeCls);
			// Same reflective no-argument create as getLocalObj, but on the narrowed remote home
			// rather than a local one.
			Method m = home.getClass().getDeclaredMethod("create", new Class[]{});
			obj = m.invoke(home, null);
		} catch (NoSuchMethodException n) {
			throw new EJBException(n);
		} catch (InvocationTargetException i) {
			throw new EJBException(i);
		} catch (IllegalAccessException il) {
			throw new EJBException(il);
		}
		return obj;
	} // getObj


	/**
	 * Returns a JDBC Connection by looking up "examples-dataSource-demoXAPool"
	 * data source in weblogic.
	 *
	 * @return The JDBC Connection.
	 * @throws SQLException When SQL error occurs
	 * @throws NamingException When naming enounters error
	 */
	public static Connection getConnection() throws SQLException, NamingException {
		Connection con = null;
		Context ic = null;
		DataSource ds = null;
		try {
			ic = getInitialContext();
			// Always uses the fixed pool name on the default server. The cast throws
			// ClassCastException if something other than a DataSource is bound there, and that is
			// not caught here.
			ds = (DataSource) ic.lookup(DEFAULT_DATASOURCE_NAME);
			con = ds.getConnection();
		} catch (SQLException se) {
			throw se;
		} catch (NamingException ne) {
			throw ne;
		} finally {
			if (ic != null) {
				ic.close();
			}
		}
		return con;
	}

	/**
	 * Returns a JDBC Connection by looking up the given datasource name
	 * connecting attached to the given URL.
	 *
	 * @param url        The URL of the server.
	 * @param datasource name of the JNDI name of the datasource.
	 * @return The JDBC Connection.
	 * @throws SQLException When SQL error occurs
	 * @throws NamingException When naming enounters error
	 */
	public static Connection getConnection(String url, String datasource)
			throws SQLException, NamingException {
		Connection con = null;
		Context ic = null;
		DataSource ds = null;
		try {
			ic = getInitialContext(url);
			// The data source name is looked up on the server given by url, with the default
			// factory and credentials.
			ds = (DataSource) ic.lookup(datasource);
			con = ds.getConnection();
		} catch (SQLException se) {
			throw se;
		} catch (NamingException ne) {
			throw ne;
		}
		return con;
	}

	/**
	 * Method that handles the cleaning up of resources. The method will close all
	 * objects that should be closed when finished. This includes:
	 * <ul>
	 * <li>ResultSet
	 * <li>PreparedStatement/Statement
	 * <li>Connection
	 * </ul>
	 *
	 * @param result    The result set to clean up.
	 * @param statement The statement (it could be a Statement or a PreparedStatement) to clean up.
	 * @param con       The connection to clean up.
	 * @throws SQLException When SQL error occurs
	 */
	public static void cleanup(ResultSet result, Statement statement, Connection con)
			throws SQLException {
		// The nested finally blocks make sure the statement and connection are still closed if an
		// earlier close throws. They close in dependency order: result set, statement, connection.
		// If more than one close throws, the later exception replaces the earlier one, so the
		// caller sees the last failure.
		try {
			if (result != null) {
				result.close();
				result = null;
			}
		} catch (SQLException se) {
			throw se;
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (SQLException se) {
				throw se;
			} finally {
				try {
					if (con != null) {
						con.close();
						con = null;
					}
				} catch (SQLException e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Lookup QueueConnection Factory
	 *
	 * @param qcfName Name of Queue Connection Factory
	 * @return QueueConnectionFactory Object
	 */
	public QueueConnectionFactory lookupQCFactory(String qcfName)
			throws NamingException {
		// Unlike the other helpers this is an instance method, so an ExampleUtils object is
		// needed. Each call opens a fresh context with the default settings.
		return (QueueConnectionFactory) getInitialContext(
		).lookup(qcfName);
	}

	/**
	 * Lookup JMS Queue
	 *
	 * @param queueName Name of JMS Queue
	 * @return JMS Queue
	 */
	public Queue lookupQueue(String queueName) throws NamingException {
		// Same as lookupQCFactory: an instance method, with a new default context per call.
		return (Queue) getInitialContext(
		).lookup(queueName);
	}

	/**
	 * The method checks a given String value to see if it is either null or and
	 * empty String.
	 *
	 * @param check String to check.
	 * @return True id the String is null or empty. False otherwise.
	 */
	public static boolean isEmpty(String check) {
		boolean result = false;
		// Only null and the zero-length string count as empty, so a string of spaces is not empty.
		if (check == null || check.equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * The method checks a given String value to see if it is either null or and
	 * empty String. Opposite of <code>isEmpty</code>
	 *
	 * @param check String to check
	 * @return True if the String is not null and not empty. False otherwise.
	 * @see #isEmpty(String)
	 */
	public static boolean isNotEmpty(String check) {
		return !ExampleUtils.isEmpty(check);
	}

	/**
	 * Returns the html header for all examples
	 *
	 * @param title the title of the example
	 * @return html header for examples
	 */
	public static String returnHtmlHeader(String title) {
		StringBuffer _tmpHeader = new StringBuffer();
		_tmpHeader.append(
				"\n<!-- Copyright (c) 1999,@COPYRIGHT_CURRENTYEAR, Acme and/or its affiliates. All rights reserved.-->");
		_tmpHeader.append(
				"\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html;CHARSET=iso-8859-1\">");
		_tmpHeader.append(
				"\n<meta name=\"description\" content=\"Acme WebLogic Server\">");
		_tmpHeader.append("\n<title>" + title + "</title>");
		_tmpHeader.append(
				"\n<LINK REL=\"stylesheet\"\n" +
						"TYPE=\"text/css\"\n" +
						"HREF=\"wls_examples.css\"\n" +
						"TITLE=\"Acme WebLogic Server\">");
		_tmpHeader.append(
				"\n</head>\n<body bgcolor=\"#ffffff\" link=\"#3366cc\" vlink=\"#9999cc\" alink=\"#0000cc\">");
		_tmpHeader.append("\n<!-- RED LINE -->" +
				"\n<table cellspacing=\"0\" cellpadding=\"0\"  border=\"0\" width=\"100%\">" +
				"\n<tr>\n<td  width=\"100%\" bgcolor=\"#ff0000\" height=\"1\">\n" +
				"<p class=\"small\">&nbsp;</p>\n</td>\n</tr>\n</table>");
		_tmpHeader.append(
				"\n<table border=0 cellspacing=\"18\" cellpadding=\"0\">\n<tr>\n<td valign=\"top\">");
		_tmpHeader.append("\n<a HREF=\"http://www.acme.example\">" +
				"<IMG SRC=\"images/oracle_logo.gif\" alt=\"Acme Logo\" border=\"0\"></a>");
		_tmpHeader.append("\n<h3>" + title + "</h3>");
		_tmpHeader.append("\n</td>\n</tr>\n</table>");
		_tmpHeader.append("\n<!-- RED LINE -->" +
				"\n<table cellspacing=\"0\" cellpadding=\"0\"  border=\"0\" width=\"100%\">" +
				"\n<tr>\n<td  width=\"100%\" bgcolor=\"#ff0000\" height=\"1\">" +
				"\n<p class=\"small\">&nbsp;</p>\n</td>\n</tr>\n</table>");
		// The header ends inside an open table, row and cell so the example's content lands in
		// that cell. returnHtmlFooter closes them, so the two must be used as a pair.
		_tmpHeader.append(
				"\n<table summary=\"EXAMPLES_CONTENT\" border=\"0\" cellspacing=\"18\" cellpadding=\"0\">" +
						"\n" +
						"<tr>\n<td valign=\"top\">");
		return _tmpHeader.toString();
	}

	/**
	 * Returns the html footer for all examples
	 *
	 * @return html footer for all examples
	 */
	public static String returnHtmlFooter() {
		StringBuffer _tmpFooter = new StringBuffer();
		// Closes the table, row and cell that returnHtmlHeader leaves open.
		_tmpFooter.append("\n</td>\n</tr>\n</table>\n<br>");
		_tmpFooter.append("\n<!-- RED LINE -->" +
				"\n<table cellspacing=\"0\" cellpadding=\"0\"  border=\"0\" width=\"100%\">" +
				"\n<tr>\n<td  width=\"100%\" bgcolor=\"#ff0000\" height=\"1\">\n" +
				"<p class=\"small\">&nbsp;</p>\n</td>\n</tr>\n" +
				"</table>");
		_tmpFooter.append("\n<!-- FOOTER -->" +
				"\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">" +
				"\n<tr>\n<td align=\"left\">" +
				"\n<p class=\"copyright\">Last updated: July 2005</p>\n</td>\n" +
				"</tr>\n</table>");
		_tmpFooter.append("\n<!-- RED LINE -->" +
				"\n<table cellspacing=\"0\" cellpadding=\"0\"  border=\"0\" width=\"100%\">" +
				"\n<tr>\n<td  width=\"100%\" bgcolor=\"#ff0000\" height=\"1\">\n" +
				"<p class=\"small\">&nbsp;</p>\n</td>\n</tr>\n" +
				"</table>");
		_tmpFooter.append(
				"\n<p class=\"copyright\"><a href=\"http://www.acme.example/index.html\">Home</a> | ");
		_tmpFooter.append(
				"\n<a href=\"https://www.acme.example/corporate/index.html\" target=\"_top\">About Acme</a> | ");
		_tmpFooter.append(
				"\n<a href=\"http://education.acme.example\" target=\"_top\">Training</a> | ");
		_tmpFooter.append(
				"\n<a href=\"https://www.acme.example/solutions/index.html\" target=\"_top\">Solutions</a> | ");
		_tmpFooter.append(
				"\n<a href=\"https://www.acme.example/products/index.html\" target=\"_top\">Products</a> | ");
		_tmpFooter.append(
				"\n<a href=\"http://www.acme.example/partners/index.html\" target=\"_top\">Partners</a> | ");
		_tmpFooter.append(
				"\n<a href=\"http://www.acme.example/us/support/index.html\" target=\"_top\">Support</a> | ");
		_tmpFooter.append(
				"\n<a href=\"https://www.acme.example/downloads/index.html\" target=\"_top\">Download</a> | ");
		_tmpFooter.append(
				"\n<a href=\"https://shop.acme.example\" target=\"_top\">Store</a>");
		_tmpFooter.append(
				"\n<br>Copyright @COPYRIGHT_CURRENTYEAR, Acme and/or its affiliates. " +
						"All rights reserved. ");
		_tmpFooter.append("\n<br> ");
		_tmpFooter.append("\n<br> <a href=\"https://www.acme.example/corporate/contact/index.html\" " +
				"target=\"_top\">Contact Acme</a></p> ");
		_tmpFooter.append("\n</body>\n</html>");
		return _tmpFooter.toString();
	}

	/**
	 * Method converts any exception catched into equivalent String.
	 *
	 * @param e the exception you want to covert to a string.
	 * @return The String representation of the catched exception.
	 */
	public static String getExceptionString(Throwable e) {
		StringBuffer exBuf = new StringBuffer();
		// The pre element keeps the stack trace's line breaks when shown in an HTML page.
		exBuf.append("\n<pre>");
		StringWriter sw = new StringWriter();
		// printStackTrace also writes the cause chain, so wrapped EJBExceptions show their
		// underlying error.
		e.printStackTrace(new PrintWriter(sw));
		// append(Object) takes the writer's accumulated text through toString.
		exBuf.append(sw);
		exBuf.append("\n</pre>");
		return exBuf.toString();
	}

	/**
	 * The method encodes certain malicious characters to improve security
	 *
	 * @param input The String input that needs encoding
	 * @return <code>input</code> string with dangerous characters encoded
	 */
	public static String encodeXSS(final String input) {
		return weblogic.servlet.security.Utils.encodeXSS(input);
	}

	/**
	 * Helper method to log errors
	 *
	 * @param msg Log message
	 */
	public static void logErr(String msg) {
		System.err.println(msg);
	}

	/**
	 * Helper method to standard out
	 *
	 * @param msg Logging message to standard out
	 */
	public static void log(String msg) {
		System.out.println(msg);
	}

}
