/*
 * A single static call, made with the Application before any screen that uses Fresco views is
 * inflated.
 */
package startup;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the libraries that must be ready before any screen: Fresco, which every
 * SimpleDraweeView needs.
 */
public class LibraryInitializer {

    public static void init(Application application) {
        Fresco.initialize(application);
    }
}
