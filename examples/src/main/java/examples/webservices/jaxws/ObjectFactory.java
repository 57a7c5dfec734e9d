package examples.webservices.jaxws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the examples.webservices.jaxws package.
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation for XML content. The Java 
 * representation of XML content can consist of schema derived interfaces and 
 * classes representing the binding of schema type definitions, element 
 * declarations and model groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _PostConstruct_QNAME = new QName("http://www.oracle.com/wls/samples", "postConstruct");
    private final static QName _PostConstructResponse_QNAME = new QName("http://www.oracle.com/wls/samples", "postConstructResponse");
    private final static QName _SayHello_QNAME = new QName("http://www.oracle.com/wls/samples", "sayHello");
    private final static QName _SayHelloNoTrans_QNAME = new QName("http://www.oracle.com/wls/samples", "sayHelloNoTrans");
    private final static QName _SayHelloNoTransResponse_QNAME = new QName("http://www.oracle.com/wls/samples", "sayHelloNoTransResponse");
    private final static QName _SayHelloResponse_QNAME = new QName("http://www.oracle.com/wls/samples", "sayHelloResponse");
    private final static QName _SystemException_QNAME = new QName("http://www.oracle.com/wls/samples", "SystemException");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: examples.webservices.jaxws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PostConstruct }
     * 
     */
    public PostConstruct createPostConstruct() {
        // Each no-argument factory returns a new, unpopulated bean on every call.
        return new PostConstruct();
    }

    /**
     * Create an instance of {@link PostConstructResponse }
     * 
     */
    public PostConstructResponse createPostConstructResponse() {
        return new PostConstructResponse();
    }

    /**
     * Create an instance of {@link SayHello }
     * 
     */
    public SayHello createSayHello() {
        return new SayHello();
    }

    /**
     * Create an instance of {@link SayHelloNoTrans }
     * 
     */
    public SayHelloNoTrans createSayHelloNoTrans() {
        return new SayHelloNoTrans();
    }

    /**
     * Create an instance of {@link SayHelloNoTransResponse }
     * 
     */
    public SayHelloNoTransResponse createSayHelloNoTransResponse() {
        return new SayHelloNoTransResponse();
    }

    /**
     * Create an instance of {@link SayHelloResponse }
     * 
     */
    public SayHelloResponse createSayHelloResponse() {
        return new SayHelloResponse();
    }

    /**
     * Create an instance of {@link SystemException }
     * 
     */
    public SystemException createSystemException() {
        // This SystemException is the fault bean of this package, not
        // javax.transaction.SystemException, which SimpleEjbImpl throws.
        return new SystemException();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PostConstruct }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "postConstruct")
    public JAXBElement<PostConstruct> createPostConstruct(PostConstruct value) {
        // The null scope marks a global element declaration, and JAXBElement substitutes
        // GlobalScope for it. The value is wrapped as given.
        return new JAXBElement<PostConstruct>(_PostConstruct_QNAME, PostConstruct.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PostConstructResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "postConstructResponse")
    public JAXBElement<PostConstructResponse> createPostConstructResponse(PostConstructResponse value) {
        return new JAXBElement<PostConstructResponse>(_PostConstructResponse_QNAME, PostConstructResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHello }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "sayHello")
    public JAXBElement<SayHello> createSayHello(SayHello value) {
        // The overloads taking a value return the element wrapper, while the no-argument overloads
        // above return the bare bean.
        return new JAXBElement<SayHello>(_SayHello_QNAME, SayHello.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHelloNoTrans }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "sayHelloNoTrans")
    public JAXBElement<SayHelloNoTrans> createSayHelloNoTrans(SayHelloNoTrans value) {
        return new JAXBElement<SayHelloNoTrans>(_SayHelloNoTrans_QNAME, SayHelloNoTrans.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHelloNoTransResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "sayHelloNoTransResponse")
    public JAXBElement<SayHelloNoTransResponse> createSayHelloNoTransResponse(SayHelloNoTransResponse value) {
        return new JAXBElement<SayHelloNoTransResponse>(_SayHelloNoTransResponse_QNAME, SayHelloNoTransResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHelloResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "sayHelloResponse")
    public JAXBElement<SayHelloResponse> createSayHelloResponse(SayHelloResponse value) {
        return new JAXBElement<SayHelloResponse>(_SayHelloResponse_QNAME, SayHelloResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SystemException }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/wls/samples", name = "SystemException")
    public JAXBElement<SystemException> createSystemException(SystemException value) {
        // Wraps the fault bean under the SystemException element name, the same QName that the
        // @WebFault declaration uses.
        return new JAXBElement<SystemException>(_SystemException_QNAME, SystemException.class, null, value);
    }

}
