package app.ble

/** The advertiser under the name the advertising callback uses. */
typealias AdvertiserSession = app.ble.advertise.BleAdvertiser
