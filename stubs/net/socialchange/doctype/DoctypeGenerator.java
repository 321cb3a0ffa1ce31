// Stand-in for net.socialchange.doctype.DoctypeGenerator of the DoctypeChanger library (not on Maven
// Central): decides the DOCTYPE a DoctypeChangerStream passes on.
package net.socialchange.doctype;

public interface DoctypeGenerator {
	/**
	 * @param doctype the DOCTYPE of the stream, null if it has none
	 * @return the DOCTYPE to put in its place, null to drop it
	 */
	public Doctype generate(Doctype doctype);
}
