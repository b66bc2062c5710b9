// The start command's first half: the backend replacement alone, on the manifest's port, until stopped.
package stub.server;

public class Start {
    public static void main(String[] args) throws Exception {
        Server.start(Integer.parseInt(System.getProperty("backend.port", "18626")));
        Thread.currentThread().join();
    }
}
