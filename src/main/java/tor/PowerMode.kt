package tor

/** The Tor mode the user chose: OFF leaves Tor stopped. */
enum class PowerMode { OFF, ON }
