// Tests of the stand-in for the app's HTTP backend (stubs/server), started in-process on a free port.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackendTest {

    private static int port;

    @BeforeClass
    public static void up() throws Exception {
        port = Backend.start(0);
    }

    @AfterClass
    public static void down() {
        Backend.stop();
    }

    /** POSTs a form; with viaProxy the request goes in proxy form to an app host, as the app sends it. */
    private static JsonObject post(String path, String form, boolean viaProxy) throws Exception {
        HttpURLConnection c;
        if (viaProxy) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", port));
            c = (HttpURLConnection) new URL("http://app.service.example/" + path).openConnection(proxy);
        } else {
            c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        }
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for codes of 400 and up, so those replies are read from the error
        // stream, which must still hold one JSON object.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aCommittedAnswerShowsInTheNextAnswerList() throws Exception {
        String list = "uid=10001&workId=901&classId=500&courseId=300&courseType=1&pageIndex=0&pageSize=50";
        int before = post("teacherWork/answerList", list, true).getAsJsonObject("rt").getAsJsonArray("records").size();

        String commit = "uid=10001&workId=901&classId=500&companyId=1001&courseId=300&courseType=1&commitListJson=";
        JsonObject added = post("teacherWork/doAnswerCommit", commit + URLEncoder.encode("[{\"content\":\"my answer\",\"imgArray\":[]}]", "UTF-8"), true);
        assertEquals("SUCCESS", added.get("status").getAsString());
        JsonObject created = added.getAsJsonObject("rt").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("CREATE", created.get("type").getAsString());

        JsonObject after = post("teacherWork/answerList", list, true).getAsJsonObject("rt");
        assertEquals(before + 1, after.getAsJsonArray("records").size());
        JsonObject first = after.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("my answer", first.get("content").getAsString());
        assertEquals(created.get("id").getAsString(), first.get("commentId").getAsString());
    }

    @Test
    public void listsArePagedByPageIndexAndPageSize() throws Exception {
        JsonObject first = post("kc/taskV2/taskTrackList", "pageIndex=0&pageSize=2&companyId=1001", false).getAsJsonObject("rt");
        JsonObject second = post("kc/taskV2/taskTrackList", "pageIndex=1&pageSize=2&companyId=1001", false).getAsJsonObject("rt");
        int total = first.get("total").getAsInt();
        assertTrue(total > 2);
        assertEquals(2, first.getAsJsonArray("records").size());
        assertEquals(1, first.get("nextId").getAsInt());
        assertEquals(total - 2, second.getAsJsonArray("records").size());
        assertEquals(-1, second.get("nextId").getAsInt());
        assertFalse(first.getAsJsonArray("records").get(0).equals(second.getAsJsonArray("records").get(0)));
    }

    @Test
    public void aMissingRequiredParameterGetsTheToastEnvelope() throws Exception {
        JsonObject reply = post("edu/news/listpage", "pageSize=10&pageIndex=0&labelId=702", false);
        assertEquals("TOAST", reply.get("status").getAsString());
        assertTrue(reply.get("message").getAsString().contains("sortType"));
        assertTrue(reply.has("rt"));
    }

    @Test
    public void loginAcceptsADataFileUserAndRefusesAWrongPassword() throws Exception {
        JsonObject ok = post("login", "mobile=13800000001&password=aries123", true);
        assertEquals("SUCCESS", ok.get("status").getAsString());
        JsonObject rt = ok.getAsJsonObject("rt");
        assertEquals("10001", rt.get("uid").getAsString());
        assertFalse(rt.get("ticket").getAsString().isEmpty());
        assertFalse(rt.getAsJsonObject("user").has("password"));
        assertFalse(post("interaction/checkPageUserData", "uid=10001", true).toString().contains("password")); // a person's page too

        JsonObject bad = post("login", "mobile=13800000001&password=wrong", true);
        assertEquals("TOAST", bad.get("status").getAsString());
    }
}
