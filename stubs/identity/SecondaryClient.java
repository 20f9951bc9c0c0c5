// Stands in for a Play services identity client.
package identity;

import gmsclient.BaseClient;

public class SecondaryClient extends BaseClient {
}
