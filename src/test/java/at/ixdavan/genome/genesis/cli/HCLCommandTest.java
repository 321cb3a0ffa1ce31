package at.ixdavan.genome.genesis.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class HCLCommandTest
{
	private static final String DATA = "src/test/resources/testdata/hcl-small.txt";

	/** Runs the program as "Genesis -c ..." does and returns what it printed on stderr. */
	private static String run(String... args)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setErr(new PrintStream(text, true));
		try
		{
			new GenesisCommandLineProgram().run_main(args);
		}
		finally
		{
			System.setErr(err);
		}
		return text.toString();
	}

	/** hcl writes a picture of dendrograms and heat map, also for a bare name without extension. */
	@Test
	public void writesImage() throws Exception
	{
		File out = new File("target/hcl-cli/both.png");
		out.delete();
		assertEquals("", run("-c", "hcl", "-i", DATA, "-o", out.getPath(), "-g", "-s", "-l", "complete"));
		BufferedImage image = ImageIO.read(out);
		assertTrue(image.getWidth() > 100 && image.getHeight() > 50);

		File bare = new File("hcl-cli-bare.png");
		run("-c", "hcl", "-i", DATA, "-o", "hcl-cli-bare");
		assertTrue(bare.delete());
	}

	/** An empty expression value is read as missing. */
	@Test
	public void writesImageWithMissingValue() throws Exception
	{
		File out = new File("target/hcl-cli/missing.png");
		out.delete();
		assertEquals("", run("-c", "hcl", "-i", "src/test/resources/testdata/hcl-missing.txt", "-o", out.getPath(), "-g", "-s", "-l", "complete"));
		assertTrue(out.exists());
	}

	/** Bad input gives a message and no stack trace. */
	@Test
	public void badInput()
	{
		assertTrue(run("-c").contains("Missing argument"));
		assertTrue(run("-c", "xyz").contains("Unknown command: xyz"));
		assertTrue(run("-c", "hcl", "-o", "x.png").contains("Missing required option: i"));
		String missing = run("-c", "hcl", "-i", "no-such-file.txt", "-o", "x.png");
		assertEquals("Error: Input file not found: no-such-file.txt", missing.trim());
		assertFalse(new File("x.png").exists());
	}
}
