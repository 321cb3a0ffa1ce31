/*
 * Forwards every call to the commons-logging Log that LogFactory gives for the owner class; info,
 * warn, error and fatal also print one line to the log panel, trace and debug do not. The enabled
 * checks ask only the wrapped Log, and the panel line is printed whether or not its level is
 * enabled.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.util.swing.LogPanel;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A commons-logging Log that also writes every message to a log panel.
 */
public class GenesisLog implements Log
{
	private Log log;
	private LogPanel logPanel;

	public GenesisLog(Class owner, LogPanel logPanel)
	{
		this.log = LogFactory.getLog(owner);
		this.logPanel = logPanel;
	}

	private void show(String level, Object message, Throwable t)
	{
		// With no panel only the wrapped Log gets messages; e.g. level WARN, message "disk full"
		// and no throwable print "WARN: disk full", and a throwable adds its toString in
		// parentheses.
		if (logPanel != null)
			logPanel.println(level + ": " + message + (t == null ? "" : " (" + t + ")"));
	}

	public boolean isDebugEnabled()
	{
		return log.isDebugEnabled();
	}

	public boolean isErrorEnabled()
	{
		return log.isErrorEnabled();
	}

	public boolean isFatalEnabled()
	{
		return log.isFatalEnabled();
	}

	public boolean isInfoEnabled()
	{
		return log.isInfoEnabled();
	}

	public boolean isTraceEnabled()
	{
		return log.isTraceEnabled();
	}

	public boolean isWarnEnabled()
	{
		return log.isWarnEnabled();
	}

	public void trace(Object message)
	{
		// The one-argument forms pass a null throwable, so their panel line has no parentheses.
		trace(message, null);
	}

	public void trace(Object message, Throwable t)
	{
		log.trace(message, t);
	}

	public void debug(Object message)
	{
		debug(message, null);
	}

	public void debug(Object message, Throwable t)
	{
		log.debug(message, t);
	}

	public void info(Object message)
	{
		info(message, null);
	}

	public void info(Object message, Throwable t)
	{
		log.info(message, t);
		show("INFO", message, t);
	}

	public void warn(Object message)
	{
		warn(message, null);
	}

	public void warn(Object message, Throwable t)
	{
		log.warn(message, t);
		show("WARN", message, t);
	}

	public void error(Object message)
	{
		error(message, null);
	}

	public void error(Object message, Throwable t)
	{
		log.error(message, t);
		show("ERROR", message, t);
	}

	public void fatal(Object message)
	{
		fatal(message, null);
	}

	public void fatal(Object message, Throwable t)
	{
		log.fatal(message, t);
		show("FATAL", message, t);
	}
}
