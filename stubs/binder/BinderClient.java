// Stands in for a Play services client (BaseGmsClient subclass).
package binder;

import gmsclient.BaseClient;

public class BinderClient extends BaseClient {
}
