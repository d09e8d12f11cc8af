package app.service

/** The mesh service as the GATT panel names it: the one whose GATT server and client its switches start and stop. */
typealias GattServerState = app.ble.advertise.GattRepositoryHolder
