/*
 * Presents a byte array, a file or a bitmap as a Glide Resource, with kind recording which
 * constructor ran: 0 for bytes, 1 for a file, 2 for a bitmap. getSize, getResourceClass and get
 * each switch on kind. Each of them treats any kind other than 0 or 1 as the bitmap case.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

public final class ResourceWrapper implements com.bumptech.glide.load.engine.Resource
{
    public final int kind;

    public final Object value;

    /**
     * Null data is rejected by Glide's checkNotNull with the given message.
     */
    public ResourceWrapper(byte[] data)
    {
        kind = 0;
        com.bumptech.glide.util.Preconditions.checkNotNull(data, "Argument must not be null");
        value = data;
    }

    public ResourceWrapper(File resource)
    {
        kind = 1;
        com.bumptech.glide.util.Preconditions.checkNotNull(resource, "Argument must not be null");
        this.value = resource;
    }

    /**
     * Unlike the other two constructors, this one does not check its argument for null.
     */
    public ResourceWrapper(Bitmap bitmap)
    {
        kind = 2;
        value = bitmap;
    }

    @Override
    public final void recycle()
    {
        int kind = this.kind;
    }

    @Override
    public final int getSize()
    {
        switch (kind)
        {
            case 0:
                return ((byte[]) value).length;

            case 1:
                // A file reports a size of 1, not its length on disk.
                return 1;
        }
        // A bitmap reports Glide's computed byte size for that bitmap.
        return com.bumptech.glide.util.Util.getBitmapByteSize((Bitmap) value);
    }

    @Override
    public final Class getResourceClass()
    {
        switch (kind)
        {
            case 0:
                return byte[].class;
            case 1:
                // The file case returns the stored object's runtime class rather than File.class.
                return ((File) value).getClass();
        }
        return Bitmap.class;
    }

    @Override
    public final Object get()
    {
        switch (kind)
        {
            case 0:
                return (byte[]) value;
            case 1:
                return (File) value;
        }
        return (Bitmap) value;
    }
}
