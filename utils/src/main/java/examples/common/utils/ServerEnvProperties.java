package examples.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * ServerEnvProperties determines the WLS connection properties to use in 
 * the examples.
 */
public final class ServerEnvProperties {
	
	/**
	 * hostname without protocol to use for connecting to examples server
	 */
	public static final String HOSTNAME;
	/**
	 * port to use for connecting to examples server
	 */
	public static final String PORT;
	/**
	 * ssl port to use
	 */
	public static final String SSLPORT;
	/**
	 * examples server url (with protocol)
	 */
	public static final String WLS_URL;
	/**
	 * username for connecting to examples server
	 */
	public static final String EXAMPLES_USERNAME;
	/**
	 * password for connecting to examples server
	 */
	public static final String EXAMPLES_PASSWORD;
	
	private static final String PROPERTY_FILE_NAME = "examples.properties";	
	
	static {
		Properties properties = new Properties();
		//the logic here is, first check the EXAMPLES_HOME/examples/src/examples.properties for 
		//relevant properties if the files exist load them into Properties object. if the files don't exist 
		//load the default ones distributed with the example. 
		//the property values of the variables above are then initiated from java -D options or Properties objects if they're not null
		//To add a new property to distributed proptery files or any property file add it as a new variable above and call
		//the method initiateFromProperties on it. 
		String examplesHome = System.getenv("EXAMPLES_HOME");   		
		String sep = System.getProperty("file.separator");
		// If EXAMPLES_HOME is unset, getenv returns null and the path starts with "null". Such a
		// file usually does not exist, so the classpath copy is loaded instead.
		String propFileName = examplesHome + sep + "examples" + sep + "src" + sep + PROPERTY_FILE_NAME;
		
		File f = new File(propFileName);
		try{
			if(f.exists()){
				try(InputStream in = new FileInputStream(propFileName)){
					properties.load(in);
				}
			}else{
				// If no examples.properties is on the classpath, getResourceAsStream returns null
				// and load throws. The catch below then leaves only -D options to supply values.
				try(InputStream in = ServerEnvProperties.class.getClassLoader().getResourceAsStream(PROPERTY_FILE_NAME)){
					properties.load(in);
				}
			}
		}catch (Exception e){
			//no usable property file, rely on java -D options only
			properties = null;
		}		 
		// A -D system property overrides the file. A key missing from both leaves the field null.
		HOSTNAME = initiateFromProperties("wls.hostname", properties);
		PORT = initiateFromProperties("wls.port", properties);
		SSLPORT = initiateFromProperties("wls.sslport", properties);
		EXAMPLES_USERNAME = initiateFromProperties("wls.username", properties);
		EXAMPLES_PASSWORD = initiateFromProperties("wls.password", properties);
		WLS_URL = "t3://" + HOSTNAME + ":" + PORT;
	}
	
	/**
	 * The lookup order is system property, then the file's properties, then null. A null props
	 * means no file could be loaded.
	 */
	private static String initiateFromProperties(String property, Properties props){
		//check if java argument is specified and set it to that
		if(System.getProperty(property) != null)
			return System.getProperty(property);
		//if the properties is null return null
		if(props == null)
			return null;
		//check if the property is found in the properties file
		if(props.getProperty(property) != null)
			return props.getProperty(property); 
		return null;
	}
}
