/*
 * Base class for URI backends that pass every URI through transformUri and hand the result to the
 * delegate of a DelegatingUriBackend. Each operation casts this to DelegatingUriBackend, so a
 * subclass of any other type fails with ClassCastException.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zzsg;
import com.google.android.gms.internal.measurement.zzsi;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ForwardingUriStorage
  implements UriBackend
{
  @Override
  public final OutputStream openOutputStream(Uri uri)
    throws IOException
  {
    return ((DelegatingUriBackend)this).delegate.openOutputStream(transformUri(uri));
  }
  
  @Override
  public final void delete(Uri uri)
    throws IOException
  {
    ((DelegatingUriBackend)this).delegate.delete(transformUri(uri));
  }
  
  @Override
  public final void move(Uri from, Uri to)
    throws IOException
  {
    DelegatingUriBackend backend = (DelegatingUriBackend)this;
    // Both URIs are transformed before the delegate is called, so an exception from transformUri
    // leaves nothing moved.
    Uri transformedFrom = transformUri(from);
    Uri transformedTo = transformUri(to);
    backend.delegate.move(transformedFrom, transformedTo);
  }
  
  public abstract Uri transformUri(Uri uri)
    throws zzsg, zzsi;
}
