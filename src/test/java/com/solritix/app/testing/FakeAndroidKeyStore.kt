// Test-only stand-in for the device's AndroidKeyStore, which Robolectric lacks; not part of the app.
package com.solritix.app.testing

import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Robolectric has no "AndroidKeyStore", which EncryptedSharedPreferences (SessionManager) needs:
 * this provider keeps AES keys in memory under their alias, as the device's key store would.
 */
object FakeAndroidKeyStore {
    /**
     * Every InMemoryKeyStore and AesKeyGenerator instance shares this map, and it lasts as long as
     * the JVM. Keys made in one test therefore stay visible to later tests and to any newly loaded
     * key store.
     */
    private val keys = ConcurrentHashMap<String, Key>()

    fun install() {
        // The provider is added only when none by that name exists, so calling install once per
        // test does not register it twice.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory key store for tests") {
        init {
            // Each provider entry maps a service type and algorithm to an SPI class name, which
            // the JCA creates by reflection. These classes therefore need public no-argument
            // constructors.
            put("KeyStore.AndroidKeyStore", InMemoryKeyStore::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
        }
    }

    class InMemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        /**
         * Loading and storing do nothing because the entries live only in keys; KeyStore.load only
         * has to mark the store ready.
         */
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        /**
         * No certificates are kept, so chain, certificate and creation-date lookups all answer
         * null.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * The key size is 256 bits unless an init call sets another size.
         */
        private var size = 256

        // The spec is Android's KeyGenParameterSpec, from Robolectric's class loader: read it reflectively.
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Both values are read by method name because the spec's class cannot be referenced
            // here. A spec that lacks either method makes getMethod throw.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        }
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        /**
         * The key is made by the JDK's SunJCE AES generator at the chosen size and stored under
         * the current alias, which replaces any key already kept there.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey().also { keys[alias] = it }
    }
}
