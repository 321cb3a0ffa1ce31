/* Part of the local stand-ins for the outside services (see README): what the Promoser, NCBI/SRS, feedback, Genesis server and cluster stand-ins share. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
	 * @return the passwords by user name of the options --account user:password
	 */
	static Map<String, String> accounts(String[] args)
	{
		Map<String, String> accounts = new HashMap<String, String>();
		for (String account : options(args, "--account"))
			accounts.put(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		return accounts;
	}

	/**
	 * @param service names the service in the refusal, e.g. "The cluster service"
	 * @param account names the account in the refusal, e.g. "cluster account"
	 * @return the user of the request's basic authorization, or null once the request is refused
	 *         because the service has no such account or the password is wrong
	 */
	static String user(HttpExchange exchange, Map<String, String> accounts, String service, String account) throws IOException
	{
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String login = authorization == null ? ":" : new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		String user = login.substring(0, login.indexOf(':'));
		String password = accounts.get(user);

		if (password == null)
			reply(exchange, 401, "text/plain", service + " has no account " + user);
		else if (!password.equals(login.substring(login.indexOf(':') + 1)))
			reply(exchange, 401, "text/plain", "Wrong password for the " + account + " " + user);
		else
			return user;
		return null;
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
