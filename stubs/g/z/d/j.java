// Plain stand-in for the Kotlin runtime's check of lateinit properties, under the name the
// original build's obfuscation gave it; only the member the feedback SDK calls.
package g.z.d;

import android.util.Log;

public final class j {
    private j() {
    }

    /**
     * Reports the uninitialised property and returns; the caller's throw null then throws.
     */
    public static void f(String propertyName) {
        Log.e("Kotlin", "lateinit property " + propertyName + " has not been initialized");
    }
}
