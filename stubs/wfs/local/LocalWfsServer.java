// Stands in for a WFS server (OGC Web Feature Service 1.1.0), which cannot be reached from here: a small local
// server on 127.0.0.1 that answers GetFeature with a GML 3 FeatureCollection and DescribeFeatureType with its XML
// schema, both built from the point features it is given. It serves only the loopback address, on a free port.
package wfs.local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalWfsServer {

    /** One point feature: its id, its x (longitude) and y (latitude) in EPSG:4326, and its attributes. */
    public static final class Feature {
        final String id;
        final double x;
        final double y;
        final Map<String, Object> attributes;

        public Feature(String id, double x, double y, Map<String, Object> attributes) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.attributes = new LinkedHashMap<>(attributes);
        }
    }

    private static final String NS = "http://localhost/wfs/app";
    private final HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, List<Feature>> featureTypes = Collections.synchronizedMap(new LinkedHashMap<String, List<Feature>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private LocalWfsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wfs", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public static LocalWfsServer start() throws IOException {
        return new LocalWfsServer();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Serves the features under the type name (a bare name, put in the server's "app" namespace). */
    public void addFeatureType(String typeName, List<Feature> features) {
        featureTypes.put(typeName, new ArrayList<>(features));
    }

    /** The service address, as a user would type it: GetFeature for the type name. */
    public String getFeatureUrl(String typeName) {
        return baseUrl() + "?service=WFS&version=1.1.0&request=GetFeature&typeName=app:" + typeName;
    }

    /** The queries received, in order. */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs";
    }

    /**
     * Only GetFeature and DescribeFeatureType are answered. GetCapabilities, which a WFS server
     * answers, gets a 400 report. The type name is checked before the request, so a request
     * without one reports an unknown type. Parameters other than request, typeName, startIndex,
     * count and maxFeatures, such as BBOX or filters, are ignored, so each page is cut from all
     * the features of the type.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query);
        Map<String, String> params = parse(query);
        String request = params.get("request");
        String typeName = params.get("typename");
        if (typeName != null && typeName.contains(":")) {
            typeName = typeName.substring(typeName.indexOf(':') + 1);
        }
        List<Feature> features = typeName != null ? featureTypes.get(typeName) : null;
        String body;
        int status = 200;
        if (features == null) {
            status = 400;
            body = exception("Unknown feature type: " + typeName);
        } else if ("GetFeature".equalsIgnoreCase(request)) {
            int start = parseInt(params.get("startindex"), 0);
            String max = params.containsKey("count") ? params.get("count") : params.get("maxfeatures");
            int count = parseInt(max, Integer.MAX_VALUE);
            body = featureCollection(typeName, features, start, count);
        } else if ("DescribeFeatureType".equalsIgnoreCase(request)) {
            body = schema(typeName, features);
        } else {
            status = 400;
            body = exception("Unsupported request: " + request);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private String featureCollection(String typeName, List<Feature> features, int start, int count) {
        String describeUrl = baseUrl() + "?service=WFS&amp;version=1.1.0&amp;request=DescribeFeatureType&amp;typeName=app:" + typeName;
        int end = (int) Math.min((long) features.size(), (long) start + count);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:app=\"").append(NS).append("\"")
                .append(" numberOfFeatures=\"").append(Math.max(0, end - start)).append("\"")
                .append(" xsi:schemaLocation=\"").append(NS).append(' ').append(describeUrl).append("\">\n");
        for (int i = start; i < end; i++) {
            Feature f = features.get(i);
            sb.append("  <gml:featureMember>\n");
            sb.append("    <app:").append(typeName).append(" gml:id=\"").append(escape(typeName + "." + f.id)).append("\">\n");
            for (Map.Entry<String, Object> a : f.attributes.entrySet()) {
                sb.append("      <app:").append(a.getKey()).append('>').append(escape(String.valueOf(a.getValue())))
                        .append("</app:").append(a.getKey()).append(">\n");
            }
            // Every feature is written as an EPSG:4326 point in the property geom, whatever a WFS
            // server's own data would hold.
            sb.append("      <app:geom><gml:Point srsName=\"EPSG:4326\"><gml:pos>")
                    .append(f.x).append(' ').append(f.y).append("</gml:pos></gml:Point></app:geom>\n");
            sb.append("    </app:").append(typeName).append(">\n");
            sb.append("  </gml:featureMember>\n");
        }
        sb.append("</wfs:FeatureCollection>\n");
        return sb.toString();
    }

    private String schema(String typeName, List<Feature> features) {
        Map<String, String> types = new LinkedHashMap<>();
        for (Feature f : features) {
            for (Map.Entry<String, Object> a : f.attributes.entrySet()) {
                // The type of each attribute comes from the first value seen for it, and a null
                // value gives xsd:string; a WFS server describes its stored schema instead.
                if (!types.containsKey(a.getKey())) {
                    types.put(a.getKey(), xsdType(a.getValue()));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:gml=\"http://www.opengis.net/gml\"")
                .append(" xmlns:app=\"").append(NS).append("\" targetNamespace=\"").append(NS)
                .append("\" elementFormDefault=\"qualified\">\n");
        sb.append("  <xsd:complexType name=\"").append(typeName).append("Type\">\n");
        sb.append("    <xsd:complexContent>\n      <xsd:extension base=\"gml:AbstractFeatureType\">\n        <xsd:sequence>\n");
        for (Map.Entry<String, String> t : types.entrySet()) {
            sb.append("          <xsd:element name=\"").append(t.getKey()).append("\" type=\"").append(t.getValue())
                    .append("\" minOccurs=\"0\" maxOccurs=\"1\" nillable=\"true\"/>\n");
        }
        sb.append("          <xsd:element name=\"geom\" type=\"gml:PointPropertyType\" minOccurs=\"0\" maxOccurs=\"1\" nillable=\"true\"/>\n");
        sb.append("        </xsd:sequence>\n      </xsd:extension>\n    </xsd:complexContent>\n  </xsd:complexType>\n");
        sb.append("  <xsd:element name=\"").append(typeName).append("\" type=\"app:").append(typeName)
                .append("Type\" substitutionGroup=\"gml:_Feature\"/>\n");
        sb.append("</xsd:schema>\n");
        return sb.toString();
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer || value instanceof Long || value instanceof Short) return "xsd:int";
        if (value instanceof Double || value instanceof Float) return "xsd:double";
        return "xsd:string";
    }

    private static String exception(String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows\">"
                + "<ows:Exception><ows:ExceptionText>" + escape(text) + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").toLowerCase(Locale.ROOT);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }
        return params;
    }
}
