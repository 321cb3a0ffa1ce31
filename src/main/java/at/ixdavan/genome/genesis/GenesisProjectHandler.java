package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import java.io.File;

/**
 * Loads and saves Genesis projects (matrix, groups and clustering results).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class GenesisProjectHandler
{
	public static void loadProjectFile(Genesis genesis, String dataPath)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void openMatrix(Genesis genesis, ExpressionMatrix expressionMatrix, File file, boolean a, boolean b, boolean c, boolean d)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void saveProject(Genesis genesis, ExpressionMatrix expressionMatrix, File file, boolean a, boolean b, boolean c, boolean d)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void saveProject(Genesis genesis, GenesisProject project, ExpressionMatrix expressionMatrix, File file, boolean a, boolean b, boolean c, boolean d)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}
