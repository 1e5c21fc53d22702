/*
 * Checks that credentials saved by one CredentialManager are read back by a new instance on the
 * same context. It also checks that the preferences file shows neither the name, the password nor
 * the password key in plain text.
 */
package de.alledor.discover

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CredentialManagerTest {

    @Test fun storedCredentialsSurviveNewManagerAndAreEncrypted() {
        val context = RuntimeEnvironment.getApplication()
        // The padded name checks that saveCredentials trims the username before it stores it.
        CredentialManager(context).saveCredentials("  testuser ", "geheim123")

        val again = CredentialManager(context)
        assertEquals("testuser", again.getUsername())
        assertEquals("geheim123", again.getPassword())
        assertTrue(again.hasCredentials())

        val raw = context.getSharedPreferences("utv_discover_prefs", Context.MODE_PRIVATE).all
        assertTrue(raw.size >= 2)
        val plain = raw.keys + raw.values.map { it.toString() }
        assertFalse(plain.toString(), plain.any { "geheim123" in it || "testuser" in it || it == CreatorConfig.KEY_PASSWORD })
    }
}
