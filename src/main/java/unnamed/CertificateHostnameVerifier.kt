/*
 * Checks whether a TLS peer's certificate matches the hostname being connected to. verify takes
 * the first peer certificate from the session and passes it to matchesHostname. matchesHostname
 * reads the certificate's subject alternative names through getSubjectAltNames. IP literals are
 * compared against IP-address entries, and other names are compared against DNS entries through
 * verifyHostname. Any SSLException or certificate parsing failure counts as no match.
 */
package unnamed

import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession

object CertificateHostnameVerifier : HostnameVerifier {

    override fun verify(hostname: String, session: SSLSession): Boolean {
        // Only ASCII hostnames can be verified.
        if (!isAscii(hostname)) return false
        // If the session has no verified peer, reading peerCertificates throws
        // SSLPeerUnverifiedException, which is an SSLException, so verify returns false instead of
        // throwing.
        return try {
            val certificate = session.peerCertificates[0] as X509Certificate
            matchesHostname(hostname, certificate)
        } catch (e: SSLException) {
            false
        }
    }

    fun matchesHostname(hostname: String, certificate: X509Certificate): Boolean {
        var hostname = hostname
        // IP literals never match DNS entries, and names never match IP entries.
        if (okhttp3.internal.Util.verifyAsIpAddress(hostname)) {
            val hostnameNormalized = okhttp3.internal.Util.canonicalizeHost(hostname)
            for (subjectAlt in getSubjectAltNames(
                certificate,
                GeneralName.IP_ADDRESS
            )) {
                // Both sides are canonicalized before comparing, so the same address written in
                // different textual forms still matches.
                if (hostnameNormalized == okhttp3.internal.Util.canonicalizeHost(subjectAlt)) {
                    return true
                }
            }
        } else {
            // Only ASCII hostnames are folded to lower case.
            if (isAscii(hostname)) {
                hostname = hostname.lowercase(Locale.US)
            }

            for (subjectAlt in getSubjectAltNames(
                certificate,
                GeneralName.DNS
            )) {
                // Returns on the first DNS entry that matches; a certificate with no DNS entries
                // never matches.
                if (verifyHostname(hostname, subjectAlt)) {
                    return true
                }
            }
        }
        return false
    }

    private fun verifyHostname(hostname: String?, pattern: String?): Boolean {
        // A leading dot or a trailing empty label on either side is rejected before any trailing
        // dot is added.
        if (hostname.isNullOrEmpty() || hostname.startsWith(".") || hostname.endsWith("..") || pattern.isNullOrEmpty() || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false
        }
        var hostname: String = hostname
        var pattern: String = pattern

        // Compare both names as absolute domain names.
        if (!hostname.endsWith(".")) {
            hostname += "."
        }
        if (!pattern.endsWith(".")) {
            pattern += "."
        }
        // Lower-case ASCII patterns.
        if (isAscii(pattern)) {
            pattern = pattern.lowercase(Locale.US)
        }
        if (!pattern.contains("*")) {
            // normal string match case
            return hostname == pattern
        }

        // A wildcard is only honored as the whole leftmost label, e.g. "*.example.com".
        if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1 && hostname.length >= pattern.length && "*." != pattern) {
            val suffix = pattern.substring(1)
            if (hostname.endsWith(suffix)) {
                val remain: Int = hostname.length - suffix.length
                if (remain <= 0) {
                    return true
                }

                // The wildcard must not span more than one label.
                if (hostname.lastIndexOf('.', remain - 1) == -1) return true
            }
        }
        return false
    }

    /**
     * Each entry is a list whose first element is the GeneralName type tag and whose second
     * element is the value. Only entries with the requested tag and a non-null value are kept.
     */
    fun getSubjectAltNames(certificate: X509Certificate, type: Int): List<String> {
        val altNames = ArrayList<String>()
        try {
            val collection = certificate.subjectAlternativeNames
            if (collection == null) {
                return emptyList()
            }
            for (next in collection) {
                if (next != null && next.size >= 2 && next[0] == type) {
                    val altName = next[1] ?: continue
                    // The value is cast to String without checking, so this relies on DNS and IP
                    // entries holding strings.
                    altNames.add(altName as String)
                }
            }
            return altNames
        } catch (e: CertificateParsingException) {
            return emptyList()
        }
    }

    /**
     *
     * Returns true if all the characters are in the ASCII code range [0..0x7F].
     */
    fun isAscii(string: String): Boolean {
        val endIndex = string.length
        require(endIndex >= 0) { "endIndex < beginIndex: $endIndex < 0" }
        require(endIndex <= string.length) { "endIndex > string.length: $endIndex > ${string.length}" }
        // The UTF-8 byte count equals the character count only for ASCII text.
        var byteCount = 0L
        var i = 0
        while (i < endIndex) {
            // Example: "é" counts 2 bytes for 1 char, so the totals differ and the result is
            // false.
            val c = string[i]
            if (c < '\u0080') {
                byteCount += 1
                i++
            } else if (c < '\u0800') {
                byteCount += 2
                i++
            } else if (c < '\ud800' || c > '\udfff') {
                byteCount += 3
                i++
            } else {
                val low = if (i + 1 < endIndex) string[i + 1] else '\u0000'
                if (c > '\udbff' || low < '\udc00' || low > '\udfff') {
                    // Unpaired surrogate.
                    byteCount += 1
                    i++
                } else {
                    byteCount += 4
                    i += 2
                }
            }
        }
        return string.length == byteCount.toInt()
    }

    /**
     * These are the tag values compared against the first element of each subject-alternative-name
     * entry.
     */
    internal object GeneralName {
        val DNS = 2
        val IP_ADDRESS = 7
    }
}
