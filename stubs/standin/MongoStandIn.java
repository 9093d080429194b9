// Stand-in for a MongoDB server: starts the in-memory mongo-java-server on the configured host and
// port when mongo.standin is true. With a real MongoDB, set mongo.standin=false.
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
    private final boolean enabled;
    private final String host;
    private final int port;
    private MongoServer server;

    public MongoStandIn(boolean enabled, String host, int port) {
        this.enabled = enabled;
        this.host = host;
        this.port = port;
    }

    public void start() {
        if (enabled) {
            server = new MongoServer(new MemoryBackend());
            server.bind(host, port);
        }
    }

    public void stop() {
        if (server != null) {
            server.shutdown();
        }
    }
}
