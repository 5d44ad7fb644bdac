package radio.fm.web.tra.chat;

import android.content.Context;

import java.io.File;

/**
 * Loads the native libraries the app ships in its native library folder. None ship at present,
 * so this usually finds nothing to load.
 */
public class NativeLoader {

    public static void initNativeLibs(Context context) {
        String libraryDir = context.getApplicationInfo().nativeLibraryDir;
        if (libraryDir == null) {
            return;
        }
        File[] files = new File(libraryDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".so")) {
                System.load(file.getAbsolutePath());
            }
        }
    }
}
