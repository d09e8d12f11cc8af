package app.records

import java.util.Date

/** A value and when it was recorded. */
data class TimestampRecord(val value: String, val date: Date)
