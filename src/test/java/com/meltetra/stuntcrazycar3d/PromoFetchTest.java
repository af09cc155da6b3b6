/*
 * Tests the promo fetch that Start.onCreate starts. With a local HTTP server answering at
 * promo_url with "com.example.promo#anything", the package must become com.example.promo and the
 * promo sprite must open its market page. With nothing listening, the app's own package stays.
 */
package com.meltetra.stuntcrazycar3d;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;

import static org.junit.Assert.assertEquals;

public class PromoFetchTest extends Host {
    @Test
    public void theFetchedPackageIsWhatThePromoSpriteOpens() throws Exception {
        URI setting = URI.create(RuntimeEnvironment.getApplication().getString(R.string.promo_url));
        // The server binds to the resource's own host and port, so promo_url must point at this
        // machine.
        HttpServer server = HttpServer.create(new InetSocketAddress(setting.getHost(), setting.getPort()), 0);
        server.createContext(setting.getPath(), exchange -> {
            byte[] body = "com.example.promo#anything".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // launch runs the fetch inline, so the server can be stopped straight after it.
            launch();
        } finally {
            server.stop(0);
        }
        assertEquals("com.example.promo", Globals.promoPackage);
        frames(107);
        // This is the promo sprite on the level select.
        tap(-1.33, -.61);
        assertEquals("market://details?id=com.example.promo", nextStarted().getDataString());
    }

    @Test
    public void aFetchWhereNothingListensKeepsThePackage() {
        launch();
        // This passes only while nothing listens at promo_url.
        assertEquals("com.meltetra.stuntcrazycar3d", Globals.promoPackage);
    }
}
