/*
 * Shared test helpers: a lazily started HTTP server that serves one small PNG, a builder for
 * NativeAd objects whose icon and only image share one ImageInfo, a loop that runs the main looper
 * until a condition holds, and a reader of captured log messages by tag.
 */
package com.norneVio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test helpers: a local image server on 127.0.0.1, ads for the stand-in, and main-looper waits. */
public class AdTestSupport {
    /**
     * Null until the first imageUrl call, then the server root; the server is started once and
     * reused by later calls.
     */
    private static String base;

    /** The url of a PNG on the local server; any other path answers 404. */
    public static synchronized String imageUrl() throws Exception {
        // Synchronized, so concurrent first calls cannot start two servers.
        if (base == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            // Port 0 lets the system pick a free port, read back below to build the url.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                boolean found = exchange.getRequestURI().getPath().equals("/ad.png");
                // A length of -1 sends a 404 with no body; a found image sends exactly the PNG's
                // bytes.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
                if (found) exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return base + "ad.png";
    }

    public static NativeAd ad(String title, String url, int width, int height, boolean appAd) {
        ImageInfo image = new ImageInfo(url, width, height);
        // The call-to-action text is "cta " plus the title, which the video activity tests compare
        // against.
        return new NativeAd(title, "label", "cta " + title, image, Collections.singletonList(image), appAd);
    }

    /** Runs the main looper until the condition holds, letting download threads post to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms sleep cap the wait at about five seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Robolectric holds posted main-looper work until idled, so idling runs the callbacks
            // posted by the loader and by download threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
