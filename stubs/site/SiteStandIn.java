/*
 * Stand-in for the download site that DownloadRomFile and internet.ini name, a server that can't
 * be had here. A small HTTP server on 127.0.0.1; GARVONEX reaches it through the JVM's proxy
 * setting, so the addresses in the code stay as they are:
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -jar garvonex.jar
 * Start it as  java SiteStandIn.java PORT [FOLDER]  (FOLDER defaults to files/ beside this file).
 * Its answers come from the request and the folder:
 *   /download/rom/NAME        the legal page with the "I own this game" link, if rom/NAME.zip is there
 *   /download/rom/NAME?...    the page that refreshes to the zip
 *   /download/sam/PARENT/NAME the page that refreshes to sam/PARENT.zip
 *   /download/art/[...]/NAME  the page that refreshes to art/NAME.zip
 *   /download/files/PATH      the file PATH of the folder
 *   /garvonex/FILE            the file FILE of the folder; FILE.zip that isn't there is made from
 *                             the folder's file of the same base name (catver.zip holds catver.ini)
 * Anything else, or a file the folder doesn't hold, gets 404.
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.zip.*;

public class SiteStandIn {

    static File folder;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        folder = args.length > 1 ? new File(args[1]) : new File(new File(SiteStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "files");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SiteStandIn::answer);
        server.start();
        System.out.println("download-site stand-in on 127.0.0.1:" + port + " serving " + folder.getAbsolutePath());
    }

    static void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] seg = path.substring(1).split("/");
        String name = seg[seg.length - 1];
        byte[] body = null;
        if (path.startsWith("/download/rom/") && new File(folder, "rom/" + name + ".zip").isFile()) {
            body = (uri.getQuery() == null ? legalPage(name) : refreshPage(host + "/download/files/rom/" + name + ".zip")).getBytes("ISO-8859-1");
        } else if (path.startsWith("/download/sam/") && seg.length == 4 && new File(folder, "sam/" + seg[2] + ".zip").isFile()) {
            body = refreshPage(host + "/download/files/sam/" + seg[2] + ".zip").getBytes("ISO-8859-1");
        } else if (path.startsWith("/download/art/") && new File(folder, "art/" + name + ".zip").isFile()) {
            body = refreshPage(host + "/download/files/art/" + name + ".zip").getBytes("ISO-8859-1");
        } else if (path.startsWith("/download/files/") && !path.contains("..")) {
            File f = new File(folder, path.substring("/download/files/".length()));
            if (f.isFile()) body = Files.readAllBytes(f.toPath());
        } else if (path.startsWith("/garvonex/") && seg.length == 2 && !name.startsWith(".")) {
            File f = new File(folder, name);
            if (f.isFile()) body = Files.readAllBytes(f.toPath());
            else if (name.endsWith(".zip")) body = zipOf(name.substring(0, name.length() - 4));
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    static String legalPage(String name) {
        return "<html><head><title>" + name + "</title></head><body>\n"
            + "<span class=\"stdtext\">\n"
            + "You may download the ROM set " + name + " only if you own the original game.\n"
            + "<br><br>\n"
            + "The files are for your own use and must not be passed on.\n"
            + "</span>\n"
            + "<a href=\"?own=" + name + "\">\n"
            + "I own this game</a>\n"
            + "</body></html>\n";
    }

    static String refreshPage(String url) {
        return "<html><head>\n<meta http-equiv=\"Refresh\" CONTENT=\"4; URL=" + url + "\">\n</head><body>The download starts in 4 seconds.</body></html>\n";
    }

    // a zip holding the folder's file BASE.* under its own name
    static byte[] zipOf(String base) throws IOException {
        File[] files = folder.listFiles((d, n) -> n.startsWith(base + ".") && !n.endsWith(".zip"));
        if (files == null || files.length == 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(files[0].getName()));
            z.write(Files.readAllBytes(files[0].toPath()));
            z.closeEntry();
        }
        return out.toByteArray();
    }
}
