/*
 * Final facade over CoroutineIntrinsicsJvm that cannot be instantiated; Kotlin metadata kind 4
 * marks it as a multi-file class facade.
 */
package coroutines;

import kotlin.Metadata;

@Metadata(
        mv = {1, 5, 1},
        k = 4,
        bv = {},
        d1 = {"kotlin/coroutines/intrinsics/IntrinsicsKt__IntrinsicsJvmKt", "dg/if"},
        d2 = {}
)
public final class CoroutineIntrinsicsKt extends CoroutineIntrinsicsJvm {

    private CoroutineIntrinsicsKt() {
    }

}
