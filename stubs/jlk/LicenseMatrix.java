/* Stand-in for jlk.LicenseMatrix (licence kit, not served by a registry); only the members this project uses. */
package jlk;

public interface LicenseMatrix
{
	String getApplicationName();

	String[] getPermArray();

	int getPermArrayChecksum();

	int getRollPermArray();

	int[] getHexArray();
}
