/*
 * Builds and returns a fresh Vector of fixed 32-character hexadecimal strings on each call.
 * Nothing is cached, so every caller gets its own list and changes to it don't reach later calls.
 */
package at.ixdavan.genome.genesis;

import java.util.Vector;

public class Blacklist
{
	
	
	/**
	 * Returns the blacklisted hash values
	 */
	public static Vector<String> getBlacklist()
	{
		Vector<String> retPasswords = new Vector<String>();

		// Entries are kept in this fixed order with no duplicate check. Vector.contains compares
		// with String.equals, which is case sensitive, so a lookup only matches these exact
		// lowercase hex forms.
		retPasswords.add("d9d9c767238875937fe2552683c4ffb9");
		retPasswords.add("bc10004a5fb07f692637dfad7937962a");
		retPasswords.add("899c28280bfb530f526e61224b1a3730");
		retPasswords.add("aa7932c695041e34a573675897f6a4f3");
		retPasswords.add("253c963079b5d444efc4fb01a3667edc");
		retPasswords.add("c1b1e743a496d3c29639081dd055efee");
		retPasswords.add("b44cea24b6c8a32a5484022feb934b7e");
		retPasswords.add("5c55c6d48d814fc0e6f9f8ea9ef504c6");
		retPasswords.add("35d2407936bc80ce2c3d9af4cb3f9106");
		retPasswords.add("bed4f6a288c26a6cebba77ac17a802f9");
		retPasswords.add("2b1324a7c5caefa01a8cca19c63fdd97");
		retPasswords.add("43fac3b595caba061618539c8d099333");
		retPasswords.add("f0cc74fb4253b52e2fd310e71225af15");
		retPasswords.add("1f285577e23fc6355edcd8c8f96f5eb1");
		retPasswords.add("8bfb4a478fda1482e67ccfe9f11eb0e4");
		retPasswords.add("04da0e3695e5ddd26c2288ae433d3dfa");
		retPasswords.add("d0d7ae7b8428cc1f1bf9274be3a006c2");
		retPasswords.add("52b8955b6934d765e7496b3ce5e1a0ac");
		retPasswords.add("e7daa136e98c372399f8c846b18c581a");
		retPasswords.add("23e6ffd6ceea514226a81bfb03e562e1");
		retPasswords.add("1f567e2aa7ad5551bb374af696e87571");
		retPasswords.add("e8632a24ec52ff40b500669dba0af43c");
		retPasswords.add("ca685352d8a97ac0fbc92e546a13b751");
		
		return retPasswords;
	}
}
