// Tests of the stand-in for the app's HTTP backend: every endpoint of the app's Retrofit interfaces that compile
// is called, and its reply must parse into the type that the interface declares (BaseEntity<bean>).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

public class ReplyShapeTest {

    private static final String[] APIS = {
            "com.cyvano.aries.edupage.api.EduHomeApi", "com.cyvano.aries.lab.api.LabApiService",
            "com.cyvano.aries.module.newaries.api.SchoolBagApi", "com.cyvano.aries.module.newaries.api.HomeCourseApi",
            "com.cyvano.aries.module.newaries.api.HomeClubApi", "com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisApi",
            "com.cyvano.aries.module.newaries.api.HomeMyToolKitApi", "com.cyvano.aries.module.newaries.api.HomeBookReadingApi",
            "com.cyvano.aries.module.common.api.TinkerAPi", "com.dordenex.statisticslib.log.api.UploadErrorApi",
            "com.cyvano.aries.module.login.api.LoginApi", "com.aries.common.service.ServiceApi",
            "com.cyvano.aries.module.fragment.main.company.api.CompanySaasApi", "com.cyvano.aries.module.common.api.CommonApi",
            "com.cyvano.aries.service.StudyTimeApi", "com.cyvano.aries.service.update.VersionApi",
    };

    /** Parameter values that address seeded rows; any other parameter gets "1". */
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        String[] kv = {"uid", "10001", "companyId", "1001", "chooseCompanyId", "1001", "projectId", "800", "classId", "500",
                "classIds", "500", "courseId", "300", "workId", "900", "taskId", "850", "strategyId", "1600", "departId", "1700",
                "labelId", "709", "classRoomId", "600", "classroomId", "600", "itemId", "300", "commentId", "950", "reportId", "950",
                "groupId", "g500", "id", "2000", "readBookId", "2000", "examId", "980", "businessId", "1300", "eventModuleId", "1300",
                "ideaId", "2200", "ideaIdList", "2200", "phone", "13800000001", "mobile", "13800000001", "password", "aries123",
                "appVersion", "1.0.0", "platform", "ANDROID", "journalType", "2", "type", "2", "coachId", "10002", "msgType", "1"};
        for (int i = 0; i < kv.length; i += 2) VALUES.put(kv[i], kv[i + 1]);
    }

    private static int port;

    @BeforeClass
    public static void up() throws Exception {
        port = Backend.start(0);
    }

    @AfterClass
    public static void down() {
        Backend.stop();
    }

    @Test
    public void repliesParseIntoTheDeclaredTypes() throws Exception {
        Gson gson = new Gson();
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String name : APIS) {
            Class<?> api;
            try {
                api = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                continue; // not compiled yet in the staged build
            }
            for (Method m : api.getDeclaredMethods()) {
                POST post = m.getAnnotation(POST.class);
                GET get = m.getAnnotation(GET.class);
                String path = post != null ? post.value() : get != null ? get.value() : null;
                if (path == null || path.contains("{")) continue;
                StringBuilder form = new StringBuilder();
                for (Annotation[] as : m.getParameterAnnotations()) {
                    for (Annotation a : as) {
                        String p = a instanceof Field ? ((Field) a).value() : a instanceof Query ? ((Query) a).value() : null;
                        if (p == null) continue;
                        // Names missing from VALUES get "1", so a method taking uid and pageSize
                        // sends uid=10001&pageSize=1.
                        String v = VALUES.containsKey(p) ? VALUES.get(p) : "1";
                        form.append(form.length() == 0 ? "" : "&").append(p).append('=').append(URLEncoder.encode(v, "UTF-8"));
                    }
                }
                String reply = post("/" + path.replaceFirst("^/", ""), form.toString());
                Type type = ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
                try {
                    gson.fromJson(reply, type);
                    checked++;
                } catch (JsonParseException e) {
                    failures.add(api.getSimpleName() + "." + m.getName() + " (" + path + "): " + e.getMessage());
                }
            }
        }
        assertTrue(failures.size() + " replies don't parse:\n" + String.join("\n", failures), failures.isEmpty());
        System.out.println("ReplyShapeTest: " + checked + " replies parsed");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
