/*
 * Plugs into OkHttp's TrustRootIndex by invoking a method obtained elsewhere on the trust manager,
 * passing the certificate and unwrapping the TrustAnchor it returns. Two indexes are equal only
 * when both the trust manager and the method are equal.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Finds the trusted CA certificate of a certificate by reflectively calling a lookup method on the trust manager. */
class CustomTrustRootIndex(
    val trustManager: X509TrustManager,
    val findMethod: Method,
) : okhttp3.internal.tls.TrustRootIndex {
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        try {
            val trustAnchor = findMethod.invoke(trustManager, cert) as TrustAnchor
            return trustAnchor.trustedCert
        } catch (e: IllegalAccessException) {
            // An access failure means the method cannot be called at all, so it is raised as an
            // error rather than read as no match.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // An exception thrown by the invoked method itself is read as no trusted issuer.
            return null
        }
    }

    override fun equals(other: Any?): Boolean =
        when {
            other === this -> true
            other !is CustomTrustRootIndex -> false
            else -> trustManager == other.trustManager && findMethod == other.findMethod
        }

    override fun hashCode(): Int = trustManager.hashCode() * 31 + findMethod.hashCode()

    override fun toString(): String =
        "CustomTrustRootIndex(" +
            "trustManager=$trustManager, " +
            "findByIssuerAndSignatureMethod=$findMethod" +
            ")"
}
