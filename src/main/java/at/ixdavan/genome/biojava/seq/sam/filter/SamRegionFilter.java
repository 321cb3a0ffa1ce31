/*
 * Decides for each SAM record whether to keep it, based on whether its aligned bases overlap
 * regions read from a BED file. Construction loads the regions into sorted lists per chromosome,
 * or per chromosome and strand, drops regions nested inside earlier ones, and sums the bases they
 * cover. If a second alignment file is given, it is scanned first and the names of its qualifying
 * reads are collected; filterOut then keeps reads by name (or by mate name for proper pairs)
 * instead of testing each read. Otherwise a read with nonzero mapping quality is kept when any
 * aligned block overlaps a region, and a mapping-quality-zero read is kept only when exactly one
 * of its primary and XA alternative hits lands in a region. Counts gathered while filtering are
 * written to the log in close.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import at.ixdavan.genome.biojava.ann.bed.BedEntry;
import at.ixdavan.genome.biojava.ann.bed.BedParser;
import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.samtools.AlignmentBlock;
import net.sf.samtools.Cigar;
import net.sf.samtools.CigarElement;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.TextCigarCodec;

/**
 * Filters sam records by whether they lie in the regions of a bed file.
 */
public class SamRegionFilter extends SamAbstractFilter
{
   /**
    * Sorted region lists keyed by chromosome name, with the strand string appended when
    * considerStrand is set; both loadRegions and overlapsRegion build keys this way.
    */
   private HashMap<String, List<BedEntry>> regionsByKey;
   private boolean considerStrand = false;
   /**
    * Bases covered by all regions, with overlaps counted once; the denominator of the coverage
    * figure logged in close.
    */
   private Long totalRegionBases = 0L;
   /**
    * Sum of read lengths of every read that filterOut keeps.
    */
   private Long keptReadBases = 0L;
   private SAMFileWriter filteredWriter; // only required for tracing
   /**
    * Counts mapping-quality-zero reads with XA alternatives where exactly one hit lands in a
    * region.
    */
   private long uniqueBestHitCount = 0;
   /**
    * Stays null unless a matching-reads file is given; when set, filterOut decides by read name
    * alone.
    */
   private HashSet<String> matchedReadNames = null;

   /**
    * Uses the regions without strand information.
    */
   public SamRegionFilter(File regions) throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      this(regions, false);
   }

   public SamRegionFilter(File regions, SAMFileWriter writer, SAMFileWriter filteredWriter,
                          FileOutputStream logStream)
         throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      this(regions, false, writer, filteredWriter, logStream);
   }

   public SamRegionFilter(File regions, SAMFileWriter writer, SAMFileWriter filteredWriter,
                          FileOutputStream logStream, File matchingReadsFile)
         throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      this(regions, false, writer, filteredWriter, logStream, matchingReadsFile);
   }

   /**
    * Passes no writer or log stream on; the superclass's no-argument constructor runs implicitly.
    */
   public SamRegionFilter(File regions, boolean considerStrand) throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      this.considerStrand = considerStrand;
      loadRegions(regions);
      accumulateAllCoverage();
   }

   public SamRegionFilter(File regions, boolean considerStrand, SAMFileWriter writer, SAMFileWriter filteredWriter,
                          FileOutputStream logStream)
         throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      super(writer, logStream);
      this.filteredWriter = filteredWriter;
      this.considerStrand = considerStrand;
      loadRegions(regions);
      accumulateAllCoverage();
   }


   /**
    * The names are collected after the regions are loaded, because isUniqueBestHit needs
    * regionsByKey to test each record of matchingReadsFile.
    */
   public SamRegionFilter(File regions, boolean considerStrand, SAMFileWriter writer, SAMFileWriter filteredWriter,
                          FileOutputStream logStream, File matchingReadsFile)
         throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      this(regions, considerStrand, writer, filteredWriter, logStream);
      collectMatchingReadNames(matchingReadsFile);
   }

   /**
    * Reads every record of the file and keeps the names of those that isUniqueBestHit accepts;
    * that call also updates uniqueBestHitCount and may trace records.
    */
   private void collectMatchingReadNames(File matchingReadsFile)
   {
      matchedReadNames = new HashSet<String>();
      SAMFileReader samFileReader;

      samFileReader = new SAMFileReader(matchingReadsFile);
      try
      {
         // Silent validation lets records be read without validation errors being raised.
         samFileReader.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);
         for (Iterator<SAMRecord> iterator = samFileReader.iterator(); iterator.hasNext(); )
         {
            SAMRecord record = iterator.next();
            if (isUniqueBestHit(record))
               matchedReadNames.add(record.getReadName());
         }
      } finally
      {
         samFileReader.close();
      }
   }

   private void loadRegions(File regions) throws FileNotFoundException, GenericEntryReaderException, BedEntryException
   {
      regionsByKey = new HashMap<String, List<BedEntry>>();
      // A missing file makes the constructor throw FileNotFoundException before any region is
      // read.
      FileInputStream regionsStream = new FileInputStream(regions);
      try
      {
         GenericEntryReader<BedEntry> regionsReader = new GenericEntryReader(regionsStream, new BedParser());
         String regionKey;

         // With no source, the map stays empty and every overlap test returns false.
         if (regionsReader.getSource() != null)
         {
            BedEntry region = regionsReader.nextParsedEntry();
            while (region != null)
            {
               regionKey = regionKey(region);
               if (regionsByKey.containsKey(regionKey))
               {
                  regionsByKey.get(regionKey).add(region);
               } else
               {
                  List<BedEntry> entryList = new ArrayList<BedEntry>();
                  entryList.add(region);
                  regionsByKey.put(regionKey, entryList);
               }
               region = regionsReader.nextParsedEntry();
            }
         }
      } finally
      {
         try
         {
            regionsStream.close();
         } catch (IOException e)
         {
            // the regions read so far stay usable
         }
      }
      // Sorting prepares each list for the binary search in overlapsRegion and the start-ordered
      // sweep in addRegionCoverage.
      for (List<BedEntry> entries : regionsByKey.values())
      {
         Collections.sort(entries);
         // A region inside an earlier one adds no bases and would hide the enclosing region from
         // overlapsRegion, which checks the nearest preceding start only, so it is dropped.
         long furthestEnd = Long.MIN_VALUE;
         for (Iterator<BedEntry> iterator = entries.iterator(); iterator.hasNext(); )
         {
            long end = iterator.next().getEnd();
            // For example, [0,20), [5,10), [15,30) keeps the first and third: 10 <= 20 drops
            // [5,10), and 30 > 20 keeps [15,30).
            if (end <= furthestEnd)
               iterator.remove();
            else
               furthestEnd = end;
         }
      }
   }

   /**
    * Builds the map key for a region: its chromosome, followed by its strand string when strands
    * are considered.
    */
   private String regionKey(BedEntry entry) throws BedEntryException
   {
      String key;

      key = entry.getChrom();
      if ((entry == null) || (key == null))
         throw new BedEntryException("Sam Region Filter requires bed entry and chromosome information to be set.");
      if (considerStrand)
      {
         if (entry.getStrand() == null)
            throw new BedEntryException("Sam Region Filter can't consider consStrand information if this " +
                  "information is not set in the bed file.");
         key = key + entry.getStrand().toString();
      }
      return key;
   }

   /**
    * Adds the covered bases of every region list to totalRegionBases, which starts at zero, so it
    * is meant to run once per construction.
    */
   private void accumulateAllCoverage()
   {
      if (regionsByKey != null)
      {
         if (considerStrand)
         {
            Set<String> keys = regionsByKey.keySet();
            Set<String> processedPrefixes = new HashSet<String>();
            for (String key : keys)
            {
               String keyPrefix = key.substring(0, key.length() - 1);
               if (!processedPrefixes.contains(keyPrefix))
               {
                  // With strands, both strand lists of one chromosome are merged and re-sorted, so
                  // bases covered on both strands count once. The key's last character is the
                  // strand, so the prefix is the chromosome. A chromosome may have regions on one strand only.
                  List<BedEntry> entries = new ArrayList<BedEntry>(regionsByKey.getOrDefault(keyPrefix + BedEntry.STRAND_TYPE.FORWARD.toString(), Collections.<BedEntry>emptyList()));
                  entries.addAll(regionsByKey.getOrDefault(keyPrefix + BedEntry.STRAND_TYPE.REVERSE.toString(), Collections.<BedEntry>emptyList()));
                  Collections.sort(entries);
                  // The two strand lists are not filtered for nesting against each other here, but
                  // addRegionCoverage still counts overlapping bases only once.
                  addRegionCoverage(entries);
                  processedPrefixes.add(keyPrefix);
               }
            }
         } else
         {
            for (List<BedEntry> entries : regionsByKey.values())
               addRegionCoverage(entries);
         }
      }
   }


   /**
    * Sweeps a start-sorted list, tracking in lastRegion the region that reaches furthest, and adds
    * to totalRegionBases only the bases not already covered; null or empty lists add nothing.
    */
   private void addRegionCoverage(List<BedEntry> regions)
   {
      BedEntry lastRegion;
      Long covered;
      if (regions != null)
      {
         Iterator<BedEntry> iterator = regions.iterator();
         lastRegion = null;
         if (iterator.hasNext())
         {
            lastRegion = iterator.next();
            totalRegionBases += (lastRegion.getEnd() - lastRegion.getStart());
            while (iterator.hasNext())
            {
               BedEntry entry = iterator.next();
               Long endPos = entry.getEnd();
               // Regions must be sorted by start. Only the part past the furthest end so far is
               // added, so overlaps are not counted twice. For example, [0,10) then [5,15) gives
               // 10 + (15 - 10) = 15 bases.
               if (lastRegion.getEnd() > entry.getStart())
                  covered = endPos - lastRegion.getEnd();
               else
                  covered = endPos - entry.getStart();
               // A region ending before the furthest end gives a negative value and adds nothing,
               // e.g. [0,20) then [5,10) gives 10 - 20 = -10.
               if (covered > 0L)
                  totalRegionBases += covered;
               // lastRegion keeps the furthest-reaching region, so a short region cannot hide the
               // reach of an earlier long one.
               if (endPos > lastRegion.getEnd())
                  lastRegion = entry;
            }
         }
      }
   }

   /**
    * Returns false to keep the read. Each kept read adds its length to keptReadBases and
    * increments np, which close uses for its statistics.
    */
   @Override
   public boolean filterOut(SAMRecord read)
   {
      if (null != matchedReadNames)
      {
         // For a proper pair, a read is also kept when its mate's name was collected, so both
         // mates pass together.
         if (matchedReadNames.contains(read.getReadName())
             || (read.getProperPairFlag() && matchedReadNames.contains(mateReadName(read.getReadName()))))
         {
            keptReadBases += read.getReadLength();
            np++;
            return false;
         }
      } else
      {
         if (isUniqueBestHit(read))
         {
            keptReadBases += read.getReadLength();
            np++;
            return false;
         }
         // Rejected reads are traced only in this branch; a read rejected by name is not traced.
         traceFilteredSequence(read);
      }
      return true;
   }

   /**
    * Swaps a trailing "/1" for "/2" and back, e.g. "r7/1" gives "r7/2"; any other name is returned
    * unchanged, so the mate test repeats the read's own test.
    */
   private Object mateReadName(String readName)
   {
      String readNameWithoutFirstFlag = readName.substring(0, readName.length() - 1);
      if (readName.endsWith("/1"))
         return readNameWithoutFirstFlag + "2";
      if (readName.endsWith("/2"))
         return readNameWithoutFirstFlag + "1";
      return readName;
   }

   /**
    * Decides whether a read counts as hitting the regions. A null record yields true and an
    * unmapped read yields false.
    */
   private boolean isUniqueBestHit(SAMRecord sequence)
   {
      String xa;

      if (sequence != null)
      {
         if (sequence.getReadUnmappedFlag())
            return false;
         // A nonzero mapping quality means the primary alignment alone is tested; the forward
         // strand is the negation of the negative-strand flag.
         if (0 != sequence.getMappingQuality())
            return blocksHitRegion(sequence.getReferenceName(), !sequence.getReadNegativeStrandFlag(), 
                                   sequence.getAlignmentBlocks());
         xa = sequence.getStringAttribute("XA");
         // A mapping-quality-zero read without alternative hits is rejected.
         if (xa == null)
            return false;
         else
         {
            // Multiple hits found by BWA, we have to count the number of hits that hit a region
            int regionHits = 0;
            // The primary alignment and every XA alternative are all tested, and each hit is
            // counted.
            if (blocksHitRegion(sequence.getReferenceName(), !sequence.getReadNegativeStrandFlag(), 
                                sequence.getAlignmentBlocks()))
               regionHits++;
            // Each XA alternative is "ref,+pos,CIGAR,...". substring(1) drops the strand sign
            // before the 1-based position. Each alternative is tested with the strand given by
            // its sign.
            for (String al : xa.split(";"))
            {
               String[] bestHit = al.split(",");
               if (cigarHitsRegion(bestHit[0], bestHit[1].charAt(0) == '+', Integer.parseInt(bestHit[1].substring(1)), bestHit[2]))
                  regionHits++;
            }
            // Exactly one hit is required. For example, a primary hit plus two alternatives
            // outside all regions gives 1 and passes, while a primary hit plus one alternative
            // inside a region gives 2 and fails.
            if (1 == regionHits)
            {
               recordUniqueBestHit(sequence);
               return true;
            }
            return false;
         }
      }
      return true;
   }


   /**
    * @param refName       reference name of the alignment.
    * @param forwardStrand true, if the read lies on the forward strand.
    * @param refStartPos   Aligned start reference position (1-based).
    * @param cigar         Cigar string of the alignment.
    * @return true, if cigar string hits region.
    */
   private boolean cigarHitsRegion(String refName, boolean forwardStrand, int refStartPos, String cigar)
   {
      Cigar decodedCigar;
      int refPos;

      if (refName == null || cigar == null)
         return false;
      // The CIGAR walk below moves refPos along the reference and tests only the segments that
      // align bases.
      decodedCigar = TextCigarCodec.getSingleton().decode(cigar);
      if (decodedCigar == null)
         return false;
      refPos = refStartPos - 1; // 1-based position to 0-based coordinate
      // For example, position 101 with "5S10M200N10M" tests [100,110), jumps past the skip to 310,
      // then tests [310,320).
      for (CigarElement element : decodedCigar.getCigarElements())
      {
         switch (element.getOperator())
         {
            case H:
            case S:
            case I: // we are not interested in this portion of the read, since it is not aligned
            case P:
               break;
            case EQ:
            case X:
            case M:
               if (overlapsRegion(refName, forwardStrand, refPos, element.getLength()))
                  return true;
               refPos += element.getLength();
               break;
            // Deletions and skipped regions advance the reference position, but no read base
            // aligns there, so they are not tested.
            case D:
               refPos += element.getLength();
               break;
            case N:
               refPos += element.getLength();
               break;
            default:
               // Any operator not handled above stops processing with an exception instead of
               // silently misplacing later segments.
               throw new IllegalStateException("Case statement didn't deal with cigar op: " + element.getOperator());
         }
      }
      return false;
   }

   /**
    * Returns true, if any alignment block hits the currently considered region set. Returns false if
    * no sequence name or no alignment blocks are given.
    *
    * @param sequenceName    reference name of the alignment.
    * @param forwardStrand   true, if the read lies on the forward strand.
    * @param alignmentBlocks aligned blocks of the read.
    * @return true, if any block hits a region.
    */
   private boolean blocksHitRegion(String sequenceName, boolean forwardStrand, List<AlignmentBlock> alignmentBlocks)
   {
      if (sequenceName == null || sequenceName.isEmpty())
         return false;
      if (alignmentBlocks == null)
         return false;
      for (AlignmentBlock block : alignmentBlocks)
         if (blockHitsRegion(sequenceName, forwardStrand, block))
            return true;
      return false;
   }

   private boolean blockHitsRegion(String refName, boolean forwardStrand, AlignmentBlock block)
   {
      // getReferenceStart is 1-based, so one is subtracted to match the 0-based start
      // overlapsRegion expects.
      return overlapsRegion(refName, forwardStrand, block.getReferenceStart() - 1, block.getLength());
   }

   /**
    * @param refName       reference name.
    * @param forwardStrand true, if the read lies on the forward strand.
    * @param start         - 0-based, inclusive
    * @param length        length of the aligned portion.
    * @return true, if the given interval overlaps a region.
    */
   private boolean overlapsRegion(String refName, boolean forwardStrand, int start, int length)
   {
      // With strands, a read is compared only with regions on its own strand; a chromosome without
      // regions gives null and no overlap.
      Object regions = null;
      if (considerStrand)
      {
         if (forwardStrand)
            regions = regionsByKey.get(refName + BedEntry.STRAND_TYPE.FORWARD.toString());
         else
            regions = regionsByKey.get(refName + BedEntry.STRAND_TYPE.REVERSE.toString());
      } else
         regions = regionsByKey.get(refName);
      if (regions == null)
         return false;
      try
      {
         int binarySearchIndex;
         BedEntry currentRegion;

         // The aligned span is wrapped as a half-open query region [start, start + length) for the
         // binary search.
         binarySearchIndex = Collections.binarySearch((List<BedEntry>) regions, new BedEntry(refName, start, start + length),
                                                      new BedEntryComparator());
         // A miss returns -(insertion point) - 1, so this gives the entry just before the
         // insertion point; e.g. insertion point 3 returns -4 and -(-4) - 2 = 2.
         if (binarySearchIndex < 0)
            binarySearchIndex = -binarySearchIndex - 2;
         // A query before every region gives -1, which is raised to the first entry.
         if (binarySearchIndex < 0)
            binarySearchIndex = 0;
         // The scan continues while a region starts before the query ends; any such region whose
         // end lies past the query start overlaps it.
         while (binarySearchIndex < ((List<BedEntry>) regions).size()
                && (start + length) > (currentRegion = ((List<BedEntry>) regions).get(binarySearchIndex)).getStart())
         {
            if (start < currentRegion.getEnd())
               return true;
            binarySearchIndex++;
         }
         return false;
      }      catch (BedEntryException e)
      {
         // A query region that BedEntry rejects is reported as no overlap.
         return false;
      }
   }

   /**
    * Counts a read whose only region hit came out of several best hits, and writes it to
    * filteredWriter when tracing.
    */
   private void recordUniqueBestHit(SAMRecord sequence)
   {
      uniqueBestHitCount++;
      if (filteredWriter != null && trace)
         filteredWriter.addAlignment(sequence);
   }

   /**
    * Logs which modes were used, closes through the superclass, then, only when tracing, logs the
    * statistics and closes the log stream and filteredWriter.
    */
   @Override
   public void close() throws IOException
   {
      String logMessage;
      if (logStream != null)
      {
         if (matchedReadNames != null)
            logMessage = "Filter required both mates matching the filter to pass filter.\n";
         else
            logMessage = "Filter did not require mates matching the filter to pass filter.\n";
         logStream.write(logMessage.getBytes());
         if (considerStrand)
            logMessage = "Filter considered strand information.\n";
         else
            logMessage = "Filter did not consider strand information.\n";
         logStream.write(logMessage.getBytes());
      }
      super.close(false);
      if (trace)
      {
         if (logStream != null)
         {
            logMessage = "Number of sequences with > 1 best hit, whereby just 1 best hit lies in one region:\t" + this.uniqueBestHitCount + "\n";
            logStream.write(logMessage.getBytes());
            // np and nf are the superclass counters; e.g. np 80 and nf 20 give 80.0%. With no
            // reads counted, the double division prints NaN.
            logMessage = "Capture specifity:\t" + ((double) np / (np + nf) * 100.0) + "%\n";
            logStream.write(logMessage.getBytes());
            // Kept read bases divided by covered region bases, e.g. 5000 / 1000 gives 5.0X; zero
            // region bases give Infinity or NaN.
            logMessage = "Coverage:\t" + ((double) keptReadBases.longValue() / totalRegionBases.longValue()) + "X\n";
            logStream.write(logMessage.getBytes());
            logStream.close();
         }
         if (filteredWriter != null)
            filteredWriter.close();
      }
   }

}
