// Stand-in for net.socialchange.doctype.Doctype of the DoctypeChanger library (not on Maven Central):
// the DOCTYPE declaration handed to and returned by a DoctypeGenerator.
package net.socialchange.doctype;

public class Doctype {
	private final String declaration;

	public Doctype(String declaration) {
		this.declaration = declaration;
	}

	/**
	 * The whole declaration, from "<!DOCTYPE" to the closing ">".
	 */
	@Override
	public String toString() {
		return declaration;
	}
}
