/* Part of the local stand-ins for the outside services (see README): what the Promoser, NCBI/SRS, feedback and cluster stand-ins share. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ServiceReplies
{
	/**
	 * @return the values that follow the option (such as --port) on the command line
	 */
	static List<String> options(String[] args, String name)
	{
		List<String> values = new ArrayList<String>();
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equals(name))
				values.add(args[i + 1]);
		if (values.isEmpty())
			throw new IllegalArgumentException("missing option " + name);
		return values;
	}

	/**
	 * @return the parameters of a query string or form body (name=value, joined by '&amp;')
	 */
	static Map<String, String> parameters(String query) throws UnsupportedEncodingException
	{
		Map<String, String> parameters = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&"))
			{
				int equals = pair.indexOf('=');
				if (equals > 0)
					parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		return parameters;
	}

	static String body(HttpExchange exchange) throws IOException
	{
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
