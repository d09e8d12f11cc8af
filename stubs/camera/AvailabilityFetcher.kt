// Stands for CameraX's internal camera-availability fetcher; reached only by MultiCallback's inlined camera branches.
package camera

interface AvailabilityFetcher {
    val executor: Any?
}
