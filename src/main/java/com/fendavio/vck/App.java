package com.fendavio.vck;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.torbevo.AppCore;
import org.torbevo.view.AyoViewLib;

/**
 * The application: global context and one-time setup, before any screen starts.
 */
public class App extends Application {

    public static boolean DEBUG = false;
    public static App app;
    public static Context AppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppContext = this;
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // AppCore.app(), AppCore.ROOT and the preference stores (UserDefault, UserCenter) under it.
        AppCore.init(this);
        AyoViewLib.context = this;

        initFresco();
        // The greenDAO DBX opens its database lazily (DBX.getDefault()) over App.AppContext.
    }

    /**
     * Java heap buffers and no native code: the image pipeline then needs no native library.
     */
    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        SoLoader.setInTestMode();
        Fresco.initialize(this, config);
    }
}
