package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LogWindow;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

/**
 * Placement of motif sites over the sequences. occupancy codes a site of motif j as j+1 at its
 * start and -(j+1) over its remaining positions, and 0 marks a free position.
 */
public class SequenceSite  {
	public class intarray2 {
		public intarray[] values;

		public intarray2(int size) {
			values = new intarray[size];
		}
	}

	public class doublearray2 {
		public doublearray[] values;

		public doublearray2(int size) {
			values = new doublearray[size];
		}
	}

	public class intarray {
		public int[] values;

		public intarray(int size) {
			values = new int[size];
		}
	}

	public class doublearray {
		public double[] values;

		public doublearray(int size) {
			values = new double[size];
		}
	}

	public SequenceSet sequenceSet;
	public int motifCount;
	
	public int[] motifLengths;
	public intarray[] siteStarts; // sorted 1-based site start positions of each sequence
	public intarray2[] sitePositions; // [motif][sequence][site] 1-based start positions
	public int sequenceCount;
	public int scanStep;
	public int sequenceLengths[];
	public int totalSites[]; // total number of sites of each motif
	public int[] scratchPositions;
	public intarray siteCounts[]; // [motif][sequence] number of sites
	// the start of each site holds the motif code; the rest of the site is coded as
	// negative
	public intarray[] occupancy; // [sequence][position]
	public doublearray2[] probabilities; // [motif][sequence][position]
	public doublearray[] probabilityTotals; // [motif][sequence]
	private Random random;
	public ExpressionMatrix matrix;
	public DecimalFormat format;

	public SequenceSite(ExpressionMatrix matrix, int m, int[] w, SequenceSet sequenceSet) {		
		this.matrix = matrix;
		this.sequenceSet = sequenceSet;
		this.motifCount = m;
		sequenceCount = this.matrix.getNumberOfRows();
		sequenceLengths = new int[sequenceCount];
		for (int i = 0; i < sequenceCount; i++) {
			sequenceLengths[i] = this.matrix.getSequence(i).length();
		}
		
		occupancy = new intarray[sequenceCount];
		siteStarts = new intarray[sequenceCount + 1];
		int maxLen = 0;
		for (int i = 0; i < sequenceCount; i++) {
			maxLen = Math.max(maxLen, sequenceLengths[i]);
			occupancy[i] = new intarray(sequenceLengths[i]);
			siteStarts[i] = new intarray(sequenceLengths[i]);
		}
		scratchPositions = new int[maxLen];
		
		motifLengths = new int[m];
		totalSites = new int[m];
		siteCounts = new intarray[m];
		// placeholders for probabilities
		probabilities = new doublearray2[m];
		probabilityTotals = new doublearray[m];
		sitePositions = new intarray2[m];
		for (int i = 0; i < m; i++) {
			totalSites[i] = 0;
			motifLengths[i] = w[i];

			siteCounts[i] = new intarray(this.matrix.getNumberOfRows());
			probabilities[i] = new doublearray2(this.matrix.getNumberOfRows());
			probabilityTotals[i] = new doublearray(this.matrix.getNumberOfRows());
			sitePositions[i] = new intarray2(this.matrix.getNumberOfRows());

			for (int j = 0; j < this.matrix.getNumberOfRows(); j++) {
				siteCounts[i].values[j] = 0;
				probabilities[i].values[j] = new doublearray(sequenceLengths[j]);
				// At most length/width sites fit without overlap: length 100 and width 8 give 12
				// slots.
				int maxi = ((Sequence) sequenceSet.sequences.get(j)).length / w[i];
				sitePositions[i].values[j] = new intarray(maxi);
			}
			if (i == 0) {
				scanStep = motifLengths[i] - 1; //initialize scanStep from first site.
			} else
				scanStep = Math.min(scanStep, motifLengths[i]);
		}
		// isOccupied probes every scanStep positions, so scanStep must not exceed any motif width.
		// Widths 8 and 6 give min(7, 6) = 6. Clamping to 1 keeps that probe loop advancing when a
		// width is 1.
		scanStep = Math.max(1, scanStep);
		random = new Random();
		format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		format.setGroupingSize(0);
	}

	public void addSite( int j, int k, int pos ) {
		if( isOccupied( j, k, pos ) ) {
			System.out.println("attempt to add site where one exists.");
		}
		// The 1-based start is written into the first slot, a free one while the array is sorted
		// ascending, and the array is re-sorted, so zero (free) slots collect at the front.
		siteStarts[k].values[0] = pos+1;
		Arrays.sort(siteStarts[k].values );
		// Motif 0 of width 4 at pos 10 sets occupancy[10] = 1 and occupancy[11..13] = -1.
		occupancy[k].values[pos] = j + 1;
		for (int d = pos + 1, limit=pos + motifLengths[j]-1; d <= limit; d++) {
			occupancy[k].values[d] = -(j+1);
		}
		siteCounts[j].values[k]++;
		totalSites[j]++;
		sitePositions[j].values[k].values[siteCounts[j].values[k]-1] = pos+1;
	}

	int placeRandomSite(int j, int k) {
		if (sequenceLengths[k] < motifLengths[j])
			return -1; // sequence is shorter than the motif
		// Random starts fall in [0, r). Length 20 and width 5 give r = 14, so starts 0..13.
		int r = sequenceLengths[k] - motifLengths[j] - 1;
		// Returns -1 when every start in [0, r) is taken, as the random search would never end.
		int free;
		for (free = 0; free < Math.max(r, 1) && isOccupied(j, k, free); free++);
		if (free == Math.max(r, 1))
			return -1;
		do {
			int i;
			for (i = 0; isOccupied(j, k, i= (int) (random.nextDouble() * r)); );
			int pos=i;
			addSite(j, k, pos);
			return pos;
		} while (true);

	}

	public boolean isOccupied(int j, int k, int i) {
		// Precondition: i + motifLengths[j] - 1 must lie inside the sequence, since limit is read
		// without a bounds check.
		int limit = i + motifLengths[j] - 1;
		// checks the span of the site every scanStep positions and at its end
		for (int x = i; x < limit; x += scanStep) {
			if (occupancy[k].values[x] != 0) {
				return true;
			}
		}
		if (occupancy[k].values[limit] != 0)
			return true;
		return false;
	}

	public void shiftSites(int j, boolean shiftRight) {
		// With shiftRight false, each site moves one position toward the sequence end. The old
		// start is freed, the next position becomes the start, and the position after the old end
		// joins the site. The guard keeps that new end inside the sequence.
		if (!(shiftRight)) {
			for (int k = 0; k < sequenceCount; k++) { //left shift
				if (siteCounts[j].values[k] > 0) {
					for (int i = 0; i < siteCounts[j].values[k]; i++) {
						int limit = sitePositions[j].values[k].values[i] - 1;
						if (limit + motifLengths[j] < sequenceLengths[k]) {
							occupancy[k].values[limit] = 0;
							occupancy[k].values[limit + 1] = j+1;
							if (occupancy[k].values[limit + motifLengths[j]] != 0)
								System.out.println("Shift operation is blocked.");
							occupancy[k].values[limit + motifLengths[j]] = -(j+1);
							for (int s = 0; s < siteStarts[k].values.length; s++)
								if (siteStarts[k].values[s] == limit + 1)
									siteStarts[k].values[s]++;
							sitePositions[j].values[k].values[i]++;
						}
					}
				}
			}
		} else {
			// Moves each site one position toward the sequence start while its 0-based start is
			// above 0, and frees the last position of the old span.
			for (int k = 0; k < sequenceCount; k++) { //right shift
				if (siteCounts[j].values[k] > 0) {
					for (int i = 0; i < siteCounts[j].values[k]; i++) {
						int offset = sitePositions[j].values[k].values[i] - 1;
						if (offset > 0) {
							if (occupancy[k].values[offset - 1] != 0)
								System.out.println("shift operation is blocked.");
							occupancy[k].values[offset - 1] = j+1;
							occupancy[k].values[offset] = -(j+1);
							occupancy[k].values[offset + motifLengths[j] - 1] = 0;
							for (int s = 0; s < siteStarts[k].values.length; s++)
								if (siteStarts[k].values[s] == offset + 1)
									siteStarts[k].values[s]--;
							sitePositions[j].values[k].values[i]--;
						}
					}
				}
			}
		}
	}

	public boolean sampleWithinLimit(int j, int maxSites, int n) {
		// Each round inserts every sequence with a random key, so pops yield the sequences in
		// random order. pop returns -1 once the round is used up.
		Heap sequenceHeap = new Heap(sequenceCount + 2, 3);
		int failures = 0;
		int s = 0;
		while (s < maxSites) {
			for (int i = 0; i < sequenceCount; i++)
				sequenceHeap.insert(i, random.nextDouble());
			do {
				int k;
				if ((k = sequenceHeap.pop()) == -1)
					break; //sequenceHeap is empty if pop() returns -1.
				// A result of -1 counts as a failure. The post-increment compares the old count, so
				// false comes on the (n+2)th failure: n = 3 stops at the 5th.
				if (placeRandomSite(j, k) == -1 && failures++ > n)
					return false; // Stop the iterative attempts 
							      // to place 'maxSites' mutually non-overlapping sites in sequences.
			} while (++s < maxSites);
		}
		sequenceHeap = null;
		return true;
	}

	// creates a new instance holding the same sites
	public SequenceSite copy() {
		SequenceSite copy = new SequenceSite(matrix, motifCount, motifLengths, sequenceSet);
		for (int j = 0; j < motifCount; j++)
			for (int k = 0; k < sequenceSet.sequenceCount; k++)
				for (int i = 0; i < siteCounts[j].values[k]; i++)
					copy.addSite(j, k, sitePositions[j].values[k].values[i] - 1);
		return copy;
	}

	// removes all sites and places the same number of sites again at random;
	// returns false if a site cannot be placed
	public boolean relocateAllSites() {
		for (int j = 0; j < motifCount; j++)
			for (int k = 0; k < sequenceCount; k++) {
				// Positions are copied first because removeSite zeroes entries of sitePositions
				// and decrements siteCounts while the loop runs.
				int maxSites = siteCounts[j].values[k];
				int i;
				for (i = 0; i < maxSites; i++) // Copy the sites(!).
					scratchPositions[i] = sitePositions[j].values[k].values[i];
				
				for (i = 0; i < maxSites; i++)
					removeSite(j, k, scratchPositions[i] - 1);
				for (i = 0; i < maxSites; i++) {
					if (placeRandomSite(j, k) == -1)
						return false; // Stop the iterative attempts to place 'maxSites' mutually non-overlapping 
						             // sites in sequenceSet.
				}
			}
		return true;
	}

	public void removeSite(int i, int j, int offSet) {
		if (occupancy[j].values[offSet] != i + 1)
			System.out.println("Attempt to remove site where none exists.");
		for (int k = offSet, limit=offSet + motifLengths[i]; k < limit; k++)
			occupancy[j].values[k] = 0;
		for (int k = 0; k < siteStarts[j].values.length; k++)
			if (siteStarts[j].values[k] == offSet + 1)
				siteStarts[j].values[k] = 0;
		Arrays.sort(siteStarts[j].values);
		// Returns after the first matching entry, so one call removes at most one site. The last
		// site moves into its slot, so the sites stay in the first siteCounts slots.
		for (int k = 0; k < siteCounts[i].values[j]; k++)
			if (sitePositions[i].values[j].values[k] == offSet+1) {
				sitePositions[i].values[j].values[k] = sitePositions[i].values[j].values[--siteCounts[i].values[j]];
				sitePositions[i].values[j].values[siteCounts[i].values[j]] = 0;
				totalSites[i]--;
				return;
			}
		System.out.println("VacateSite( ) - this should not happen");
	}

	public int[] collectSiteStarts(int i, int j, int pos[]) { /* Collects the 1-based start positions
	 * of the sites of motif i in sequence j into pos and returns pos,
	 * assuming that pos is dimensioned to be large enough. */
		int n = 0;
		// scratchPositions receives a copy of the starts of sequence j.
		System.arraycopy(siteStarts[j].values, 0, scratchPositions, 0, siteStarts[j].values.length);
		
		for ( int k = 0; k < siteStarts[j].values.length; k ++ ) {
			int pos_k = siteStarts[j].values[k];
			// Keep only the sites of the specified motif.
			if (pos_k > 0 && occupancy[j].values[pos_k - 1] == i+1)
				pos[n++] = pos_k;
		}		
		return pos;
	}

	void getSiteLabels(int j, int model_code[]) { /* Stores the occupancy codes at the site starts
	 * of sequence j in model_code, terminated by 0. */
		System.arraycopy(siteStarts[j].values, 0, scratchPositions, 0, siteStarts[j].values.length);
		int k = 0;

		// Free (zero) slots are skipped. Precondition: model_code has room for the codes plus the
		// terminator.
		for (int s = 0; s < siteStarts[j].values.length; s++)
			if (scratchPositions[s] != 0)
				model_code[k++] = occupancy[j].values[scratchPositions[s] - 1];
		model_code[k] = 0;		
	}

	public int chooseSite(int j, int k) {
		int offsetCount = sequenceLengths[k] - motifLengths[j] + 1;
		double rand_no = 0.0;
		// Zero is rejected so rand_no stays positive, and a position whose running total is still
		// 0 cannot be chosen.
		do
			rand_no = random.nextDouble();
		while (rand_no==0.0);
		rand_no *= probabilityTotals[j].values[k];
		doublearray scoredProb = probabilities[j].values[k];
		double totalProb = 0.0;
		// Roulette selection over the running sum. With {0.2, 0.5, 0.3} and rand_no 0.6, the sum
		// first reaches it at 0.7, picking offset 1.
		for (int i = 0; i < offsetCount; i++) {
			totalProb += scoredProb.values[i];
			if (totalProb >= rand_no) {
				addSite(j, k, i);
				return i;
			}
		}
		System.out.println("total prob = " + scoredProb.values[0]+"; rand_no = " + rand_no );
		System.out.println("ChooseSite( ) - this should not happen!?");
		// Reached when the listed probabilities sum to less than probabilityTotals for this
		// sequence. No site is added.
		return -1;
	}

	public double relativeEntropy(int j) {
		doublearray[] normPosProbs; // normalized probabilities [sequence][position]
		/* Normalize the probabilities of each sequence to sum to 1. */
		normPosProbs = new doublearray[sequenceCount];
		for (int k = 0; k < sequenceCount; k++) {
			normPosProbs[k] = new doublearray(sequenceLengths[k]);
			// A zero sum makes every normalized value NaN.
			int offsetCount = sequenceLengths[k] - motifLengths[j];
			double currentSum = 0.0;
			for (int i = 0; i < offsetCount; i++)
				currentSum += probabilities[j].values[k].values[i];
			for (int i = 0; i < offsetCount; i++)
				normPosProbs[k].values[i] = probabilities[j].values[k].values[i] / currentSum;
		}
		double uniformEntropy = 0.0;
		for (int k = 0; k < sequenceCount; k++) {
			int offsetCount = sequenceLengths[k] - motifLengths[j];
			double uniformProb = 1.0 / (double) offsetCount;
			for (int i = 0; i < offsetCount; i++) {
				uniformEntropy += normPosProbs[k].values[i] * Math.log(uniformProb);
			}
		}
		double normalizedEntropy = 0.0;
		for (int k = 0; k < sequenceCount; k++) {
			int offsetCount = sequenceLengths[k] - motifLengths[j];
			for (int i = 0; i < offsetCount; i++) {
				if (normPosProbs[k].values[i] > 0)
					normalizedEntropy += normPosProbs[k].values[i] * Math.log(normPosProbs[k].values[i]);
			}
		}
		for (int k = 0; k < sequenceCount; k++)
			normPosProbs[k] = null;
		normPosProbs = null;
		// Sum over sequences of the divergence, in bits, of each normalized position distribution
		// from the uniform one. Uniform probabilities give 0.
		return -1.4427 * (uniformEntropy - normalizedEntropy);
	}

	public void printSummary(LogWindow lb, int j, doublearray2 postProb, boolean[] doAlign) {
		String ligne = "";
		String prolog = "";
		int k;
		int m = motifLengths[j];
		lb.AppendText("Number of types of elements: " + String.valueOf(motifCount));
		lb.AppendText("Length of type 1: " + String.valueOf(motifLengths[0]));
		int totalSeqs = 0;
		for (int i = 0; i < sequenceSet.sequenceCount; i++) {
			Sequence sequence = (Sequence)sequenceSet.sequences.get(i);
			if (siteCounts[j].values[i]> 0)
				totalSeqs++;
			for (k = 0; k < siteCounts[j].values[i]; k++) {
				ligne += prolog;
				ligne += String.valueOf(i) + "-" + String.valueOf(k) + ": nsites ";
				int offset = sitePositions[j].values[i].values[k];
				ligne = ligne + String.valueOf(siteCounts[j].values[i]) + "\t";
				int end = offset + m - 1 + 10;
				for (int u = 0; u < sequenceLengths[i]; u++) {
					ligne += " " + String.valueOf(occupancy[i].values[u]);
				}
				if (postProb != null)
					ligne += " \t(" + format.format(postProb.values[i].values[offset - 1]) + ")";
				lb.AppendText(ligne);
				ligne = "";
				prolog = "";
			}
		}
		ligne = "";
		lb.AppendText(ligne);
		ligne = "\t" + String.valueOf(totalSites[j]) + " sites in " + String.valueOf(totalSeqs) + " sequences";
		lb.AppendText(ligne);
	}

	void printAlignment(LogWindow lb, int j, doublearray2 postProb, boolean[] doAlign) {
		int k;
		String dash = "";
		String ligne = "";
		int m = motifLengths[j];
		lb.AppendText( ligne );
		ligne = "POS\tBEG\t\t\tSEQUENCE\t\t\t\tEND";
		lb.AppendText(ligne);
		for (int j1 = 0; j1 < sequenceSet.sequenceCount; j1++) {
			String nSites_k = String.valueOf(j1 + 1) + "\t";
			Sequence sequence = (Sequence)sequenceSet.sequences.get(j1);
			for (k = 0; k < siteCounts[j].values[j1]; k++) {
				// endPos is the exclusive 0-based end. Start 10 and m 6 give offset 9, site
				// indices 9..14, endPos 15 and END column 16.
				int endPos = sitePositions[j].values[j1].values[k] - 1 + m;
				int offset = sitePositions[j].values[j1].values[k] - 1;
				nSites_k +=  String.valueOf(offset+1) + "\t";
				dash = "";
				// Up to five flanking symbols. Positions before the sequence start print '.'.
				for (int u = offset - 5; u < offset; u++) {
					if( u < 0 || (long)u >= sequence.length )
						nSites_k+=".";
					else {
						char h = sequence.codes[u];
						dash +=sequenceSet.alphabet.symbols.charAt(h);
					}
				}
				nSites_k+=dash + "\t";
				for (int u = offset; u < endPos; u++) {
					if( u < 0 || (long)u >= sequence.length )
						nSites_k+="\t";
					else {
						char h = sequence.codes[u];
						nSites_k+=sequenceSet.alphabet.symbols.charAt(h);
					}
				}
				nSites_k+="\t";
				dash = "";
				for (int u = offset + m; u < endPos + 5; u++) {
					if( u < 0 || (long)u >= sequence.length )
						nSites_k+="\t";
					else {
						char h = sequence.codes[u];
						dash+=sequenceSet.alphabet.symbols.charAt(h);
					}
				}
				lb.AppendText(nSites_k + dash + "\t" + String.valueOf(endPos + 1) + "\t");
				nSites_k = ""; //write the following sites from first column, not appending.
			}
		}
	}

	public void printSiteDetails(LogWindow lb, int j, doublearray2 postProb, boolean[] doAlign) {
		int sitesFound = 0;
		String prolog = "";
		String ligne = "";
		int a = 0;
		int k;
		
		ligne = "AL\t";
		if (doAlign == null) {
			for (int i = 0; i < motifLengths[j]; i++) {
				ligne += "*"; // one mark per motif position
			}
		}
		lb.AppendText(ligne);

		int m = motifLengths[j];
		for (int i = 0; i < sequenceSet.sequenceCount; i++) {

			// Sorts the stored positions of the sequence's sites in place, so their order changes
			// for every later reader.
			Arrays.sort( sitePositions[j].values[i].values, 0, siteCounts[j].values[i] );
			Sequence sequence = (Sequence) sequenceSet.sequences.get(i);

			if (siteCounts[j].values[i] > 0)
				sitesFound++; //total of sequences with this site

			for (k = 0; k < siteCounts[j].values[i]; k++) {
				prolog += "\t"; //to separate site from rest of the sequence
				a = sitePositions[j].values[i].values[k] ;
				int b = a + m - 1;
				for (int u = a - 1; u < b; u++) {
					if (u < 0 || (long) u >= sequence.length)
						prolog +=  "\t";
					else {
						char h = sequence.codes[u];
						prolog +=sequenceSet.alphabet.symbols.charAt(h);
					}
				}
				prolog += "\t(start:" + String.valueOf(a) + " | ";
				prolog += sequence.getText() + " | ";
				if ( postProb != null )
					prolog += "prob: " + postProb.values[i].values[a - 1] + ")";
				lb.AppendText(prolog);
				prolog = "";					
		
			}
		}
	}
}
