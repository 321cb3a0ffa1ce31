package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A BioSequenceOutputStream replacement which accepts an ArrayList of 
 * filters implementing the BioSequenceFilterInterface.  If any filters exist,
 * it calls each of them in turn to determine legality of the sequence being passed.
 * 
 *
 * @param <T>
 */
public class FilteringBioSequenceOutputStream<T extends BioSequence> extends BioSequenceOutputStream<T> {

	private FILTER_STRINGENCY stringency = FILTER_STRINGENCY.ENFORCE_ALL;
	/**
	 * filters and results are parallel lists. Every add also appends a FALSE result so write can
	 * set results by index.
	 */
	private ArrayList<BioSequenceFilterInterface<T>> filters = new ArrayList<BioSequenceFilterInterface<T>>();
	private ArrayList<Boolean> results = new ArrayList<Boolean>();
	
	/**
	 * Creates a new FilteringBioSequenceOutputStream from a previous
	 * BioSequenceOutputStream.  Should not be called by itself.  Only 
	 * need this if wanting to write everything but filters needed.
	 * @param bos
	 * @throws Exception
	 */
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> bos) throws Exception{
		// No filters, so write passes every non-null sequence straight through.
		super(bos);
	}
	
	/**
	 * Adds the filters to the sequence output stream.
	 * @param bos
	 * @param alif
	 * @throws Exception
	 */
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> bos, List<BioSequenceFilterInterface<T>> alif) throws Exception{
		super(bos);
		if (alif != null){
			this.filters.addAll(alif);
			for (int x=0; x<alif.size(); x++){
				this.results.add(Boolean.FALSE);
			}
		}
	}
		
	/**
	 * Adds the filter to the sequence output stream.
	 * @param bos
	 * @param bsfi
	 * @throws Exception
	 */
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> bos, BioSequenceFilterInterface<T> bsfi) throws Exception{
		super(bos);
		if (bsfi != null){
			this.filters.add(bsfi);
			this.results.add(Boolean.FALSE);
		}
	}

	/**
	 * Adds the single filter to the stream.
	 * @param bos
	 * @param bsfi
	 * @throws Exception
	 */
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> bos, BioSequenceFilterInterface<T> bsfi, FILTER_STRINGENCY stringency) throws Exception{
		super(bos);
		if (bsfi != null){
			this.filters.add(bsfi);
			this.results.add(Boolean.FALSE);
		}
		this.stringency = stringency;
	}
	/**
	 * Adds the filters to the sequence output stream.
	 * @param bos
	 * @param alif
	 * @throws Exception
	 */
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> bos, List<BioSequenceFilterInterface<T>> alif, FILTER_STRINGENCY stringency) throws Exception{
		super(bos);
		if (alif != null){
			this.filters.addAll(alif);
			for (int x=0; x<alif.size(); x++){
				this.results.add(Boolean.FALSE);
			}
		}
		this.stringency = stringency;
	}
	
	@Override
	public boolean write(T bs) throws IOException{
		// A null sequence is never written.
		if (bs == null){
			return false;
		}else if (this.filters == null || this.filters.size() <= 0){
			return super.write(bs);
		}else{
			boolean goodSequence = false;
			int filterCount = 0;
			int goodCases = 0;
			boolean filtersRun = false;
			Iterator <BioSequenceFilterInterface<T>> it = this.filters.iterator();
			// Reset so that filters not reached on this call report false rather than an earlier
			// sequence's result.
			if (this.results != null && this.results.size() > 0){
				for (int x=0; x<this.results.size(); x++){
					this.results.set(x, Boolean.FALSE);
				}
			}
			// Filters run in list order and may stop early. Later filters are then not called, so
			// their counts and rejected streams miss the sequence.
			while (it.hasNext() && !filtersRun){
				
				boolean filtered = it.next().accepts(bs);
				this.results.set(filterCount++, filtered);
				switch (this.stringency){
					// ENFORCE_ALL: the first rejection ends the call.
					case ENFORCE_ALL:{
						if (!filtered){
							return false;
						}
						break;
					}
					// ENFORCE_ATLEAST_ONE: the first acceptance stops the loop.
					case ENFORCE_ATLEAST_ONE:{
						if (filtered){
							filtersRun = true;
						}
						break;
					}
					// goodCases is raised after this switch, so it holds only earlier acceptances.
					// A second acceptance ends the call.
					case ENFORCE_ONLY_ONE:{
						if (filtered && goodCases >= 1){
							return false;
						}
						break;
					}
					// ENFORCE_NONE writes a sequence only when every filter rejects it.
					case ENFORCE_NONE:{ 
						if (filtered){ //a filter accepted the sequence, so reject
							return false;
						}
						break;
					}
					default:
						break;
				}
				if (filtered){
					goodCases++;
				}
			}
			
			if (filtersRun && FILTER_STRINGENCY.ENFORCE_ATLEAST_ONE.equals(this.stringency)){
				goodSequence = true;
			}else if (goodCases == this.filters.size() && FILTER_STRINGENCY.ENFORCE_ALL.equals(this.stringency)){
				goodSequence = true;
			}else if (goodCases == 1 && FILTER_STRINGENCY.ENFORCE_ONLY_ONE.equals(this.stringency)){
				goodSequence = true;
			}else if (!goodSequence && FILTER_STRINGENCY.ENFORCE_NONE.equals(this.stringency) && goodCases == 0){
				goodSequence = true;
			}
			
			if (goodSequence){				
				return super.write(bs);	
			}
			return false;
		}
	}
	
	public void addFilter(BioSequenceFilterInterface<T> bsfi){
		if (bsfi != null){
			this.filters.add(bsfi); 
			this.results.add(Boolean.FALSE);
		}
	}
	
	public void clearFilters(){ this.filters.clear(); this.results.clear(); }
	
	public FILTER_STRINGENCY getStringency() { return stringency; }
	public void setStringency(FILTER_STRINGENCY stringency) { this.stringency = stringency; }

	@Override
	public void close() throws IOException{
		// Filters are closed before the wrapped stream.
		if (this.filters != null && this.filters.size() > 0){
			Iterator<BioSequenceFilterInterface<T>> it = this.filters.iterator();
			while (it.hasNext()){
				(it.next()).close();
			}
		}
		super.close();
	}


	public enum FILTER_STRINGENCY{
		ENFORCE_ALL,
		ENFORCE_ATLEAST_ONE,
		ENFORCE_ONLY_ONE,
		ENFORCE_NONE;
	}


	/**
	 * The results of the various filters passing or failing a BioSequence.
	 * The ArrayList follows the same order as the filters.
	 * @return - result pass (true) or fail (false) for a sequence
	 */
	public ArrayList<Boolean> getResults() {
		// Returns the live list, which the next write overwrites.
		return results;
	}
	
}
