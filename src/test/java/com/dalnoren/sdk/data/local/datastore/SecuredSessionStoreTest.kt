package com.dalnoren.sdk.data.local.datastore

import com.dalnoren.sdk.data.local.data.UserData
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The secured store keeps the user's token encrypted on disk, reads it back in a new store, and
 * when the key is lost sets the unreadable file aside and starts empty instead of failing.
 * A software key store stands in for the Android Keystore, which the JVM lacks.
 */
@RunWith(RobolectricTestRunner::class)
class SecuredSessionStoreTest {
    private val keyStore = KeyStore.getInstance("PKCS12").apply { load(null) }
    private val file = File(Files.createTempDirectory("secured").toFile(), "secured.json")

    /** Opens a store on [file], runs [block] on it, then closes it so the next one may open. */
    private fun <T> withStore(block: suspend (SessionPreservingDataStore) -> T): T = runBlocking {
        val crypto = SecuredSessionCrypto(
            apiLevel = 35,
            openKeyStore = { keyStore },
            generateKey = { alias ->
                KeyGenerator.getInstance("AES").generateKey().also { keyStore.setKeyEntry(alias, it, null, null) }
            },
            newCipher = { Cipher.getInstance("AES/CBC/PKCS5Padding") },
        )
        val scope = CoroutineScope(Dispatchers.IO + Job())
        try {
            block(securedSessionDataStore(file, crypto, scope))
        } finally {
            scope.coroutineContext.job.cancelAndJoin()
        }
    }

    @Test
    fun tokenIsEncryptedOnDiskAndSurvivesReopeningButNotKeyLoss() {
        val user = UserData(id = "user-1", jwt = "secret-jwt")
        withStore { it.updateUser { user } }
        assertFalse(file.readText().contains("secret-jwt"))

        assertEquals(user, withStore { it.data.first().user })

        keyStore.deleteEntry(SecuredSessionCrypto.KEY_ALIAS)
        assertNull(withStore { it.data.first().user })
        assertTrue(File("${file.path}.unreadable").exists())
    }
}
