/*
 * Relays surface lifecycle events from a SurfaceHolder or a TextureView to host, keeping host's
 * surface size current. Size changes pass the new width and height, and destruction reports 0 by
 * 0. For a TextureView, the texture is wrapped in a Surface when it becomes available and cleared
 * from host when it is destroyed.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceEventForwarder implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final MediaSurfaceHost host;

    public SurfaceEventForwarder(MediaSurfaceHost host) {
        this.host = host;
    }

    // SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MediaSurfaceHost.updateSurfaceSize(host, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MediaSurfaceHost.updateSurfaceSize(host, 0, 0);
    }

    // TextureView.SurfaceTextureListener
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        host.setSurface(surface);
        // The same Surface is both passed to setSurface and stored in host.surface.
        host.surface = surface;
        MediaSurfaceHost.updateSurfaceSize(host, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        MediaSurfaceHost.updateSurfaceSize(host, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        host.setSurface(null);
        MediaSurfaceHost.updateSurfaceSize(host, 0, 0);
        // Returning true tells the TextureView to release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
