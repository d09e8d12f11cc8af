/*
 * Statuses TorController publishes; BootstrapMonitor waits until status leaves BOOTSTRAPPING.
 */
package tor

enum class TorStatus { STARTING, BOOTSTRAPPING, RUNNING, STOPPING, OFF, ERROR }
