package de.alledor.discover

import org.junit.runner.notification.RunListener
import stubs.keystore.AndroidKeyStoreProvider
import java.security.Security

/** Registers the keystore stand-in of stubs/ in the test and start JVM, before any test runs. */
class StubsRunListener : RunListener() {
    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }
}
