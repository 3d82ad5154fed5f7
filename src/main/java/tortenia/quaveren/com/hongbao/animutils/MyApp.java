/*
 * Holds one static Context set through setMyApp and offers short logging helpers that all write at
 * debug level.
 */
package tortenia.quaveren.com.hongbao.animutils;

import android.content.Context;
import android.util.Log;

public class MyApp {

    static Context reference;
    public static void setMyApp(Context reference){
        MyApp.reference = reference;
    }
    public static Context getMyApp() {
        return MyApp.reference;
    }
    public static Context getAppContext(){
        // Throws NullPointerException if setMyApp has not stored a Context yet.
        return getMyApp().getApplicationContext();
    }
    public static void d(String s){
        Log.d("MY_APP",s+"");
    }

    public static void e(String tag, String s) {
        Log.d("t:"+tag,s+"");
    }
}
