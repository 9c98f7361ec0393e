// Stand-in for the app's backend (the /api/v4 server behind the *.example hosts): the routing of the
// app's traffic. Installs, once per JVM, a URL stream handler for http and https that opens every URL,
// whatever host it names, at the address in the system property jongnhams.api.url (read at each
// connection), keeping the URL's path and query.
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;

final class LocalNetwork {

    static final String PROPERTY = "jongnhams.api.url";

    // Made before the factory is installed, so they keep the JDK's own handlers: target URLs are
    // built from them and do not come back to this handler.
    private static final URL HTTP_CONTEXT = url("http://127.0.0.1/");
    private static final URL HTTPS_CONTEXT = url("https://127.0.0.1/");

    private static boolean installed;

    private LocalNetwork() {
    }

    private static URL url(String s) {
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void install() {
        if (installed) return;
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(new Factory());
        } catch (Error alreadySet) {
            // A factory is already set in this JVM (for example by another class loader's copy of
            // this class); it reads the same system property, so traffic still goes where it says.
        }
    }

    /** The URL the app's URL is really opened at. */
    static URL target(URL original) throws IOException {
        String base = System.getProperty(PROPERTY);
        String file = escape(original.getFile());
        if (file.isEmpty()) file = "/";
        if (base == null || base.isEmpty()) {
            // no target set: go where the URL says, through the JDK's handler
            String spec = original.getProtocol() + "://" + original.getAuthority() + file;
            return new URL("https".equalsIgnoreCase(original.getProtocol()) ? HTTPS_CONTEXT : HTTP_CONTEXT, spec);
        }
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        URL context = base.toLowerCase().startsWith("https:") ? HTTPS_CONTEXT : HTTP_CONTEXT;
        return new URL(context, base + file);
    }

    /**
     * Percent-encodes what may not stand in a request line (spaces, non-ASCII letters, a lone '%'),
     * as the device's HTTP stack does; the app puts raw keywords into some URLs.
     */
    static String escape(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean ok;
            if (b == '%') {
                ok = i + 2 < bytes.length && hex(bytes[i + 1]) && hex(bytes[i + 2]);
            } else {
                ok = b > 0x20 && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0;
            }
            if (ok) {
                out.write(b);
            } else {
                String h = Integer.toHexString(b).toUpperCase();
                out.write('%');
                if (h.length() < 2) out.write('0');
                for (int k = 0; k < h.length(); k++) out.write(h.charAt(k));
            }
        }
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    private static boolean hex(byte b) {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
    }

    static final class Factory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol)) return new Handler(80);
            if ("https".equalsIgnoreCase(protocol)) return new Handler(443);
            return null;
        }
    }

    static final class Handler extends URLStreamHandler {
        private final int defaultPort;

        Handler(int defaultPort) {
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        // The app's hosts are not resolvable here: compare and hash URLs by their host names
        // instead of looking them up.
        @Override
        protected synchronized InetAddress getHostAddress(URL u) {
            return null;
        }
    }
}
