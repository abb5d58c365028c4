/*
 * Wraps a d31 factory as a socket adapter that builds its real qj5 delegate only when it is first
 * needed. a asks the factory whether a socket is supported. c and d resolve the delegate first and
 * forward to it; with no delegate, c returns null and d does nothing. Creation is synchronized on
 * this object, so concurrent callers share one delegate.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazySocketAdapter implements qj5
{
    public final d31 factory;
    /**
     * Stays null until a socket the factory accepts is seen; once set it is never replaced.
     */
    public qj5 delegate;

    public LazySocketAdapter(d31 factory)
    {
        this.factory = factory;
    }

    @Override
    public final boolean a(SSLSocket sslSocket)
    {
        return factory.a(sslSocket);
    }

    @Override
    public final boolean b()
    {
        return true;
    }

    @Override
    public final String c(SSLSocket sslSocket) throws NoSuchMethodException
    {
        qj5 delegate = resolveDelegate(sslSocket);
        if (delegate != null)
        {
            return delegate.c(sslSocket);
        }
        return null;
    }

    @Override
    public final void d(SSLSocket sslSocket, String sni, List protocols) throws IOException, NoSuchMethodException
    {
        protocols.getClass();
        qj5 delegate = resolveDelegate(sslSocket);
        if (delegate != null)
        {
            delegate.d(sslSocket, sni, protocols);
        }
    }

    // Creates the delegate once, on the first socket the factory accepts.
    public final qj5 resolveDelegate(SSLSocket sslSocket) throws NoSuchMethodException
    {
        synchronized (this)
        {
            // Once a delegate exists, it is returned for any socket, even one the factory would
            // not accept.
            if (delegate == null && factory.a(sslSocket))
            {
                delegate = factory.w(sslSocket);
            }
            return delegate;
        }
    }
}
