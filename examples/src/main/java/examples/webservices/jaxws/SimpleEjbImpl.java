package examples.webservices.jaxws;

import javax.annotation.Resource;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.xml.ws.WebServiceContext;

import weblogic.transaction.TransactionHelper;

/**
 * This example demonstrates how to create a web service implementation that
 * uses a stateless EJB as the web service implementation.
 * 
 * The @WebService annotation attached to the class declares it to be a JAX-WS
 * web service implementation class and the targetNamespace, endpoint and port
 * names used to denote it in its service's wsdl document.
 * 
 * The @Stateless annotation attached to the class causes the container to
 * treat it an ejb implementation. The container uses the other annotations
 * in the ejb specification to manage the life cycle of the bean and to
 * resolve injected or looked up resources.
 */
@javax.ejb.Stateless()
@javax.jws.WebService(
    name = "Simple",
    targetNamespace = "http://www.oracle.com/wls/samples",
    serviceName = "SimpleEjbService",
    portName = "SimpleEJBPort")
public class SimpleEjbImpl {

    @Resource
    private WebServiceContext context;
    /**
     * This stays null until postConstruct runs, which the container does after injection and
     * before any business method. For example, sayHello("Bob") then returns constructed:Bob.
     */
    private String constructed = null;

    /*
     * The web service request will execute in the context of a transaction
     * because the method is annotated with transaction attribute REQUIRED
     */
    @javax.jws.WebMethod()
    @javax.ejb.TransactionAttribute(javax.ejb.TransactionAttributeType.REQUIRED)
    public String sayHello(String arg0) throws javax.transaction.SystemException {
        Transaction txn = TransactionHelper.getTransactionHelper().getTransaction();
        // GETTING AN INSTANCE OF THE TransactionHelper CLASS,
        // AND CALLING getTransaction ON IT - THIS IS WEBLOGIC SPECIFIC.
        // FOR CONTAINERS FROM OTHER VENDORS, OTHER METHODS OF OBTAINING THE 
        // TxnContext/Transaction INSTANCE MUST BE USED
        int txnstatus = txn.getStatus();
        // REQUIRED makes the container start or join a transaction before this body runs. Any
        // status other than STATUS_ACTIVE means the attribute was not applied, and the call fails
        // with the numeric status in the message.
        if (Status.STATUS_ACTIVE != txnstatus) {
            throw new IllegalStateException("transaction did not start, status is: " + txnstatus + ", check ejb annotation processing");
        }
        return constructed + ":" + arg0;
    }

    /*
     * The web service request will not execute in the context of a transaction
     * because the method is annotated with transaction attribute NEVER
     */
    @javax.jws.WebMethod()
    @TransactionAttribute(TransactionAttributeType.NEVER)
    public String sayHelloNoTrans(String arg0) throws javax.transaction.SystemException {
        Transaction txn = TransactionHelper.getTransactionHelper().getTransaction();
        // GETTING AN INSTANCE OF THE TransactionHelper CLASS,
        // AND CALLING getTransaction ON IT - THIS IS WEBLOGIC SPECIFIC.
        // FOR CONTAINERS FROM OTHER VENDORS, OTHER METHODS OF OBTAINING THE 
        // TxnContext/Transaction INSTANCE MUST BE USED
        if (null != txn) {
            // NEVER means no transaction is associated with this call, so a non-null one shows the
            // attribute was not applied.
            throw new IllegalStateException("transaction found, should be null");
        }
        return constructed + ":" + arg0;
    }

    /**
     * This runs once per bean instance, so each pooled stateless instance sets its own field.
     */
    @javax.annotation.PostConstruct
    public void postConstruct() {
        // set the field as the implementation bean is activated
        constructed = "constructed";
    }
}
