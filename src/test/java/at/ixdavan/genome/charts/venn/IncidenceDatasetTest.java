package at.ixdavan.genome.charts.venn;

/**
 * Test holder for IncidenceDataset; it declares no members.
 */
public class IncidenceDatasetTest
{

}
