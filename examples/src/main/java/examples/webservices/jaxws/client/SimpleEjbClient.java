package examples.webservices.jaxws.client;

import examples.webservices.jaxws.Simple;
import examples.webservices.jaxws.SimpleEjbService;

import javax.xml.ws.BindingProvider;

/**
 * A client of the SimpleEjbImpl web service. When started from the command
 * line, host and port of the server have to be given as the two arguments.
 */
public class SimpleEjbClient {

    public static void main(String[] args) throws Exception {
        String address = "http://" + args[0] + ":" + args[1]
                + "/jaxrs-async/webservices/SimpleEjbImpl";
        System.out.println("wsURL: " + address);

        Simple port = new SimpleEjbService().getSimpleEJBPort();
        ((BindingProvider) port).getRequestContext()
                .put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        System.out.println(port.sayHello("with transaction"));
        System.out.println(port.sayHelloNoTrans("without transaction"));
    }
}
