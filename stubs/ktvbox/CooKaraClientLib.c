/*
 * Stand-in for the karaoke box's native client library (libCooKaraClientLib.so). It is empty on
 * purpose: the build compiles it with gcc -shared -fPIC into target/native/libCooKaraClientLib.so
 * so that System.loadLibrary("CooKaraClientLib") succeeds; the native methods of
 * com.belnolia.cookara.CooKaraClientLib are served by ktvbox.ShadowCooKaraClientLib.
 */
