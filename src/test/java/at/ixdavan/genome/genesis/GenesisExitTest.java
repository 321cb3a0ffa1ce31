/*
 * Starts the program, installs a security manager that permits everything but records the exit
 * status and refuses the exit, presses File › Exit, and expects status 0.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import org.junit.Test;

/**
 * File › Exit ends the program; a security manager stops the test JVM from going with it.
 */
public class GenesisExitTest
{
	@Test
	@SuppressWarnings("removal")
	public void exitEndsTheProgramWithStatusZero() throws Exception
	{
		GenesisTestSupport.start();
		// Starts at -1, so the test fails if the program never asks to exit.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission permission)
			{
			}

			public void checkExit(int code)
			{
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try
		{
			GenesisTestSupport.click(" Exit", 500);
		}
		catch (InvocationTargetException e)
		{
			assertTrue(e.getCause() instanceof SecurityException);
		}
		finally
		{
			// Removed in finally, so the manager does not outlive the test.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}
}
