/*
 * Builds an IMetricsTracker for a named pool from its PoolStats.
 */
package me.privoto.ppt.shaded.hikari.metrics;

public interface MetricsTrackerFactory {
    IMetricsTracker create(String poolName, PoolStats poolStats);
}
