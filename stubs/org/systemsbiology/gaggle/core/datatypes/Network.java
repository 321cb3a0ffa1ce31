/* Stand-in for org.systemsbiology.gaggle.core.datatypes.Network (Gaggle, not served by a registry); only the members this project calls. */
package org.systemsbiology.gaggle.core.datatypes;

public class Network
{
}
