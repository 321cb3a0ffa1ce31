/*
 * Stand-in for jlk.LicenseHandler (licence kit, not served by a registry); only the members this project calls.
 * It keeps the settings it is given and always refuses: no licence is ever found, no key is made,
 * and the dialogs only say that licensing is not available.
 */
package jlk;

import java.io.File;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class LicenseHandler
{
	private static Vector forbiddenKeyMD5Hashes;
	private static LicenseMatrix licenseArray;
	private static ImageIcon applicationIcon;
	private static String appName = "";
	private static String[] moduleNames;
	private static boolean demoModeEnabled;
	private static boolean useRoamingProfileEnabled;
	private static String demoLicenseString;
	private static File licenseFolder;

	public static void setForbiddenKeyMD5Hashes(Vector hashes)
	{
		forbiddenKeyMD5Hashes = hashes;
	}

	public static void setLicenseArray(LicenseMatrix matrix)
	{
		licenseArray = matrix;
	}

	public static void setApplicationIcon(ImageIcon icon)
	{
		applicationIcon = icon;
	}

	public static void setAppName(String name)
	{
		appName = name;
	}

	public static void setModuleNames(String[] names)
	{
		moduleNames = names;
	}

	public static void setDemoModeEnabled(boolean enabled)
	{
		demoModeEnabled = enabled;
	}

	public static void setUseRoamingProfileEnabled(boolean enabled)
	{
		useRoamingProfileEnabled = enabled;
	}

	public static void setDemoLicenseString(String licenseString)
	{
		demoLicenseString = licenseString;
	}

	/** Remembers the folder; the stand-in finds no licence in it. */
	public static void checkLicenseInFolder(File folder)
	{
		licenseFolder = folder;
	}

	/** No licence, so no demo licence either. */
	public static boolean isDemoLicenseUsed()
	{
		return false;
	}

	public static boolean showLicenseDialog()
	{
		showNotAvailable();
		return false;
	}

	public static boolean showRegisterDialog()
	{
		showNotAvailable();
		return false;
	}

	/** No licence is registered, so there is no user id. */
	public static String getUserID()
	{
		return "";
	}

	private static void showNotAvailable()
	{
		JOptionPane.showMessageDialog(null, "Licensing is not available in this build.", appName, JOptionPane.INFORMATION_MESSAGE, applicationIcon);
	}
}
