/*
 * Sends a form-encoded POST and returns the reply body as text. A non-200 status or an I/O failure
 * comes back as a message String rather than an exception, so callers must tell a reply from an
 * error by its content. TrueFalse_Activity passes an empty map, which sends an empty body.
 */
package exam.olevelprearation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class HttpParse {

    public String postRequest(HashMap<String, String> data, String url) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // The '&' goes in only before the second and later pairs, so a=1 and b=x y give
                // a=1&b=x+y; pair order follows the HashMap's iteration.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server answered " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Lines are rejoined with \n, so a final line break in the body is lost.
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } catch (IOException e) {
            return "Could not reach the server: " + e.getMessage();
        }
    }
}
