/* Stand-in for org.ensembl.datamodel.Sequence (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

public class Sequence
{
	private String string;

	public Sequence(String string)
	{
		this.string = string;
	}

	public String getString()
	{
		return string;
	}
}
