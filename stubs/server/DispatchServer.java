package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the dispatch server (DefaultChannel: dispatch-server.example, port 6789), which
 * commands the taxis and can't be had here. It speaks the protocol as the app's client reads it:
 * "0" on connect, a reply holding "APPVERSION":"1520" to INITIALIZE, "1" for each location, a
 * NEW_SERVICE message for each service it is offered, and the answer to a REQUEST for a service:
 * SERVICE_ASSIGNED with STATUS 2 to the first taxi that asks, a refusal to a later one. The client
 * reads whatever bytes are waiting as one message, so messages go out GAP_MILLIS apart.
 */
public class DispatchServer {
    public static final long GAP_MILLIS = 300;
    private static final Pattern MESSAGE = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern FIELD = Pattern.compile("(\\w+):([^,}]*)");

    private final ServerSocket server = new ServerSocket();
    private final List<Taxi> taxis = new CopyOnWriteArrayList<Taxi>();
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private final Map<String, String> assigned = new ConcurrentHashMap<String, String>();

    public DispatchServer(int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
    }

    public void start() {
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        taxis.add(new Taxi(server.accept()));
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "dispatch");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        server.close();
        for (Taxi taxi : taxis) {
            taxi.socket.close();
        }
    }

    /**
     * Offers a service (its SERVICE, LATITUDE, LONGITUDE, DISTANCE, PASSWORD, TIP, CROSSROAD and
     * ADDRESS) to every connected taxi.
     */
    public void offer(JsonObject service) {
        JsonObject message = service.deepCopy();
        message.addProperty("ACTION", "NEW_SERVICE");
        for (Taxi taxi : taxis) {
            taxi.outbox.add(message.toString());
        }
    }

    /**
     * Every message the taxis sent, in order.
     */
    public List<String> received() {
        return received;
    }

    public int connections() {
        int open = 0;
        for (Taxi taxi : taxis) {
            open += taxi.socket.isClosed() ? 0 : 1;
        }
        return open;
    }

    private class Taxi {
        final Socket socket;
        final BlockingQueue<String> outbox = new LinkedBlockingQueue<String>();
        String device;

        Taxi(Socket socket) {
            this.socket = socket;
            outbox.add("0");
            daemon(new Runnable() {
                @Override
                public void run() {
                    send();
                }
            });
            daemon(new Runnable() {
                @Override
                public void run() {
                    receive();
                }
            });
        }

        void send() {
            try {
                OutputStream out = socket.getOutputStream();
                while (true) {
                    out.write(outbox.take().getBytes("UTF-8"));
                    out.flush();
                    Thread.sleep(GAP_MILLIS);
                }
            } catch (Exception e) {
                close();
            }
        }

        void receive() {
            try {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    Matcher m = MESSAGE.matcher(new String(buffer, 0, n, "UTF-8"));
                    while (m.find()) {
                        received.add(m.group());
                        answer(m.group());
                    }
                }
            } catch (IOException e) {
                // closed
            }
            close();
        }

        void answer(String message) {
            Map<String, String> fields = new HashMap<String, String>();
            Matcher m = FIELD.matcher(message);
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            String action = fields.get("ACTION");
            if ("INITIALIZE".equals(action)) {
                device = fields.get("DEVICE");
                outbox.add("{\"ACTION\":\"INITIALIZE\",\"APPVERSION\":\"1520\"}");
            } else if ("LOCATION".equals(action)) {
                outbox.add("1");
            } else if ("REQUEST".equals(action)) {
                String service = fields.get("SERVICE");
                assigned.putIfAbsent(service, device);
                boolean first = device.equals(assigned.get(service));
                outbox.add("{\"ACTION\":\"" + (first ? "SERVICE_ASSIGNED" : "REQUEST_ANSWER") + "\",\"STATUS\":\""
                        + (first ? "2" : "0") + "\",\"SERVICE\":\"" + service + "\",\"DEVICE\":\"" + device + "\"}");
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
