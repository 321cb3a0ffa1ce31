/* Part of the local stand-ins for the outside services (see README): what the Promoser, NCBI/SRS, feedback, Genesis server and cluster stand-ins share. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

	/**
	 * @return the TLS context of the stand-ins' self-signed certificate for 127.0.0.1 and localhost,
	 *         standin.p12 beside this file (password "standin"), which the program trusts when it is
	 *         its trust store (README)
	 */
	static SSLContext tls() throws IOException
	{
		char[] password = "standin".toCharArray();
		try (InputStream in = new FileInputStream("stubs/standin/standin.p12"))
		{
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e);
		}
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

	/**
	 * The local HTTPS server of the Genesis server and cluster stand-ins: with the accounts' basic
	 * authorization it answers the session check ("session"), takes jobs (POST "jobs") and, for the
	 * account that sent a job, tells its state ("jobs/<id>"), sends its results ("jobs/<id>/...")
	 * and deletes it (DELETE). The jobs are kept in memory only.
	 */
	abstract static class JobServer<J extends JobServer.Job>
	{
		static class Job
		{
			String user;
			volatile String state = "QUEUED";
		}

		final Map<String, J> jobs = new ConcurrentHashMap<String, J>();
		/** runs the jobs */
		final ExecutorService workers;
		private final Map<String, String> accounts;
		private final String service;
		private final String account;
		private final HttpServer server;
		private long lastId = 0;

		/**
		 * @param accounts the passwords by user name
		 * @param service names the service in its replies, e.g. "The cluster service"
		 * @param account names the account in a refusal, e.g. "cluster account"
		 */
		JobServer(int port, Map<String, String> accounts, String service, String account, ExecutorService workers) throws IOException
		{
			this.workers = workers;
			this.accounts = accounts;
			this.service = service;
			this.account = account;
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			server = https;
			server.createContext("/", this::handle);
			server.start();
		}

		public void stop()
		{
			server.stop(0);
			workers.shutdownNow();
		}

		/**
		 * Reads the job of the request, keeps it under a new id (newId) and starts it on the workers,
		 * replying the id, or refuses it.
		 */
		abstract void submit(HttpExchange exchange, String user) throws Exception;

		/** @return the reply to a state request */
		abstract String state(J job);

		/** Replies the job's results; false when it has none yet. */
		abstract boolean sendResults(HttpExchange exchange, J job) throws IOException;

		/** Answers a request of the service's own; false for an unknown one. */
		boolean answerOther(HttpExchange exchange, String[] path) throws IOException
		{
			return false;
		}

		/** @return a new job id: the time in milliseconds, above the last one */
		synchronized long newId()
		{
			lastId = Math.max(lastId + 1, System.currentTimeMillis());
			return lastId;
		}

		private void handle(HttpExchange exchange) throws IOException
		{
			try
			{
				String user = user(exchange, accounts, service, account);
				if (user == null)
					return;

				String method = exchange.getRequestMethod();
				String[] path = exchange.getRequestURI().getPath().substring(1).split("/");

				if (path[0].equals("session"))
					reply(exchange, 200, "text/plain", "OK");
				else if (path[0].equals("jobs") && path.length == 1 && method.equals("POST"))
					submit(exchange, user);
				else if (path[0].equals("jobs") && path.length >= 2)
				{
					J job = jobs.get(path[1]);
					if (job == null || !job.user.equals(user))
						reply(exchange, 404, "text/plain", service + " does not know the job " + path[1]);
					else if (method.equals("DELETE"))
					{
						jobs.remove(path[1]);
						reply(exchange, 200, "text/plain", "Deleted");
					}
					else if (path.length == 2)
						reply(exchange, 200, "text/plain", state(job));
					else if (!sendResults(exchange, job))
						reply(exchange, 404, "text/plain", "The job " + path[1] + " has no results yet");
				}
				else if (!answerOther(exchange, path))
					reply(exchange, 404, "text/plain", "Unknown request " + exchange.getRequestURI());
			}
			catch (Exception e)
			{
				reply(exchange, 500, "text/plain", e.toString());
			}
		}
	}
}
