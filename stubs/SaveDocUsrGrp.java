// Stand-in for the web server's savedocusrgrp.cgi, which isn't part of this project.
// Start it with: java stubs/SaveDocUsrGrp.java <port>   (it listens on localhost only)
// A POST to /savedocusrgrp.cgi with the form fields USRGRPID, GROUPDOCID and ROOTDIR
// saves that user group's assigned ids in docusrgrp.txt, in the current folder, one
// line per user group: USRGRPID <tab> ROOTDIR <tab> GROUPDOCID, replacing the line
// the group had before.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveDocUsrGrp {

  static final Path SAVED = Path.of("docusrgrp.txt");

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/savedocusrgrp.cgi", exchange -> {
      int status = 405;
      String reply = "POST only";
      if (exchange.getRequestMethod().equals("POST")) {
        // read the form fields
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
          int eq = pair.indexOf('=');
          if (eq > 0)
            fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
        }
        String usrGrpId = fields.getOrDefault("USRGRPID", "");
        save(usrGrpId, usrGrpId + "\t" + fields.getOrDefault("ROOTDIR", "") + "\t" + fields.getOrDefault("GROUPDOCID", ""));
        status = 200;
        reply = "Saved the documents of user group " + usrGrpId;
      }
      byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    System.out.println("savedocusrgrp.cgi stand-in on http://localhost:" + port + "/, saving to " + SAVED);
  }

  // replace the user group's line, keep the other groups' lines
  static synchronized void save(String usrGrpId, String line) throws IOException {
    List<String> lines = new ArrayList<>();
    if (Files.exists(SAVED))
      for (String old : Files.readAllLines(SAVED))
        if (!old.startsWith(usrGrpId + "\t"))
          lines.add(old);
    lines.add(line);
    Files.write(SAVED, lines);
    System.out.println("saved " + line);
  }
}
