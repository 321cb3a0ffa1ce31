/*
 * Queries an Ensembl core database for lists of gene ids and writes out what it finds.
 * fetchAnnotations removes duplicate ids from a Vector, looks each one up through the gene adaptor
 * of the EnsemblDatabaseConnection singleton's driver, and writes one tab-separated line per id to
 * ensemble.txt. exportUtrs reads ids from a tab-separated file and looks them up through the
 * coreDriver field, which only connect() assigns, so connect() must succeed first. For each gene
 * it builds XML of its transcripts and their 3' UTR locations, writes FASTA files into a UTRs
 * folder, and saves the XML. Both methods can show a 250-step progress bar and log their counts as
 * two-decimal percentages.
 */
package at.ixdavan.genome.genesis.ensembl;

import at.ixdavan.genome.biojava.fasta.FastaUtils;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.ProgressBar;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ensembl.datamodel.ExternalRef;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;
import org.ensembl.datamodel.Transcript;
import org.ensembl.driver.AdaptorException;
import org.ensembl.driver.CoreDriver;
import org.ensembl.driver.CoreDriverFactory;
import org.ensembl.driver.GeneAdaptor;
import org.ensembl.driver.SequenceAdaptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnsemblProcessor
{
  /**
   * When true no ProgressBar is created, so ft stays null; every use of ft is guarded by this
   * flag.
   */
  private boolean suppressProgress=false;
  /**
   * Set by connect() to time the connection; fetchAnnotations uses its own local of the same name.
   */
  private long startTime;
  private GenesisLog log;
  /**
   * Assigned only by a successful connect(); exportUtrs fetches its gene and sequence adaptors
   * from it.
   */
  private CoreDriver coreDriver;
  /**
   * Only created when the constructor gets no log, so getLogPanel returns null otherwise.
   */
  private LogPanel logPanel;
  private DecimalFormat decimalFormat;

  public EnsemblProcessor()
  {
    this(null,false);
  }

  public EnsemblProcessor(GenesisLog log_,boolean suppressProgress_)
  {
    this.suppressProgress=suppressProgress_;
    this.log=log_;

    // Without a supplied log, messages go to a new LogPanel that callers can reach through
    // getLogPanel.
    if(log_==null)
    {
      logPanel=new LogPanel();
      log=new GenesisLog(getClass(),logPanel);
    }

    decimalFormat=new DecimalFormat();
    decimalFormat.setMinimumFractionDigits(2);
    decimalFormat.setMaximumFractionDigits(2);
  }

  public LogPanel getLogPanel()
  {
    return logPanel;
  }

  /**
   * connects to the Ensembl core database
   * @return if connection was succesful
   */
  public boolean connect()
  {
    // Any exception leaves this false and prints its stack trace, and coreDriver keeps its
    // previous value.
    boolean ret=false;

    try
    {
      startTime=System.currentTimeMillis();

      log.info("Connecting to database");

      EnsemblDatabaseConnection settings=EnsemblDatabaseConnection.getInstance();
      coreDriver=CoreDriverFactory.createCoreDriverUsingDatabasePrefix( settings.getHost(), settings.getPort(), settings.getDatabase(), settings.getUser(), settings.getPassword());

      log.info("Connection done in "+(System.currentTimeMillis()-startTime)+" ms");

      ret=true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Writes to exportFileName + "/ensemble.txt", so exportFileName must name a directory. Each line
   * holds a gene's accession ids joined by "|", a tab, then the display ids of their external refs
   * joined by "|". The queried id itself is not written, and lines follow HashMap key order, not
   * input order.
   */
  public void fetchAnnotations(Vector<String> ids, String exportFileName)
  {
    try
    {
      long startTime=System.currentTimeMillis();

      // The bar has 250 steps; stepSize below spreads them over the unique ids, e.g. 500 ids give
      // 0.5, so the bar moves one step every two ids.
      double totalSteps=250d;
      double increment=250d;
      int barStatus=0;
      ProgressBar ft=null;

      if(!suppressProgress) ft=new ProgressBar(ProgramProperties.getInstance().getMainFrame(), "Retrieving data from Ensembl", new Color(0, 0, 128),
                                                new Color(0, 128, 255), Color.black, Color.black, (int)totalSteps);

      BufferedWriter bw=new BufferedWriter(new FileWriter(exportFileName+"/ensemble.txt"));

      int voltaCountBar=0;

      GeneAdaptor geneAdaptor=EnsemblDatabaseConnection.getInstance().getCoreDriver().getGeneAdaptor();

      // Used as a set of ids: for input [A, B, A], multiQuery ends at 1 and two unique ids remain.
      Map<String,String> removeDuplicateEntries=new HashMap<String,String>();

      int multiQuery=0;

      for(String id : ids)
      {
        if(removeDuplicateEntries.get(id)!=null) multiQuery++;

        removeDuplicateEntries.put(id,"");
      }

      log.info(multiQuery+" double entries, remaining "+removeDuplicateEntries.keySet().size()+" unique ids to query");

      double stepSize=increment/removeDuplicateEntries.size();

      int uniqueGeneCount=0;
      int failedQueries=0;

      //query each id: Ensembl ids are fetched directly, all other ids by synonym
      for(String id : removeDuplicateEntries.keySet())
      {
        if(!suppressProgress)
        {
          // Post-increment makes the first id show 0; the bar is only updated when the
          // whole-number status rises.
          int newStatus=(int)(voltaCountBar++*stepSize);

          if(newStatus>barStatus)
          {
            ft.set(newStatus);

            barStatus=newStatus;
          }
        }

        try
        {
          log.info("Fetching ensembl genes for "+id);
          List genes;

          // Ids starting with "ENS" are fetched directly and give at most one gene; any other id
          // is resolved by synonym, which can return several genes.
          if(id.startsWith("ENS"))
          {
            genes=new Vector();

            Gene gene=geneAdaptor.fetch(id);

            if(gene!=null) genes.add(gene);
          }
          else genes=geneAdaptor.fetchBySynonym(id);

          // An id with no genes still produces a line holding only a tab.
          if(genes.size()<1)
          {
            log.info(" Could not get information about item "+id);
            failedQueries++;
          }
          else uniqueGeneCount++;

          StringBuffer geneSymbols=new StringBuffer();
          StringBuffer synonymSides=new StringBuffer();

          for(int i=0; i<genes.size(); i++)
          {
            Gene gene=(Gene)genes.get(i);
            geneSymbols.append(gene.getAccessionID());
            geneSymbols.append("|");

            List externalRefs=gene.getExternalRefs();

            for(int j=0; j<externalRefs.size(); j++)
            {
              ExternalRef ref=(ExternalRef)externalRefs.get(j);
              synonymSides.append(ref.getDisplayID());
              synonymSides.append("|");
            }

          }

          // Drops the trailing "|" left by the loop.
          if(geneSymbols.length()>0) geneSymbols.deleteCharAt(geneSymbols.length()-1);

          geneSymbols.append("\t");

          if(synonymSides.length()>0)
          {
            synonymSides.deleteCharAt(synonymSides.length()-1);
            geneSymbols.append(synonymSides.toString());
          }

          bw.write(geneSymbols.toString()+"\n");
        }
        catch(AdaptorException e)
        {
          // An AdaptorException skips this id's line and does not count it as failed, so the file
          // can have fewer lines than there are unique ids.
          e.printStackTrace();
        }
      }

      bw.flush();
      bw.close();

      if(!suppressProgress)
      {
        ft.set(250);
        ft.dispose();
      }

      // Percentage of unique ids with at least one gene, e.g. 80 of 100 gives 80.00%.
      log.info(uniqueGeneCount+" genes of "+removeDuplicateEntries.keySet().size()+" ("+decimalFormat.format(100d/removeDuplicateEntries.keySet().size()*uniqueGeneCount)
               +"%) annotated in "+GeneralUtils.getTime(startTime)+" ("+(failedQueries)+" not found)");

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Skips the header line of genesFile and takes the fifth tab-separated column of each later line
   * as a gene id. Each gene becomes an XML Gene element with its transcripts and their 3' UTR
   * locations. Its UTR sequences go into a FASTA file in the UTRs folder beside genesFile.
   */
  public void exportUtrs(String genesFile, String exportFileName)
  {
    log.info("------------------------------------------------------------------------------------------------");

    try
    {
      Vector<String> ids=new Vector<String>();

      DecimalFormat decimalFormat=new DecimalFormat();
      decimalFormat.setMinimumFractionDigits(2);
      decimalFormat.setMaximumFractionDigits(2);

      // If reading fails, the stack trace is printed and processing goes on with the ids read so
      // far.
      try
      {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(genesFile)));

        String line=null;

        int queries=0;

        // skip the header line
        br.readLine();

        while ((line = br.readLine()) != null)
        {
          queries++;

          if(queries%1000==0) log.info(queries+" query ids done");

          String[] fields=line.split("\t");

          // Short lines are skipped but still counted in queries, e.g. 1000 lines with 800 fifth
          // columns log 80.00%.
          if(fields.length<5) continue;

          // Unlike fetchAnnotations there is no removal of duplicates: a repeated id is queried
          // again, adds a second Gene element and rewrites the same FASTA file.
          ids.add(fields[4]);
        }

        br.close();

        log.info(ids.size()+" Ensemble gene ids found out of "+queries+" ids ("+decimalFormat.format(100d/queries*ids.size())+"%)");
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      double totalSteps=250d;
      double increment=250d;
      int barStatus=0;
      ProgressBar ft=null;

      double stepSize=increment/ids.size();

      if(!suppressProgress) ft=new ProgressBar(ProgramProperties.getInstance().getMainFrame(), "Retrieving data from Ensembl", new Color(0, 0, 128),
                                                new Color(0, 128, 255), Color.black, Color.black, (int)totalSteps);

      int queriedCount=0;
      int voltaCountBar=0;


      DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
      Document doc=documentBuilder.newDocument();

      Element rootElement=doc.createElement("EnsembleUTRs");
      rootElement.setAttribute("version",ProgramProperties.getInstance().getVersion());
      doc.appendChild(rootElement);

      // Needs connect() to have set coreDriver.
      GeneAdaptor geneAdaptor=coreDriver.getGeneAdaptor();
      SequenceAdaptor sequenceAdaptor=coreDriver.getSequenceAdaptor();

      int foundGenes=0;
      int foundTranscripts=0;
      int founddUTR=0;

      String fastaDir=GenesisFileUtils.getDirectory(genesFile)+"/UTRs";

      GenesisFileUtils.createDirectory(fastaDir);

      for(String id : ids)
      {
        if(!suppressProgress)
        {
          int newStatus=(int)(voltaCountBar++*stepSize);

          if(newStatus>barStatus)
          {
            ft.set(newStatus);

            barStatus=newStatus;
          }
        }

        queriedCount++;

        if(queriedCount%1000==0) log.info(queriedCount+" query ids done");

        try
        {
          Gene gene=geneAdaptor.fetch(id);
          // A missing gene is logged and left out of both the XML and foundGenes.
          if(gene==null)
          {
            log.warn("could not get gene: "+id);
            continue;
          }

          boolean has_utr=false;

          StringBuffer content=new StringBuffer();

          foundGenes++;

          Element geneElement=doc.createElement("Gene");
          geneElement.setAttribute("geneID",gene.getAccessionID());
          geneElement.setAttribute("bioType",gene.getBioType());
          geneElement.setAttribute("source",gene.getSource());
          // Display name and description are only set when non-empty.
          if(gene.getDisplayName()!=null && gene.getDisplayName().length()>0) geneElement.setAttribute("displayName",gene.getDisplayName());
          if(gene.getDescription()!=null && gene.getDescription().length()>0) geneElement.setAttribute("description",gene.getDescription());
          geneElement.setAttribute("status",gene.getStatus());

          rootElement.appendChild(geneElement);

          List<Transcript> transcripts=gene.getTranscripts();

          // Counts genes with at least one transcript, not transcripts.
          if(transcripts.size()>0) foundTranscripts++;

          for(Transcript transcript : transcripts)
          {
            Element transcriptElement=doc.createElement("Transcript");
            transcriptElement.setAttribute("transcriptID",transcript.getAccessionID());
            transcriptElement.setAttribute("bioType",transcript.getBioType());
            transcriptElement.setAttribute("status",transcript.getStatus());
            if(transcript.getDisplayName()!=null && transcript.getDisplayName().length()>0) transcriptElement.setAttribute("displayName",transcript.getDisplayName());

            geneElement.appendChild(transcriptElement);

            List<Location> list=transcript.getThreePrimeUTR();

            // A transcript without a 3' UTR list keeps its element, with no Location children.
            if(list==null) continue;

            for(Location loc : list)
            {
              Sequence sequence=sequenceAdaptor.fetch(loc);
              // Only a non-empty fetched sequence marks the gene as having a UTR; a Location
              // element is added even when the sequence is null, just without a Sequence child.
              if(sequence!=null && sequence.getString().length()>0)
              {
                has_utr=true;
              }

              Element locationElement=doc.createElement("Location");
              locationElement.setAttribute("length",String.valueOf(loc.getLength()));
              locationElement.setAttribute("seqRegionName",loc.getSeqRegionName());

              if(sequence!=null)
              {
                XMLHandler.appendNode(doc,locationElement,"Sequence",sequence.getString());

                // Header shape: "transcript|<transcript
                // id>|seqRegionName|<region>|strand|<strand>|".
                String header="transcript|"+transcript.getAccessionID()+
                                "|seqRegionName|"+loc.getSeqRegionName()+"|strand|"+loc.getStrand()+"|";

                content.append(FastaUtils.formatFasta(header,sequence.getString()));
              }

              transcriptElement.appendChild(locationElement);
            }

          }

          // A FASTA file named after the gene accession id is only written when some sequence was
          // collected.
          if(content.length()>0)
          {
            BufferedWriter bw=new BufferedWriter(new FileWriter(fastaDir+"/"+gene.getAccessionID()+".fasta"));

            bw.write(content.toString());
            bw.flush();
            bw.close();
          }

          if(has_utr) founddUTR++;
        }
        catch(AdaptorException e)
        {
          // An AdaptorException abandons the rest of this gene: its partly filled element stays in
          // the XML, it stays counted in foundGenes, and no FASTA file is written.
          e.printStackTrace();
        }
      }

      if(!suppressProgress)
      {
        ft.set(250);
        ft.dispose();
      }

      log.info("Writing XML file...");

      // The XML is only saved after all ids are processed, so an exception reaching the outer
      // catch leaves no XML file.
      GenesisFileUtils.saveXMLFile(ProgramProperties.getInstance().getSaveParent(),exportFileName,doc);

      log.info("Writing done");

      // All three percentages are taken against the total number of ids read, duplicates included.
      log.info(foundGenes+" genes have been found out of "+ids.size()+" ids ("+decimalFormat.format(100d/ids.size()*foundGenes)+"%)");
      log.info(foundTranscripts+" genes have a transcript out of "+ids.size()+" ids ("+decimalFormat.format(100d/ids.size()*foundTranscripts)+"%)");
      log.info(founddUTR+" genes have a 3 prime UTR out of "+ids.size()+" ids ("+decimalFormat.format(100d/ids.size()*founddUTR)+"%)");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
