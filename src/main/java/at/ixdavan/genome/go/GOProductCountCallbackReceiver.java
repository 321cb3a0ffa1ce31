package at.ixdavan.genome.go;

/**
 * Receives a GO term's gene product count when it has been loaded.
 */
public interface GOProductCountCallbackReceiver
{
	void onProductCount(int goId, int count);
}
