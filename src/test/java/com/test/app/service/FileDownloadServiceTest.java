/*
 * Builds a one-entry zip in memory and serves it from a local HTTP server. It then runs
 * FileDownloadService's onHandleIntent on the test thread with a request for that zip. The request
 * holds the URL with the server's chosen port, the path to save the zip to and a destination
 * folder, and the receiver records every result code. The test checks the unpacked bytes on disk,
 * and that progress was reported and the last code was done.
 */
package com.test.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The weather-animation download: the service fetches the zip named in "download_details" from a
 * server on 127.0.0.1, unpacks it into the destination folder and reports to the receiver in
 * "downloader_receiver".
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest {

    @Test
    public void downloadsAndUnpacksTheZipThenReportsDone() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the zip stream writes the archive's central directory, so zip holds a complete
        // archive only after this block ends.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("rain/frame1.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rain.zip", exchange -> {
            // The exact body length is sent, so the client gets a fixed-length response rather
            // than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim");
            FileDownloadService.REQUEST request = new FileDownloadService.REQUEST(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/rain.zip", dir + "/rain.zip");
            request.destinationDir = dir + "/rain";
            ArrayList<Integer> codes = new ArrayList<>();
            // With a null handler, onReceiveResult runs on the sending thread, so codes is filled
            // before onHandleIntent returns.
            ResultReceiver receiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    codes.add(resultCode);
                }
            };
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.class);
            intent.putExtra("downloader_receiver", receiver);
            intent.putExtra("download_details", request);

            // Calling onHandleIntent directly runs the download and the unpacking on the test
            // thread, so both finish before the assertions.
            Robolectric.buildService(FileDownloadService.class, intent).create().get().onHandleIntent(intent);

            // The entry's own folder rain sits under the destination folder anim/rain, hence
            // rain/rain in the expected path.
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "rain/rain/frame1.png").toPath()));
            assertTrue(codes.contains(FileDownloadService.STATUS_PROGRESS));
            // Progress may be reported any number of times, so only the final code is held to
            // done.
            assertEquals(FileDownloadService.STATUS_DONE, (int) codes.get(codes.size() - 1));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
