package me.privoto.ppt.shaded.slf4j.spi;

import me.privoto.ppt.shaded.slf4j.ILoggerFactory;

/**
 * The binding of <code>LoggerFactory</code> class with an actual instance of
 * {@link ILoggerFactory} is performed using information returned by this class.
 * 
 * <p>
 * This interface is meant to be implemented by classes within SLF4J backend
 * implementation.
 * 
 * The binding of a backend to SLF4J is considered to be an artifact of the
 * backend rather a part of the backend.
 */
public interface LoggerFactoryBinder {

	/**
	 * Return the instance of {@link ILoggerFactory} that 
	 * {@link me.privoto.ppt.shaded.slf4j.LoggerFactory} class should bind to.
	 * 
	 *
	 * @return the instance of {@link ILoggerFactory} that 
	 * {@link me.privoto.ppt.shaded.slf4j.LoggerFactory} class should bind to.
	 */
	public ILoggerFactory getLoggerFactory();

	/**
	 * The String form of the {@link ILoggerFactory} object that this
	 * <code>LoggerFactoryBinder</code> instance is <em>intended</em> to return.
	 * 
	 * <p>
	 * This method allows the developer to interrogate this binder's intention
	 * which may be different from the <code>ILoggerFactory</code> instance it is
	 * able to yield in practice. The discrepancy should only occur in case of
	 * errors.
	 * 
	 *
	 * @return the class name of the intended <code>ILoggerFactory</code> instance
	 */
	public String getLoggerFactoryClassStr();
}
