package at.ixdavan.genome.alltestsuites;

import java.io.File;

/**
 * Paths shared by the tests. Test data lies under src/test/resources/testdata; everything the
 * tests write goes to directories under target/, made on first use. Paths are relative to the
 * project root, the working directory of the tests.
 */
public interface GlobalTestConstants {
	/** FASTA file with 4 entries, accessions 403 to 406 */
	String testDbFastaPath = "src/test/resources/testdata/testdb.fa";

	String OUTPUT_FOLDER = directory("target/test-output");
	String tempRepositoryDir = directory("target/test-repository");
	String tmpConfigDir = directory("target/test-config");
	String processorsConfigDir = directory("target/test-processors");

	/** makes the directory if needed and returns its absolute path */
	static String directory(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
