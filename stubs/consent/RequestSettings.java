// Stand-in for UMP internals: ConsentRequestParameters as a map.
package consent;

import java.util.Collections;
import java.util.Map;

public class RequestSettings {
    public Map<String, String> asMap() {
        return Collections.emptyMap();
    }
}
