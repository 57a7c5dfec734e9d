/**
 * Sets the default XML namespace for this package's JAXB-bound classes, matching the namespace in
 * ObjectFactory's element names.
 */
@XmlSchema(namespace = "http://www.oracle.com/wls/samples")
package examples.webservices.jaxws;

import javax.xml.bind.annotation.XmlSchema;
