/*
 * Stand-in for the NCBI E-utilities (efetch) and SRS (wgetz) sequence services that the Sequence
 * menu calls at the settings ncbiUrl and srsUrl (the real ones are not available here). It serves
 * the entries of local FASTA files by id: each file is a library named by its base name
 * (genbank.fa is the library "genbank"). An id is the first word of a FASTA header, or one of its
 * '|'-separated fields, with or without the version (".1").
 *   GET /entrez/eutils/efetch.fcgi?db=...&id=<id> answers the entry from any library;
 *   GET /srsbin/cgi-bin/wgetz?-e+-ascii+-sf+fasta+<library>:<id> answers it from the named library;
 *   an unknown id or library is answered with 404.
 *   SequenceServiceStandIn --port 8087 --fasta <FASTA file> [--fasta <FASTA file> ...]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SequenceServiceStandIn
{
	/** library name, id, FASTA entry */
	private Map<String, Map<String, String>> libraries = new LinkedHashMap<String, Map<String, String>>();

	public static void main(String[] args) throws IOException
	{
		String port = ServiceReplies.options(args, "--port").get(0);
		List<String> fasta = ServiceReplies.options(args, "--fasta");
		File[] files = new File[fasta.size()];
		for (int i = 0; i < files.length; i++)
			files[i] = new File(fasta.get(i));
		start(Integer.parseInt(port), files);
		System.out.println("NCBI and SRS stand-in at http://127.0.0.1:" + port + "/, libraries " + String.join(" ", fasta));
	}

	public static HttpServer start(int port, File... fastaFiles) throws IOException
	{
		SequenceServiceStandIn sequences = new SequenceServiceStandIn();
		for (File file : fastaFiles)
			sequences.read(file);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/entrez/eutils/efetch.fcgi", sequences::efetch);
		server.createContext("/srsbin/cgi-bin/wgetz", sequences::wgetz);
		server.start();
		return server;
	}

	private void read(File file) throws IOException
	{
		Map<String, String> entries = new LinkedHashMap<String, String>();
		libraries.put(file.getName().replaceFirst("\\.[^.]*$", "").toLowerCase(), entries);
		for (String entry : new String(Files.readAllBytes(file.toPath())).split("(?m)^(?=>)"))
		{
			if (!entry.startsWith(">"))
				continue;
			String text = entry.endsWith("\n") ? entry : entry + "\n";
			for (String field : entry.substring(1).split("\\s", 2)[0].split("\\|"))
				if (!field.isEmpty())
				{
					entries.putIfAbsent(field, text);
					entries.putIfAbsent(field.replaceFirst("\\.\\d+$", ""), text);
				}
		}
	}

	private void efetch(HttpExchange exchange) throws IOException
	{
		String id = ServiceReplies.parameters(exchange.getRequestURI().getRawQuery()).get("id");
		for (Map<String, String> entries : libraries.values())
			if (id != null && entries.containsKey(id))
			{
				ServiceReplies.reply(exchange, 200, "text/plain", entries.get(id));
				return;
			}
		ServiceReplies.reply(exchange, 404, "text/plain", "Error: no entry " + id);
	}

	/**
	 * The query is a '+'-separated list of options and the entry name library:id.
	 */
	private void wgetz(HttpExchange exchange) throws IOException
	{
		String query = exchange.getRequestURI().getRawQuery();
		for (String token : query == null ? new String[0] : query.split("\\+"))
		{
			String name = URLDecoder.decode(token, "UTF-8");
			int colon = name.indexOf(':');
			if (colon < 0)
				continue;
			Map<String, String> entries = libraries.get(name.substring(0, colon).toLowerCase());
			String entry = entries == null ? null : entries.get(name.substring(colon + 1));
			if (entry != null)
			{
				ServiceReplies.reply(exchange, 200, "text/plain", entry);
				return;
			}
		}
		ServiceReplies.reply(exchange, 404, "text/plain", "No entry found for " + query);
	}
}
