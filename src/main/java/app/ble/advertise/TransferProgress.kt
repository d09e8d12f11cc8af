package app.ble.advertise

/**
 * One progress report for a transfer: sent out of total, plus a completed flag.
 */
internal data class TransferProgressEvent(
    val transferId: String,
    val sent: Int,
    val total: Int,
    val completed: Boolean
)
