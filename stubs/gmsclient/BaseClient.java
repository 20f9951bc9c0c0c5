// Stands in for Play services' BaseGmsClient.
package gmsclient;

public class BaseClient {
    public Object getService() {
        return null;
    }
}
