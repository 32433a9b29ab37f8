// Plain stand-in for the Kotlin runtime's listOf, under the name the original build's
// obfuscation gave it; only the member the feedback SDK calls.
package g.u;

import java.util.Arrays;
import java.util.List;

public final class i_2 {
    private i_2() {
    }

    @SafeVarargs
    public static <T> List<T> c(T... elements) {
        return Arrays.asList(elements);
    }
}
