/*
 * Stand-in for the Promoser promoter-extraction service that PromoserConnection calls at the
 * setting promoserUrl (the real one is not available here). It cuts the promoter regions from a
 * local GenBank file: an accession names the mRNA or gene features that carry it in a qualifier
 * (with or without version); the 5' end of a feature is a transcription start site (TSS), and its
 * promoter runs from <upstream> bases before to <downstream> bases after it, on the feature's
 * strand, clipped to the sequence.
 *   POST request (accessions, upstream, downstream, quality, alternative) answers a result id ending in "xml";
 *   GET result?id=<id> answers the XML report, GET result?id=<id without "xml"> the promoters as FASTA.
 *   PromoserStandIn --port 8086 --genbank <GenBank file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.Strand;
import org.biojava.nbio.core.sequence.features.FeatureInterface;
import org.biojava.nbio.core.sequence.features.Qualifier;
import org.biojava.nbio.core.sequence.io.GenbankReaderHelper;

public class PromoserStandIn
{
	private Map<String, DNASequence> genome;
	private String dataSet;
	private Map<String, String> results = new HashMap<String, String>();

	public static void main(String[] args) throws Exception
	{
		String port = ServiceReplies.options(args, "--port").get(0);
		String genBank = ServiceReplies.options(args, "--genbank").get(0);
		start(Integer.parseInt(port), new File(genBank));
		System.out.println("Promoser stand-in at http://127.0.0.1:" + port + "/promoser/, promoters of " + genBank);
	}

	public static HttpServer start(int port, File genBankFile) throws Exception
	{
		PromoserStandIn promoser = new PromoserStandIn();
		promoser.genome = GenbankReaderHelper.readGenbankDNASequence(genBankFile);
		promoser.dataSet = genBankFile.getName();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/promoser/request", promoser::request);
		server.createContext("/promoser/result", promoser::result);
		server.start();
		return server;
	}

	private synchronized void request(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = ServiceReplies.parameters(ServiceReplies.body(exchange));
		int upstream, downstream, quality;
		try
		{
			upstream = Integer.parseInt(form.get("upstream"));
			downstream = Integer.parseInt(form.get("downstream"));
			quality = Integer.parseInt(form.get("quality"));
		}
		catch (RuntimeException e)
		{
			ServiceReplies.reply(exchange, 400, "text/plain", "upstream, downstream and quality must be numbers");
			return;
		}
		boolean alternative = "1".equals(form.get("alternative"));
		String id = "r" + (results.size() / 2 + 1);

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PromoserResult>\n<Version>stand-in</Version>\n");
		xml.append("<DataSet>").append(escape(dataSet)).append("</DataSet>\n");
		for (DNASequence sequence : genome.values())
			xml.append("<Genome><Name>").append(sequence.getAccession()).append("</Name><Organism>").append(escape(organism(sequence))).append("</Organism></Genome>\n");
		for (String option : new String[] { "upstream", "downstream", "quality", "alternative" })
			xml.append("<Option><Name>").append(option).append("</Name><Value>").append(escape(String.valueOf(form.get(option)))).append("</Value></Option>\n");

		StringBuilder fasta = new StringBuilder();
		StringBuilder promoters = new StringBuilder();
		List<String> notFound = new ArrayList<String>();
		int found = 0;
		for (String accession : form.getOrDefault("accessions", "").split(","))
		{
			accession = accession.trim();
			if (accession.isEmpty())
				continue;
			List<int[]> sites = new ArrayList<int[]>(); // TSS, strand, quality, support, sequence index
			List<DNASequence> sequences = new ArrayList<DNASequence>(genome.values());
			for (int s = 0; s < sequences.size(); s++)
				for (FeatureInterface feature : sequences.get(s).getFeatures())
					if ((feature.getType().equals("mRNA") || feature.getType().equals("gene")) && names(feature, accession))
						addSite(sites, feature, s);
			sites.sort((a, b) -> a[2] != b[2] ? b[2] - a[2] : b[3] - a[3]);
			sites.removeIf(site -> site[2] < quality);
			if (sites.isEmpty())
			{
				notFound.add(accession);
				continue;
			}
			found++;
			for (int n = 0; n < (alternative ? sites.size() : 1); n++)
			{
				int[] site = sites.get(n);
				DNASequence sequence = sequences.get(site[4]);
				boolean forward = site[1] > 0;
				int start = Math.max(1, forward ? site[0] - upstream : site[0] - downstream + 1);
				int end = Math.min(sequence.getLength(), forward ? site[0] + downstream - 1 : site[0] + upstream);
				String bases = sequence.getSequenceAsString(start, end, forward ? Strand.POSITIVE : Strand.NEGATIVE);
				String subseqId = accession + "_" + (n + 1);
				promoters.append("<Promoter><Accession>").append(escape(accession)).append("</Accession><SubseqID>").append(escape(subseqId))
						.append("</SubseqID><Organism>").append(escape(organism(sequence))).append("</Organism><Chrom>").append(sequence.getAccession())
						.append("</Chrom><Strand>").append(forward ? "+" : "-").append("</Strand><TSS>").append(site[0]).append("</TSS><Length>")
						.append(bases.length()).append("</Length><Quality>").append(site[2]).append("</Quality><Support>").append(site[3])
						.append("</Support><GenomicExtension>0</GenomicExtension><UpstreamOverlap>0</UpstreamOverlap><Sequence>").append(bases)
						.append("</Sequence></Promoter>\n");
				fasta.append('>').append(subseqId).append(' ').append(sequence.getAccession()).append(':').append(start).append('-').append(end)
						.append(forward ? " +" : " -").append('\n').append(bases.replaceAll("(.{60})(?!$)", "$1\n")).append('\n');
			}
		}
		if (!notFound.isEmpty())
		{
			xml.append("<Warning><Type>NOT_FOUND</Type><Text>No transcription start site found</Text>");
			for (String accession : notFound)
				xml.append("<Accession>").append(escape(accession)).append("</Accession>");
			xml.append("</Warning>\n");
		}
		xml.append("<Promoters><FASTA>").append(id).append("</FASTA><IDs_found>").append(found).append("</IDs_found></Promoters>\n");
		xml.append(promoters).append("</PromoserResult>\n");

		results.put(id + "xml", xml.toString());
		results.put(id, fasta.toString());
		ServiceReplies.reply(exchange, 200, "text/plain", id + "xml");
	}

	private synchronized void result(HttpExchange exchange) throws IOException
	{
		String id = ServiceReplies.parameters(exchange.getRequestURI().getRawQuery()).get("id");
		String result = results.get(id);
		if (result == null)
			ServiceReplies.reply(exchange, 404, "text/plain", "no result " + id);
		else
			ServiceReplies.reply(exchange, 200, id.endsWith("xml") ? "text/xml" : "text/plain", result);
	}

	/**
	 * A TSS from an mRNA has quality 1, one from a gene 0; the support counts the features that
	 * share it.
	 */
	private static void addSite(List<int[]> sites, FeatureInterface feature, int sequence)
	{
		int strand = feature.getLocations().getStrand() == Strand.NEGATIVE ? -1 : 1;
		int tss = strand > 0 ? feature.getLocations().getStart().getPosition() : feature.getLocations().getEnd().getPosition();
		int quality = feature.getType().equals("mRNA") ? 1 : 0;
		for (int[] site : sites)
			if (site[0] == tss && site[1] == strand && site[4] == sequence)
			{
				site[2] = Math.max(site[2], quality);
				site[3]++;
				return;
			}
		sites.add(new int[] { tss, strand, quality, 1, sequence });
	}

	private static boolean names(FeatureInterface feature, String accession)
	{
		for (Object qualifiers : feature.getQualifiers().values())
			for (Object qualifier : (List<?>) qualifiers)
			{
				String value = ((Qualifier) qualifier).getValue();
				if (value.equals(accession) || value.startsWith(accession + ".") || value.endsWith(":" + accession))
					return true;
			}
		return false;
	}

	private static String organism(DNASequence sequence)
	{
		for (FeatureInterface feature : sequence.getFeaturesByType("source"))
			if (feature.getQualifiers().containsKey("organism"))
				return ((Qualifier) ((List<?>) feature.getQualifiers().get("organism")).get(0)).getValue();
		return "";
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
